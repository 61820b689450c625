/*
 * Bundles an integer image path with text and button text, defaulting to zero and empty strings.
 */
package com.sina.ggt.httpprovider.data.simulategame

data class TaskData(val imagePath: Int = 0, val text: String = "", val buttonText: String = "")
