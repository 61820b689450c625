/*
 * Shows the list of previous videos for a live room. It passes the room id, period numbers,
 * teacher flag, author and company id to a PreviousVideoPresenter2, and exposes its list and
 * refresh layout back to that presenter through PreviousVideoView. The values come from fragment
 * arguments built by one of two newInstance overloads, or from saved state after recreation. They
 * are read in onCreate before super.onCreate runs. Pull-to-refresh and a tap on the progress
 * placeholder both ask the presenter to refresh.
 */
package com.soltetec.newstar.module.newlive.previous

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nortevio.appframework.LazyFragment
import com.soltetec.newstar.R
import com.soltetec.newstar.base.support.widget.ProgressContent
import com.soltetec.newstar.support.widget.HeaderRefreshView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.sina.ggt.httpprovider.data.RecommendAuthor
import kotlinx.android.synthetic.main.fragment_previous_video.*

class PreviousVideoFragment : LazyFragment<PreviousVideoPresenter2>(), PreviousVideoView {
    // Builds the presenter from the fields, so it only gets real values if it runs after
    // readArguments.
    override fun createPresenter() = newPresenter()

    private var roomId = ""
    private var periodNo = ""
    // Stays empty unless the three-argument newInstance supplied it.
    private var teacherPeriodNo = ""
    // Stays false when the arguments omit it, as the three-argument newInstance does; author then
    // stays null and companyId 0.
    private var formTeacher = false
    private var author: RecommendAuthor? = null
    private var companyId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fields are filled before super.onCreate, so anything the base class does during
        // creation, such as calling createPresenter, reads them instead of the empty defaults.
        readArguments(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_previous_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    // Saved state wins over arguments, because after recreation it holds the values written by
    // onSaveInstanceState.
    private fun readArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            roomId = savedInstanceState.getString(roomIdKey)
            periodNo = savedInstanceState.getString(periodNoKey)
            formTeacher = savedInstanceState.getBoolean(formTeacherKey)
            // The author is only saved when non-null, hence the key check.
            if (savedInstanceState.containsKey(authorKey)) {
                author = savedInstanceState.getParcelable(authorKey)
            }
            if (savedInstanceState.containsKey(companyIdKey)) {
                companyId = savedInstanceState.getInt(companyIdKey)
            }
            if (savedInstanceState.containsKey(teacherPeriodNoKey)) {
                teacherPeriodNo = savedInstanceState.getString(teacherPeriodNoKey)
            }
        } else {
            val args = arguments!!
            // Room id and period number must be in the arguments, and a missing one throws here;
            // every other key is optional.
            roomId = args.getString(roomIdKey)!!
            periodNo = args.getString(periodNoKey)!!
            if (args.containsKey(formTeacherKey)) {
                formTeacher = args.getBoolean(formTeacherKey)
            }
            if (args.containsKey(authorKey)) {
                author = args.getParcelable(authorKey)
            }
            if (args.containsKey(companyIdKey)) {
                companyId = args.getInt(companyIdKey)
            }
            if (args.containsKey(teacherPeriodNoKey)) {
                teacherPeriodNo = args.getString(teacherPeriodNoKey)!!
            }
        }
    }

    private fun setupListeners() {
        refreshLayout.setRefreshHeader(HeaderRefreshView(context))
        // Only pull-to-refresh is enabled; the list is not paged from this screen.
        refreshLayout.setEnableLoadMore(false)

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                presenter.refresh()
            }
        })
        // Tapping the progress placeholder retries through the same refresh as pulling down.
        progress_content.setProgressItemClickListener(object : ProgressContent.ProgressItemClickListener {
            override fun onProgressItemClick() {
                presenter.refresh()
            }
        })
    }

    // activity!! throws if the fragment is not attached when this runs.
    fun newPresenter() = PreviousVideoPresenter2(this, activity!!, roomId, periodNo, formTeacher, author, companyId, teacherPeriodNo)


    // This accessor and the next one let the presenter reach the list and refresh views through
    // the PreviousVideoView interface.
    override fun getRecyclerView(): RecyclerView = recycler_view

    override fun getRefreshLayout(): SmartRefreshLayout = refreshLayout

    override fun onUserVisible() {
        super.onUserVisible()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
    }

    // Writes every field except a null author, so the restore branch of readArguments finds the
    // same values.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString(roomIdKey, roomId)
            putString(periodNoKey, periodNo)
            putBoolean(formTeacherKey, formTeacher)
            if (author != null) {
                putParcelable(authorKey, author)
            }
            putString(teacherPeriodNoKey, teacherPeriodNo)
            putInt(companyIdKey, companyId)
        }

    }

    override fun showLoading() {
        progress_content.showProgress()
    }

    override fun showContent() {
        progress_content.showContent()
    }

    override fun showError() {
        progress_content.showError()
    }

    override fun showEmpty() {
        progress_content.showEmpty()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        /**
         * These keys are shared by arguments and saved state, so renaming one breaks restoring
         * from both.
         */
        private var roomIdKey = "key_room_id"
        private var periodNoKey = "key_period_no"
        private var teacherPeriodNoKey = "key_teacher_period_no"
        private var formTeacherKey = "key_form_teacher"
        private var authorKey = "key_auher"
        private var companyIdKey = "key_company_id"

        /**
         * Used for a room opened with an author and company; the teacher period number is not set
         * and stays empty.
         */
        fun newInstance(roomId: String, isTeacher: Boolean, periodNo: String, author: RecommendAuthor, companyId: Int): PreviousVideoFragment {
            val fragment = PreviousVideoFragment()
            val args = Bundle()
            args.run {
                putString(roomIdKey, roomId)
                putBoolean(formTeacherKey, isTeacher)
                putString(periodNoKey, periodNo)
                putParcelable(authorKey, author)
                putInt(companyIdKey, companyId)
            }
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets only the room, period and teacher period numbers, so formTeacher becomes false,
         * author null and companyId 0.
         */
        fun newInstance(roomId: String, periodNo: String, teacherPreviousNo: String): PreviousVideoFragment {
            val fragment = PreviousVideoFragment()
            val args = Bundle()
            args.run {
                putString(roomIdKey, roomId)
                putString(periodNoKey, periodNo)
                putString(teacherPeriodNoKey, teacherPreviousNo)
            }
            fragment.arguments = args
            return fragment
        }

    }
}
