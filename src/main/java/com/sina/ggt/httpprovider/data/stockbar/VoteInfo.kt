/*
 * Holds one two-answer vote with its topic, counts, time window, the user's choice and end flag.
 */
package com.sina.ggt.httpprovider.data.stockbar

/**
 * Only data is required; the nullable counts default to 0 and userChoice to -1, and a null count
 * makes noVote return false.
 */
data class VoteInfo(var data: String,
                    var topic: String = "",
                    var description: String = "",
                    var answerA: String = "",
                    var answerACount: Int? = 0,
                    var answerB: String = "",
                    var answerBCount: Int? = 0,
                    var startTime: String = "",
                    var endTime: String = "",
                    var userChoice: Int? = -1,
                    var id: String = "",
                    var isEnd: Boolean? = false) {

    // True only when both answers have a count of exactly zero
    fun noVote() = answerACount == 0 && answerBCount == 0

}
