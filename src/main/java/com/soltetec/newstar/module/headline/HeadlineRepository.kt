package com.soltetec.newstar.module.headline

/**
 * Description: 推荐流使用的头条数据源，与 HeadlineModel 相同的请求
 */
class HeadlineRepository : HeadlineModel()
