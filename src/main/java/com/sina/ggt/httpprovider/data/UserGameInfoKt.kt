/*
 * Formats a ranking number as display text; the JvmName annotation fixes the Java facade class
 * name.
 */
@file:JvmName("UserGameInfoKt")

package com.sina.ggt.httpprovider.data

fun rank(rank: Int):String{
    // Examples: 0 gives the not-ranked label, 1500 gives "999+", and 42 gives "42".
    return if (rank == 0)"暂未上榜" else if(rank > 999)"999+"
    else "$rank"
}
