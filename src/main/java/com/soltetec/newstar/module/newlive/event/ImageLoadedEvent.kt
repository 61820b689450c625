package com.soltetec.newstar.module.newlive.event

/**
 * 评论列表里的图片加载完成，列表高度可能变了
 */
class ImageLoadedEvent
