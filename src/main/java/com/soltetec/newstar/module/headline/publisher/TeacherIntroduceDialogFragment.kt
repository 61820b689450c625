/*
 * Bottom dialog showing a room's name, heat, introduction and teacher grid, all passed in through
 * fragment arguments. newInstance writes the values under the companion keys. onViewCreated reads
 * them back and then fills the views, so the values must be in the bundle before the view is
 * created. A zero heat or an empty introduction hides its text view. The teacher grid uses six
 * spans so that two or three teachers can share a row.
 */
package com.soltetec.newstar.module.headline.publisher

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soltetec.newstar.R
import com.soltetec.newstar.base.provider.framework.BaseBottomDialogFragment
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.base.support.widget.MediumBoldTextView
import com.soltetec.newstar.module.newlive.video.IntroductionAdapter
import com.sina.ggt.httpprovider.data.LiveRoomTeacher

/**
 *
 * 老师介绍弹出框
 *
 */
class TeacherIntroduceDialogFragment : BaseBottomDialogFragment() {

    /**
     * These defaults stay in place when the dialog has no arguments.
     */
    private var teachers: List<LiveRoomTeacher> = arrayListOf()
    private var roomName: String = ""
    private var heat: Int = 0
    private var introduction: String = ""

    private var introductionAdapter: IntroductionAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.dialog_fragment_teacher_introduce, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must be read first, because setupViews uses these fields.
        readArguments()
        setupViews()
    }

    private fun readArguments() {
        arguments?.run {
            teachers = getParcelableArrayList(teacherListKey)
            roomName = getString(roomNameKey) ?: ""
            // getInt returns 0 when the key is missing, and a zero heat hides the heat line.
            heat = getInt(maxOnLineKey)
            introduction = getString(introductionKey) ?: ""
        }
    }

    private fun setupViews() {
        val tvRoomName = requireView().findViewById<MediumBoldTextView>(R.id.tv_room_name)
        tvRoomName.text = roomName
        // Zero heat hides the label; any other value is shown through NumberFormatter after the
        // label text.
        if (heat == 0) {
            requireView().findViewById<TextView>(R.id.tv_heat_num).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_heat_num).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_heat_num).text = "热度 ${NumberFormatter.format(heat)}"
        }
        // TextUtils.isEmpty covers the empty-string default set when the argument is absent.
        if (TextUtils.isEmpty(introduction)) {
            requireView().findViewById<TextView>(R.id.tv_introduction).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_introduction).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_introduction).text = introduction
        }
        introductionAdapter = IntroductionAdapter()
        // An empty list leaves the adapter with no data set.
        if (teachers.isNotEmpty()) {
            introductionAdapter?.setNewData(teachers)
        }
        // Six spans divide evenly into halves (3 spans each) and thirds (2 spans each).
        val layoutManager = GridLayoutManager(context, 6)
        requireView().findViewById<RecyclerView>(R.id.rv_teachers).adapter = introductionAdapter

        //两位老师各占半行，三位老师各占三分之一行，其余每位占满一行
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // The span depends on the total count, not the position. Two teachers take 3 of 6
            // spans each, three take 2 each, and any other count, including four, gives each
            // teacher a full row.
            override fun getSpanSize(position: Int): Int {
                return when (teachers.size) {
                    2 -> 3
                    3 -> 2
                    else -> 6
                }
            }

        }
        requireView().findViewById<RecyclerView>(R.id.rv_teachers).layoutManager = layoutManager

    }


    /**
     * 是否展示背景覆盖对话框
     */
    override fun isDimEnabled(): Boolean = true

    /**
     * The getters expose these keys so a bundle built elsewhere matches what readArguments
     * expects.
     */
    companion object {
        private var teacherListKey = "TEACHER_LIST"
        private var roomNameKey = "ROOM_NAME"
        private var maxOnLineKey = "MAX_ON_LINE"
        private var introductionKey = "introduction"

        /**
         * 老师列表
         */
        fun getTeacherListArgKey(): String {
            return teacherListKey
        }

        /**
         * 教室名称
         */
        fun getRoomNameArgKey(): String {
            return roomNameKey
        }


        /**
         * 教室热度
         */
        fun getMaxOnLineArgKey(): String {
            return maxOnLineKey
        }

        /**
         * 教室简介
         */
        fun getIntroductionArgKey(): String {
            return introductionKey
        }

        /**
         * 更多讲解老师
         */
        fun newInstance(introduction: String, roomName: String, heat: Int, teacherList: ArrayList<LiveRoomTeacher>): TeacherIntroduceDialogFragment {
            val arguments = Bundle()
            arguments.putString(getRoomNameArgKey(), roomName)
            // Stored under the max-online key, which readArguments reads back into heat.
            arguments.putInt(getMaxOnLineArgKey(), heat)
            arguments.putString(getIntroductionArgKey(), introduction)
            arguments.putParcelableArrayList(getTeacherListArgKey(), teacherList)
            val dialogFragment = TeacherIntroduceDialogFragment()
            dialogFragment.arguments = arguments
            return dialogFragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
