/*
 * Immutable value type grouping the nullable media, audio, video, PDF and sharing fields of a top
 * news item.
 */
package com.sina.ggt.httpprovider.data.news

import com.sina.ggt.httpprovider.data.BannerData

/**
 * All fields are nullable with no defaults, so every one must be passed; list-named fields such as
 * stockList stay raw strings.
 */
data class TopNewsExt(
    val appImageUrlList: String?,
    val articleAudio: String?,
    val articleVideo: String?,
    val audioDuration: String?,
    val audioImg: String?,
    val audioSource: String?,
    val shareDescription: String?,
    val bgImageUrl: String?,
    val circleNewsId: String?,
    val dataType: String?,
    val imageUrl: String?,
    val instrumentList: String?,
    val isArticleVideo: String?,
    val listImageUrl: String?,
    val newsAD: BannerData?,
    val newsAESId: String?,
    val pdfName: String?,
    val pdfUrl: String?,
    val stockList: String?,
    val url: String?,
    val videoDuration: String?,
    val videoImg: String?,
    val videoSource: String?,
    val wenzhangpeitu: String?
)
