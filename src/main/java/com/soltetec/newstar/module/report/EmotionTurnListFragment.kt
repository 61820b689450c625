/*
 * Lists the emotion turn groups that DataProvider returns, in one RecyclerView, loading them only
 * once, when the fragment is first shown. recycler_view and progress_content are Kotlin synthetic
 * views of fragment_emotion_turn_list, so they exist only after onViewCreated.
 */
package com.soltetec.newstar.module.report

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nortevio.appframework.BasePresenter
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.NBLazyFragment
import com.soltetec.newstar.module.report.adapter.EmotionTurnGroupAdapter
import com.soltetec.newstar.provider.data.DataProvider
import kotlinx.android.synthetic.main.fragment_emotion_turn_list.*

/**
 * Describe: 情绪拐点完整列表。argument "stock" 为所在个股，为空时列出全部。
 */
class EmotionTurnListFragment : NBLazyFragment<BasePresenter<*, *>>() {

    private val adapter = EmotionTurnGroupAdapter()

    override fun getLayoutResource(): Int = R.layout.fragment_emotion_turn_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        val groups = DataProvider.getEmotionTurnGroups()
        // An empty result shows the empty state and leaves the adapter as it was. Otherwise
        // content is shown and the groups replace the adapter's data.
        if (groups.isEmpty()) {
            progress_content.showEmpty()
        } else {
            progress_content.showContent()
            adapter.setNewData(groups)
        }
    }
}
