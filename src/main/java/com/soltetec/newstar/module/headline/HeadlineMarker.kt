package com.soltetec.newstar.module.headline

/**
 * Description: 头条模块的标记接口
 */
interface HeadlineMarker
