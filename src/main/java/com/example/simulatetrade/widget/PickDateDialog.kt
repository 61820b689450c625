/*
 * A full-width dialog pinned to the top of the screen for choosing a begin and end date with a
 * wheel picker, reporting the range to a listener on confirm. Two tabs pick which bound the wheel
 * edits. Clicking a tab records it in clickedView, shows the picker for it and moves the wheel to
 * that bound's stored time. Each wheel change goes through returnData to onTimeSelect, which
 * stores the date under the tab it was shown for and updates that tab's label. Both bounds start
 * as the start and end of today, and confirm refuses a range whose end precedes its begin.
 */
package com.example.simulatetrade.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.nortevio.appframework.StatusBarTintHelper
import com.nortevio.support.core.utils.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.example.simulatetrade.R
import com.example.simulatetrade.utils.DateUtils2
import com.soltetec.newstar.base.support.util.StatusBarUtils
import kotlinx.android.synthetic.main.dialog_pick_date.*
import java.util.Calendar
import java.util.Date

class PickDateDialog : DialogFragment(), View.OnClickListener, CustomListener,
    OnTimeSelectChangeListener, OnTimeSelectListener {

    /**
     * Receives exactly two timestamps: the start of the begin day and the end of the end day.
     */
    interface DateSelectListener {
        fun onDatesSelected(dates: List<Long>)
    }

    private lateinit var pickerView: TimePickerView

    /**
     * Millisecond bounds of the range. beginTime is always set through toStartTime and endTime
     * through toEndTime.
     */
    private var beginTime: Long
    private var endTime: Long

    init {
        val date = Date()
        beginTime = DateUtils2.toStartTime(date)
        endTime = DateUtils2.toEndTime(date)
    }

    private var listener: DateSelectListener? = null

    /**
     * The tab the wheel is editing. It starts as the picker container, which matches neither tab,
     * so wheel changes before any tab click are not checked against beginTime.
     */
    private lateinit var clickedView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_pick_date, container, false)
    }

    /**
     * Returns this so it can be chained after construction. The listener lives only in this field,
     * so a recreated dialog has none.
     */
    fun setListener(listener: DateSelectListener): PickDateDialog {
        this.listener = listener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is set up first, and the picker must be built before show and highlightTab,
        // which both use pickerView.
        initWindow()
        adjustHeadMargin()
        initTimePicker()
        // Opens on the begin tab without animation.
        pickerView.show(tv_begin_time, false)
        highlightTab(tv_begin_time)
        tv_begin_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)
        btn_confirm.setOnClickListener(this)
        tv_begin_time.text = DateUtils2.formatDate(beginTime)
        tv_end_time.text = DateUtils2.formatDate(endTime)
    }

    /**
     * 动态适应头部margin
     */
    private fun adjustHeadMargin() {
        // Waits for layout. If the dialog's top sits at screen y 0, the header is pushed down by
        // the status bar height once and the listener removes itself so the margin is not added
        // again. If the top is never at 0, the listener stays attached.
        cl_dialog.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location = IntArray(2)
                cl_dialog.getLocationOnScreen(location)
                if (location[1] == 0) {
                    val params = layout_head.layoutParams as ViewGroup.MarginLayoutParams
                    params.topMargin += StatusBarUtils.getStatusBarHeight(activity)
                    layout_head.layoutParams = params
                    cl_dialog.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    private fun initTimePicker() {
        clickedView = timepicker_container
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar month index 1 is February, so the earliest selectable date is 1 February 2000.
        // The latest is the current moment.
        startDate[2000, 1] = 1
        val endDate = Calendar.getInstance()
        pickerView = TimePickerBuilder(context, this)
            .setDate(selectedDate)
            .setRangDate(startDate, endDate)
            .setTimeSelectChangeListener(this)
            .setLayoutRes(R.layout.layout_pickview, this)
            .setDecorView(timepicker_container)
            .setLineSpacingMultiplier(1.8f)
            .setTextXOffset(45, 0, -45, 0, 0, 0)
            .isAlphaGradient(true)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .isCenterLabel(false)
            .setDividerColor(Color.parseColor("#EFEFEF"))
            .build()
    }

    private fun initWindow() {
        // If the dialog has no window yet this block is skipped, but the status bar colour is
        // still set below.
        dialog?.window?.let { window ->
            setStyle(DialogFragment.STYLE_NO_FRAME, 0)
            window.decorView.setPadding(0, 0, 0, 0)
            //设置背景色透明
            val color = Color.TRANSPARENT
            window.setBackgroundDrawable(ColorDrawable(color))
            //设置半透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.WHITE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window spans the full width and the screen height minus the status bar, anchored
            // to the top.
            params.height = resources.displayMetrics.heightPixels - StatusBarUtils.getStatusBarHeight(context)
            params.gravity = Gravity.TOP
            params.windowAnimations = android.R.style.Animation_InputMethod
            window.attributes = params
        }
        setStatusBarColor(Color.parseColor("#ffffff"))
    }

    override fun onStop() {
        super.onStop()
        // Repaints the host's status bar white whenever the dialog stops.
        setStatusBarColor(Color.parseColor("#ffffff"))
    }

    /**
     * 初始化各个自定义控件
     */
    override fun customLayout(v: View?) {

    }

    /**
     * 时间改变回调
     */
    override fun onTimeSelect(date: Date, v: View?) {
        applyPickedDate(v, date)
    }

    /**
     * 保存选中的日期并显示到UI
     * @param view    控件
     * @param date    选中的日期
     */
    private fun applyPickedDate(view: View?, date: Date) {
        // Only the two tabs are handled, so any other view changes neither bound. The stored bound
        // is normalised to the start or end of the day, while the label formats the raw picked
        // time.
        if (view == tv_begin_time) {
            beginTime = DateUtils2.toStartTime(date)
            tv_begin_time.text = DateUtils2.formatDate(date.time)
        } else if (view == tv_end_time) {
            endTime = DateUtils2.toEndTime(date)
            tv_end_time.text = DateUtils2.formatDate(date.time)
        }
    }

    private fun highlightTab(v: View) {
        if (v == tv_begin_time) {
            tv_begin_time.setBackgroundResource(R.drawable.shape_bottom_line_red)
            tv_begin_time.setTextColor(Color.parseColor("#FA2C2C"))
            tv_end_time.setBackgroundResource(R.drawable.shape_bottom_line_grey)
            tv_end_time.setTextColor(Color.parseColor("#333333"))
            val calendar = Calendar.getInstance()
            calendar.time = Date(beginTime)
            // Syncs the wheel to the selected tab's stored bound, so switching tabs shows that
            // bound's date.
            pickerView.setDate(calendar)
        } else if (v == tv_end_time) {
            tv_begin_time.setBackgroundResource(R.drawable.shape_bottom_line_grey)
            tv_begin_time.setTextColor(Color.parseColor("#333333"))
            tv_end_time.setBackgroundResource(R.drawable.shape_bottom_line_red)
            tv_end_time.setTextColor(Color.parseColor("#FA2C2C"))
            val calendar = Calendar.getInstance()
            calendar.time = Date(endTime)
            pickerView.setDate(calendar)
            pickerView.isLunarCalendar
        }
    }

    override fun onClick(v: View) {
        if (v == tv_begin_time) {
            clickedView = v
            pickerView.show(v, false)
            highlightTab(v)
        } else if (v == tv_end_time) {
            clickedView = v
            pickerView.show(v, false)
            highlightTab(v)
        } else if (v == btn_cancel) {
            pickerView.dismiss()
            dismiss()
        } else if (v == btn_confirm) {
            // Example: a begin on the 10th (start of day) and an end on the 9th (end of day) gives
            // endTime < beginTime and a toast. The same day for both passes, because its end is
            // after its start.
            if (isEndBeforeBegin()) {
                ToastUtils.showToast(context, "结束时间不能早于起始时间")
            } else {
                // Both bounds are normalised again before reporting, so the listener always gets a
                // day start and a day end.
                listener?.onDatesSelected(listOf(DateUtils2.toStartTime(Date(beginTime)), DateUtils2.toEndTime(Date(endTime))) )
                pickerView.dismiss()
                dismiss()
            }
        }
    }

    private fun isEndBeforeBegin(): Boolean {
        return endTime < beginTime
    }

    override fun onTimeSelectChanged(date: Date) {
        // While the end tab is being edited, a wheel date earlier than beginTime snaps the wheel
        // back to beginTime. returnData then passes the wheel's date to onTimeSelect, so every
        // change is saved at once.
        if (clickedView == tv_end_time && date.time < beginTime) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = beginTime
            pickerView.setDate(calendar)
        }
        pickerView.returnData()

    }

    private fun setStatusBarColor(color: Int) {
        // Uses the tint helper where it is available. Otherwise, on Lollipop and later, it sets
        // the activity window's colour directly; below Lollipop without tint support nothing
        // changes.
        val tintHelper = StatusBarTintHelper(activity, false)
        tintHelper.setStatusBarTintEnabled(true)
        if (tintHelper.isStatusBarTintAvailable()) {
            tintHelper.setStatusBarTintColor(color)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null && activity!!.window != null) {
            activity!!.window.statusBarColor = color
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
