package com.soltetec.newstar.module.report.adapter

/**
 * 研报情感拐点的一组：日期、标题（股票或机构）和说明
 */
class EmotionTurnGroup(val date: String?, val title: String?, val content: String?)
