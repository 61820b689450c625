/*
 * Shows a dialog anchored to the bottom of the screen that lists sector tags, each with a
 * checkbox, so the user can choose which tags are selected. The companion's show() puts the full
 * tag array and the current selection into the arguments, and onViewCreated reads both back. Each
 * row is bound to the shared selectedTags set. Every checkbox toggle changes that set and then
 * posts a FilterChangedEvent carrying it, and this event is the only way other code learns of the
 * change.
 */
package com.soltetec.newstar.module.setctor

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soltetec.newstar.R
import com.soltetec.newstar.module.setctor.event.FilterChangedEvent
import kotlinx.android.synthetic.main.fragment_sector_filter.*
import org.greenrobot.eventbus.EventBus

class FilterFragment : DialogFragment() {

    private var tags: Array<String>? = null
    private var adapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    /**
     * Starts non-null so that when the arguments hold no saved selection, the fallback in
     * onViewCreated still yields a set.
     */
    var selectedTags: HashSet<String>? = HashSet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sector_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tags = arguments!!.getStringArray(TAGS_KEY)

        // This is null when show() was given a null set, and the field's empty default is kept
        // instead.
        val serializable = arguments!!.getSerializable(FILTER_TAGS_KEY)
        selectedTags = (serializable ?: selectedTags) as HashSet<String>
        if (selectedTags == null) {
            selectedTags = HashSet()
        }

        recyclerView.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_sector_filter) {

            override fun convert(helper: BaseViewHolder, item: String) {
                bindItem(helper, item)
            }

            protected fun bindItem(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tv_tag_name, item)
                // The tag is set before isChecked so that a listener left over from a recycled row
                // reads this row's item. Because the new checked state matches membership in the
                // set, that old listener's add or remove leaves the set unchanged.
                helper.getView<CheckBox>(R.id.check_box).tag = item
                helper.getView<CheckBox>(R.id.check_box).isChecked = selectedTags != null && selectedTags!!.contains(item)
                helper.getView<CheckBox>(R.id.check_box).setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                    if (isChecked) {
                        selectedTags!!.add(buttonView.tag as String)
                    } else {
                        selectedTags!!.remove(buttonView.tag)
                    }
                    // The same set instance is posted after every toggle, so a subscriber that
                    // stores it also sees later toggles.
                    EventBus.getDefault().post(FilterChangedEvent(selectedTags))
                }
            }
        }

        recyclerView.adapter = adapter
        adapter!!.setNewData(tags!!.asList())

        iv_close.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Sizes the window in onStart, when the dialog window exists: it fills the full width
            // and is only as tall as its content.
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    override fun getTheme(): Int {
        return R.style.LoginDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAGS_KEY = "key_tags"
        private const val FILTER_TAGS_KEY = "key_filter_tags"

        fun getFilterTagsKey(): String {
            return FILTER_TAGS_KEY
        }

        fun show(fm: FragmentManager, tags: Array<String>, set: HashSet<String>?) {
            // Nothing happens if a fragment with this tag is already attached, so repeated taps do
            // not stack dialogs.
            if (fm.findFragmentByTag(FilterFragment::class.java.simpleName) as FilterFragment? == null) {
                val fragment = FilterFragment()
                val bundle = Bundle()
                bundle.putStringArray(TAGS_KEY, tags)
                bundle.putSerializable(getFilterTagsKey(), set)
                fragment.arguments = bundle
                fragment.show(fm, FilterFragment::class.java.simpleName)
            }
        }
    }

}
