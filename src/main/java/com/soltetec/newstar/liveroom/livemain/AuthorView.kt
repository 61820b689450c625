/*
 * Callbacks that AuthorPresenter uses. It shows an author fetched by id, which may be null, and a
 * room's latest teacher, which is never null.
 */
package com.soltetec.newstar.liveroom.livemain

import com.nortevio.mvp.framework.view.BaseView
import com.sina.ggt.httpprovider.data.RecommendAuthor

interface AuthorView : BaseView {

    /**
     * 显示作者
     *
     * @param recommendAuthor 作者
     */
    fun showAuthor(recommendAuthor: RecommendAuthor?)

    /**
     * 显示最新老师
     */
    fun showAuthorDetail(author: RecommendAuthor)

}
