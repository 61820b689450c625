/*
 * Shows the user's gift backpack in a dialog: a bottom sheet, or a right-side panel when the
 * activity is locked to landscape. Gifts are paged in a ViewPager with a dot indicator and a send
 * widget. Gifts arrive through arguments built by newInstance, or through updateGifts when
 * showGiftPackage finds the fragment already added. onGiftSelected2 puts a gift into the send
 * widget, and onGiftSelected passes it to GiftPackagePresenter with the room id and period number.
 * When a send succeeds, showGift dismisses the dialog, deducts the sent count and forwards the
 * gift to SendGiftListener.
 */
package com.soltetec.newstar.liveroom.livemain

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.nortevio.support.core.utils.ScreenUtils
import com.soltetec.android.kotlin.ext.dp2px
import com.soltetec.android.kotlin.ext.isLandscape
import com.soltetec.android.kotlin.ext.visible
import com.soltetec.newstar.base.provider.framework.BaseBottomDialogFragment
import com.soltetec.newstar.base.support.util.BarUtils
import com.soltetec.newstar.liveroom.R
import com.soltetec.newstar.liveroom.adapter.GiftPagerAdapter
import com.soltetec.newstar.liveroom.adapter.OnGiftSelectedListener
import com.soltetec.newstar.liveroom.support.widget.GiftSelectListener
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.gift.Gift
import com.sina.ggt.sensorsdata.SendGiftEvent
import com.sina.ggt.sensorsdata.openPackageEvent
import com.sina.ggt.sensorsdata.sendGiftEvent
import kotlinx.android.synthetic.main.live_room_main_gift_package.*
import java.util.ArrayList
import java.util.Collections

/**
 * Acts as the adapter's selection listener, the send widget's click listener and the presenter's
 * view, so all gift callbacks land here.
 */
class LiveRoomMainGiftPackageFragment : BaseBottomDialogFragment(), OnGiftSelectedListener, LiveRoomGiftView, GiftSelectListener {

    private var sendGiftListener: SendGiftListener? = null
    private var liveRoom: NewLiveRoom? = null
    private var giftAdapter: GiftPagerAdapter? = null
    private var screenWidth = 0
    /**
     * Replaced wholesale by loadGiftsFromArguments and updateGifts, so the synchronized wrapper
     * only lasts until arguments are read.
     */
    private var gifts = Collections.synchronizedList(mutableListOf<Gift>())
    /**
     * Portrait item size: half of dp2px(250) minus dp2px(14); if those give 500 and 28 px, the
     * result is 250 - 28 = 222 px.
     */
    private var itemWidth: Int = dp2px(250) / 2 - dp2px(14)

