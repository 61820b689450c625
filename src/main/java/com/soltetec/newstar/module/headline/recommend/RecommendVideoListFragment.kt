package com.soltetec.newstar.module.headline.recommend

import com.soltetec.newstar.module.headline.detail.VideoRecommendFragment

/**
 * Description: 头条的视频 tab：视频推荐列表。没有正在观看的视频，所以列出全部推荐视频。
 */
class RecommendVideoListFragment : VideoRecommendFragment()
