/*
 * Holds an image URL and two content URLs, all empty by default.
 */
package com.sina.ggt.httpprovider.data.wechat

data class QrCodeAndUrl(var imageUrl: String = "",
                         var newsContentUrlNoMask: String = "",
                         var newsContentUrl: String = "")
