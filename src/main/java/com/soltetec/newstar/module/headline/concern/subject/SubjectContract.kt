/*
 * Pairs a model that returns one page of ColumnInfo for a subject code with a list view that shows
 * each loaded page and whether it is the first.
 */
package com.soltetec.newstar.module.headline.concern.subject

import com.soltetec.newstar.module.headline.share.ListPageView
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

interface SubjectContract {

    interface SubjectModel : com.nortevio.mvp.framework.model.IModel {

        fun fetchSubjects(subjectCode: String, pageNo: Int, pageSize: Int): Observable<Result<MutableList<ColumnInfo>>>

    }

    interface SubjectView : ListPageView, com.nortevio.mvp.framework.view.IView {

        fun showSubjects(firstPage: Boolean, subjects: List<ColumnInfo>)

    }
}
