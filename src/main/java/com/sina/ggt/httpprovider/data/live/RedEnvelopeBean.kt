/*
 * Declares an empty class with no fields, constructor parameters or behavior.
 */
package com.sina.ggt.httpprovider.data.live

class RedEnvelopeBean