    /**
     * Created on first access in onViewCreated, where it is also registered as a lifecycle
     * observer.
     */
    private val presenter by lazy {
        GiftPackagePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.live_room_main_gift_package, container, false)
        // Every landscape check in this class reads requestedOrientation, so a rotated activity
        // that is not locked to landscape gets the portrait layout.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            dialog?.window?.apply {
                val lp = attributes
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                // Reassigning attributes is what makes the window apply the new width and height.
                attributes = lp
                //全屏显示，不要虚拟键
                view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        return view
    }

    override fun getGravity(): Int {
        return if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            Gravity.RIGHT
        else
            Gravity.BOTTOM
    }

    override fun isDimEnabled() = true

    override fun getAnimationStyle(): Int {
        return if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            R.style.LiveRoomShareDialogAnimation
        else
            com.soltetec.newstar.base.R.style.BottomDialogAnimation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the early return, so the presenter follows the lifecycle even when no
        // gifts were passed.
        lifecycle.addObserver(presenter)
        //如果获取不到gift,则返回
        if (loadGiftsFromArguments()) {
            return
        }
        //更新礼物adapter
        setupGiftPager()
        //更新礼物列表
        refreshGiftList()
    }

    private fun setupGiftPager() {
        //初始化礼物展示的adapter
        giftAdapter = GiftPagerAdapter(gifts, context!!, itemWidth).apply {
            listener = this@LiveRoomMainGiftPackageFragment
        }
        vp_gift.adapter = giftAdapter
        //当滑动页面时，进行指示器的更新
        vp_gift.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            private var lastPage = 0

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                ll_point_group.setSelectedPosition(lastPage, position)
                lastPage = position
            }

        })
        //初始化送礼按钮
        gsv_send.sendCLickListener = this
        //关闭按钮
        iv_gift_close.setOnClickListener {
            dismiss()
        }
        // All choose flags are cleared first, so only the first gift ends up selected even when
        // the Gift objects were selected before.
        if (!gifts.isNullOrEmpty()) {
            gifts.forEach {
                it.choose = false
            }
            //默认设置第一个礼物选中
            gifts[0].choose = true
            //送礼选择的礼物
            gsv_send.setGift(gifts[0])
        }
        //当我的背包没有礼物的时候
        pc_content_gift_package.setEmptyText("你的背包空空如也～")
        //导航提升高度核算
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // When a navigation bar exists in landscape, the v_navigation spacer is shown.
            val navigationBarHeight = BarUtils.getNavigationBarHeight(activity!!.window.decorView)
            if (navigationBarHeight > 0) {
                v_navigation?.visible()

            }
        }
    }

    /**
     * Only the reference changes here; refreshGiftList hands the new list to the adapter.
     */
    fun updateGifts(list: ArrayList<Gift>) {
        gifts = list
        refreshGiftList()
    }

    fun refreshGiftList() {
        // Cached for onConfigurationChanged, which sizes landscape items from this width.
        screenWidth = ScreenUtils.getScreenWidth(context)
        if (gifts.isNullOrEmpty()) {
            updateContentMargins()
            pc_content_gift_package.showEmpty()
        } else {
            resetContentMargins()
            pc_content_gift_package.showContent()
            // Integer division: 7 gifts give 0 points, 8 or 15 give 1, 16 give 2.
            ll_point_group.initPoint(gifts.size / 8)
            giftAdapter?.gifts = gifts
            giftAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Margins for the empty state: 50dp at the bottom in landscape, or 40dp bottom and 30dp top in
     * portrait.
     */
    private fun updateContentMargins() {
        val layoutParams = pc_content_gift_package.layoutParams as ConstraintLayout.LayoutParams
        if (this.activity?.isLandscape() == true) {
            layoutParams.bottomMargin = dp2px(50)
            layoutParams.topMargin = 0
        } else {
            layoutParams.bottomMargin = dp2px(40)
            layoutParams.topMargin = dp2px(30)
        }
        pc_content_gift_package.layoutParams = layoutParams
    }

    private fun resetContentMargins() {
        val layoutParams = pc_content_gift_package.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = 0
        layoutParams.topMargin = 0
        pc_content_gift_package.layoutParams = layoutParams
    }

    /**
     * Returns true on failure, which is the reverse of the usual sense. liveRoom may stay null
     * even when gifts load, and onGiftSelected then does nothing.
     */
    private fun loadGiftsFromArguments(): Boolean {
        val argument = arguments
        if (argument != null) {
            val store = argument.getParcelableArrayList<Gift>("gifts")
            if (store != null) {
                gifts = store
                liveRoom = arguments?.getParcelable("newLiveRoom")
                return false
            }
        }
        return true
    }

    /**
     * 点击送礼按钮
     *
     * @param gift 选择的礼物信息
     */
    override fun onGiftSelected(gift: Gift) {
        // Without a room, nothing is sent and no analytics event is recorded.
        liveRoom?.let {
            presenter.sendGift(it.roomId, it.periodNo, gift)
            // The event is shared by the companion and is set only by showGiftPackage; after
            // newInstance alone it is null and nothing is tracked.
            sendGiftEvent?.run {
                code = gift.giftCode
                quantity = gift.localSendCount.toString()
                sendGiftEvent(this)
            }
        }
    }

    /**
     * 每次点击礼物,展示当前选择礼物
     *
     * @param gift 选择的礼物
     */
    override fun onGiftSelected2(gift: Gift) {
        gsv_send.setGift(gift)
    }

    /**
     * 送礼成功回调
     *
     * @param gift 送出的礼物
     */
    override fun showGift(gift: Gift) {
        //首先关闭礼物列表
        dismiss()
        //如果接口送礼成功，移除对应礼物的数量
        var isChange = false
        // An explicit iterator allows removal during traversal. Each entry that reaches 0 is
        // dropped, matching or not: 5 in stock minus localSendCount 5 gives 0, so it is removed.
        val iterator = gifts.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.giftCode == gift.giftCode) {
                next.giftNumber = next.giftNumber - gift.localSendCount
                isChange = true
            }
            if (next.giftNumber == 0) {
                iterator.remove()
            }
        }
        //只有发生改变才去刷新adapter
        if (isChange) {
            giftAdapter?.notifyDataSetChanged()
        }
        // In landscape the listener gets onGiftSent, otherwise onGiftSelected, for the same
        // successful send.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            sendGiftListener?.onGiftSent(gift)
        } else {
            sendGiftListener?.onGiftSelected(gift)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Landscape height is (screenWidth - dp2px(154)) / 2 - dp2px(14). With screenWidth
            // 2000, dp2px(154) 300 and dp2px(14) 28, it is 850 - 28 = 822. screenWidth stays 0
            // until refreshGiftList runs.
            giftAdapter?.itemHeight = (screenWidth - dp2px(154)) / 2 - dp2px(14)
        } else {
            giftAdapter?.itemHeight = itemWidth
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val TAG = "LiveRoomMainGiftPackageFragment"

        /**
         * The cast needs gifts to be an ArrayList at runtime; any other List throws
         * ClassCastException.
         */
        fun newInstance(gifts: List<Gift>, liveRoom: NewLiveRoom): LiveRoomMainGiftPackageFragment {
            val fragment = LiveRoomMainGiftPackageFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("gifts", gifts as ArrayList<Gift>)
            bundle.putParcelable("newLiveRoom", liveRoom)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 显示礼物列表
         *
         * @param fragmentManager 用于充当添加的容器
         * @param gifts           礼物数据
         */
        fun showGiftPackage(fragmentManager: FragmentManager, gifts: List<Gift>, liveRoom: NewLiveRoom, sendGiftListener: SendGiftListener, publisherId: String, source: String) {
            // The dialog is found by TAG, so repeated calls reuse one instance rather than
            // stacking dialogs.
            var fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment == null) {
                fragment = newInstance(gifts, liveRoom)
            }
            val event = SendGiftEvent().apply {
                this.publisherId = publisherId
                this.roomId = liveRoom.roomId
                this.source = source
            }
            openPackageEvent(event)
            // Each call overwrites the event shared by all instances, so the latest call's
            // publisher, room and source are used when sending.
            sendGiftEvent = event
            (fragment as LiveRoomMainGiftPackageFragment).sendGiftListener = sendGiftListener
            // An added fragment only refreshes its list; its liveRoom stays the one from its
            // original arguments.
            if (fragment.isAdded) {
                fragment.updateGifts(gifts as ArrayList<Gift>)
            } else {
                fragment.show(fragmentManager, TAG)
            }
        }

        private var sendGiftEvent: SendGiftEvent? = null
    }

    /**
     * showGift calls onGiftSent in locked landscape and onGiftSelected otherwise, each after a
     * successful send.
     */
    interface SendGiftListener {
        fun onGiftSelected(gift: Gift)

        fun onGiftSent(gift: Gift)
    }

}
