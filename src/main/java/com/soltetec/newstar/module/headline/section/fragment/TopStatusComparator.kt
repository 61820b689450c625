/*
 * Orders news by topStatus, highest first, so pinned items lead; a null status sorts last.
 */
package com.soltetec.newstar.module.headline.section.fragment

import com.sina.ggt.httpprovider.data.news.SubjectNews

/**
 * 按置顶状态降序排列
 */
internal class TopStatusComparator : Comparator<SubjectNews> {
    override fun compare(o1: SubjectNews, o2: SubjectNews): Int {
        return compareValues(o2.topStatus, o1.topStatus)
    }
}
