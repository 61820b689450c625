/*
 * Declares no members, so its instances carry no data.
 */
package com.sina.ggt.httpprovider.data.simulategame

class EmptyBean
