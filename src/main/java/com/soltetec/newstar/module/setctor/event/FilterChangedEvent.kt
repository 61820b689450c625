package com.soltetec.newstar.module.setctor.event

/**
 * 成分股筛选条件变化，filterTags 为选中的标签
 */
class FilterChangedEvent(val filterTags: HashSet<String>?)
