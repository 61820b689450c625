/*
 * Builds the query for one page of subject columns, adding the device's server id as text, and
 * returns the Observable from the business API for the caller to subscribe to.
 */
package com.soltetec.newstar.module.headline.concern.subject

import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.data.ColumnInfo
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable

/**
 * Description: 订阅专题数据实现类
 */
class SubjectModelImpl : SubjectContract.SubjectModel {

    /**
     * The API instance is obtained on the first fetchSubjects call and reused afterward.
     */
    private val api by lazy {
        HttpApiFactory.getRjhyKeplerBusinessApi()
    }

    override fun fetchSubjects(subjectCode: String, pageNo: Int, pageSize: Int): Observable<Result<MutableList<ColumnInfo>>> {
        val paramsMap: HashMap<String, Any> = HashMap()
        paramsMap["subjectCode"] = subjectCode
        paramsMap["pageNo"] = pageNo
        paramsMap["pageSize"] = pageSize
        paramsMap["serverId"] = DeviceUtils.getServerId().toString()
        return api.fetchSubjectList(paramsMap)
    }

}
