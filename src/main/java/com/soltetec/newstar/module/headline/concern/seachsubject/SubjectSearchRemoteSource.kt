/*
 * Fetches one page of subject-search results from the business API. It builds the request map,
 * including the user token and server id. Before results reach the main thread, it rewrites the
 * name of each returned item so that the search key is wrapped in a coloured font tag for
 * highlighting.
 */
package com.soltetec.newstar.module.headline.concern.seachsubject

import com.soltetec.newstar.base.support.JsonRequestBody
import com.soltetec.newstar.module.me.UserHelper
import com.soltetec.newstar.support.utils.DeviceUtils
import com.sina.ggt.httpprovider.HttpApiFactory
import com.sina.ggt.httpprovider.RjhyKeplerBusinessApi
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.Result
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class SubjectSearchRemoteSource : JsonRequestBody(), SubjectSearchContract.DataSource {

    /**
     * Fetched from the factory once, on the first request.
     */
    private val apiLazy: RjhyKeplerBusinessApi by lazy { HttpApiFactory.getRjhyKeplerBusinessApi() }

    override fun searchSubjects(
        searchKey: String?,
        offset: Int
    ): Observable<Result<java.util.ArrayList<RecommendAuthor>>> {

        val params = hashMapOf<String, Any>()
        // A null key is sent as an empty string, and a missing token is also sent as an empty
        // string.
        params["keyword"] = searchKey ?: ""
        // The offset goes out as the page number, with a fixed page size of 20.
        params["pageNo"] = offset
        params["pageSize"] = 20
        params["subCode"] = "fktc"
        params["serverId"] = DeviceUtils.serverId().toString()
        params["token"] = UserHelper.getInstance().token ?: ""


        // doOnNext runs before observeOn, so names are rewritten before the view receives the
        // list.
        return getApi().searchSubjectByToken(params)
            .doOnNext { result ->
                result?.let {
                    // Failed results are passed on unchanged.
                    if (it.isNewSuccess()) {
                        // Highlights the search key inside each name
                        it.data?.let { list ->
                            list.forEach { author ->
                                val name = author.name
                                // Replaces every occurrence, case-sensitively: the key "AI" turns
                                // "AI chips" into "<font color=#3D7DFF >AI</font> chips", but "ai"
                                // in a name stays as it is. An empty key leaves names unchanged.
                                if (!searchKey.isNullOrEmpty()) author.name = name.replace(
                                    searchKey ?: "",
                                    "<font color=#3D7DFF >${searchKey}</font>",
                                    false
                                )
                            }
                        }
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }


    private fun getApi(): RjhyKeplerBusinessApi {
        return apiLazy
    }

}
