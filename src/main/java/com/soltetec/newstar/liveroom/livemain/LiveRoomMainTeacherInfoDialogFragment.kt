/*
 * A bottom dialog showing one author, with a follow button and, in one of its two layouts, more
 * detail. The is_click argument picks the layout in onCreateView, and bindAuthor and
 * updateConcernButton branch on the same flag. Tapping follow only logs an analytics event and
 * calls the listener. The caller later pushes the changed author back through updateAuthor, which
 * rebinds the dialog found under the class-name tag. bindAuthor uses requireView, so updating
 * works only while the dialog's view exists.
 */
package com.soltetec.newstar.liveroom.livemain

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.soltetec.newstar.base.provider.data.CommonType
import com.soltetec.newstar.base.provider.framework.BaseBottomDialogFragment
import com.soltetec.newstar.base.support.util.NumberFormatter
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.util.LiveRoomRouter
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.sensorsdata.SensorsBaseEvent
import de.hdodenhof.circleimageview.CircleImageView
import rx.Subscription

class LiveRoomMainTeacherInfoDialogFragment : BaseBottomDialogFragment() {
    // Not kept in the saved state: a dialog the system restores has none until showFragment runs.
    private var concernListener: TeacherInfoListener? = null
    private var subscription: Subscription? = null
    /**
     * Nullable and overwritten in onCreateView from arguments. The later !! reads depend on that
     * having run with arguments present.
     */
    private var isClick: Boolean? = false

    companion object {
        /**
         * Author and flag go into arguments, so they survive the fragment being recreated. The
         * listener is only set on the field.
         */
        fun newInstance(author: RecommendAuthor, concernListener: TeacherInfoListener, isClick: Boolean): LiveRoomMainTeacherInfoDialogFragment {
            val fragment = LiveRoomMainTeacherInfoDialogFragment()
            fragment.concernListener = concernListener
            val args = Bundle()
            args.putParcelable("author", author)
            args.putBoolean("is_click", isClick)
            fragment.arguments = args
            return fragment
        }

        fun showFragment(fragmentManager: FragmentManager, author: RecommendAuthor,
                         concernListener: TeacherInfoListener, isClick: Boolean) {
            // Reuses any fragment already registered under the class simple name, so repeated
            // calls never stack a second dialog. A reused instance keeps its first arguments and
            // takes this listener, which one restored by the system lacks.
            var fragment = fragmentManager.findFragmentByTag(LiveRoomMainTeacherInfoDialogFragment::class.java.simpleName)
            if (fragment == null) {
                fragment = newInstance(author, concernListener, isClick)
            }
            fragment as LiveRoomMainTeacherInfoDialogFragment
            fragment.concernListener = concernListener
            // Skipping show for an instance that is already added means a repeated call just swaps
            // the listener.
            if (!fragment.isAdded) {
                fragment.show(fragmentManager, LiveRoomMainTeacherInfoDialogFragment::class.java.simpleName)
            }
        }

        /**
         * Does nothing when no dialog is registered under the tag. It rebinds the views in place
         * and leaves the stored arguments holding the original author.
         */
        fun updateAuthor(fragmentManager: FragmentManager, author: RecommendAuthor) {
            val fragment = fragmentManager.findFragmentByTag(LiveRoomMainTeacherInfoDialogFragment::class.java.simpleName)
            if (fragment != null) {
                fragment as LiveRoomMainTeacherInfoDialogFragment
                fragment.bindAuthor(author)
            }
        }
    }

    override fun isDimEnabled(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // getBoolean returns false for a missing key, but null arguments leave isClick null and
        // the !! below throws.
        isClick = arguments?.getBoolean("is_click")
        return if (isClick!!) {
            inflater.inflate(R.layout.live_room_main_teacher_info_fragment, container, false)
        } else {
            inflater.inflate(R.layout.live_room_main_unfocus_teacher_info_fragment, container, false)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first bind uses the argument author. If it is absent, bindAuthor does nothing and
        // the layout's defaults stay.
        bindAuthor(arguments?.getParcelable("author"))
    }

    fun bindAuthor(author: RecommendAuthor?) {
        // Name, follow button and avatar are bound in both layouts. The placeholder and error
        // image stand in while the logo loads or when it fails.
        author?.let { word ->
            requireView().findViewById<TextView>(R.id.tv_teacher_name).text = word.name
            updateConcernButton(word)
            Glide.with(context!!)
                    .load(word.logo)
                    .placeholder(R.mipmap.ic_default_circle_avatar)
                    .error(R.mipmap.ic_default_circle_avatar)
                    .into(requireView().findViewById<CircleImageView>(R.id.civ_theacher_avatar))
            // The fans count, author-page link and introduction are bound only for the is_click
            // layout.
            if (isClick!!){
                requireView().findViewById<TextView>(R.id.tv_fans).text = "粉丝数" + NumberFormatter.format(word.concernCount)
                requireView().findViewById<TextView>(R.id.tv_teacher_main).setOnClickListener {
                    // The author page opens only while the fragment has an activity, but dismiss
                    // runs either way.
                    activity?.let {
                        LiveRoomRouter.openAuthorPage(it, word.id, "broadcast_video", CommonType.FROM_LIVE_ROOM)
                    }
                    dismiss()
                }
                requireView().findViewById<TextView>(R.id.tv_teacher_introduce).text = word.introduction
            }
        }
    }

    /**
     * A followed author gets a disabled button. An unfollowed author gets an enabled button with a
     * click handler. The is_click layout signals state by text colour, the other layout by
     * background drawable.
     */
    private fun updateConcernButton(author: RecommendAuthor) {
        if (author.concern()) {
            if (isClick!!) {
                requireView().findViewById<TextView>(R.id.tv_concern_teacher)
                    .setTextColor(ContextCompat.getColor(context!!, R.color.color_999999))
            } else {
                requireView().findViewById<TextView>(R.id.tv_concern_teacher)
                    .setBackgroundResource(R.drawable.live_room_bg_teacher_gray_round)
            }
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).text = "已关注"
            // A click listener set by an earlier unfollowed bind stays attached, but a disabled
            // view does not deliver clicks.
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).paint.isFakeBoldText = false
        } else {
            if (isClick!!) {
                requireView().findViewById<TextView>(R.id.tv_concern_teacher)
                    .setTextColor(ContextCompat.getColor(context!!, R.color.color_3D7DFF))
            } else {
                requireView().findViewById<TextView>(R.id.tv_concern_teacher)
                    .setBackgroundResource(R.drawable.live_room_bg_teacher_blue_round)
            }
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).text = "关注"
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).setOnClickListener {
                followAuthor(author)
            }
            requireView().findViewById<TextView>(R.id.tv_concern_teacher).paint.isFakeBoldText = true
        }
    }

    /**
     * No follow request is made here. The button stays enabled until a followed author is rebound
     * via updateAuthor, and with no listener only the event is logged.
     */
    private fun followAuthor(author: RecommendAuthor) {
        SensorsBaseEvent.onEvent("add_follow", "source", "broadcast_video", "type", "publisher")
        concernListener?.onConcernClick(author)

    }

    override fun onDestroyView() {
        super.onDestroyView()
        subscription?.unsubscribe()
    }

}
