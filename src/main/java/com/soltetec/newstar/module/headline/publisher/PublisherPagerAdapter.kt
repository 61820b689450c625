/*
 * Builds the tabs of a paged view from the author's function codes and creates a fragment for each
 * tab. The secondary constructor turns the functions list into three parallel lists in a fixed
 * order: type codes, display titles and tracking titles. This lets one index address all three
 * lists. getItem switches on the type code. Live, interaction and past-video tabs need teacherInfo
 * and fall back to an empty fragment without it. Viewpoint and audio tabs get the author. Every
 * other code, such as the dynamic "3,4" and video "4" codes, goes to a moment fragment that
 * receives the code itself.
 */
package com.soltetec.newstar.module.headline.publisher

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.soltetec.newstar.module.headline.publisher.newlive.NewLiveFragment
import com.soltetec.newstar.module.headline.viewpoint.ViewPointListFragment
import com.soltetec.newstar.module.newlive.comments.CommentsFragment
import com.soltetec.newstar.module.newlive.previous.PreviousVideoFragment
import com.sina.ggt.httpprovider.data.NewLiveRoom
import com.sina.ggt.httpprovider.data.NewPreviousVideo
import com.sina.ggt.httpprovider.data.NewRoomVideo
import com.sina.ggt.httpprovider.data.RecommendAuthor
import com.sina.ggt.httpprovider.data.TeacherLiveRoomInfo
import org.jetbrains.anko.bundleOf

/**
 * Publisher viewPager
 * */
class PublisherPagerAdapter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Type code per tab; entry i matches titles[i] and sensorTitles[i]. Function 3 adds two
     * entries, so this list can be longer than functionTypes.
     */
    private var typeCodes: ArrayList<String> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    private val sensorTitles: ArrayList<String> = ArrayList()
    /**
     * The author's function codes, reordered into tab order 3, 1, 5, 2, 4, 6; codes outside that
     * set are dropped.
     */
    private val functionTypes: ArrayList<Int> = ArrayList()
    /**
     * Set only by the secondary constructor; with the primary constructor alone, getCount is 0.
     */
    private lateinit var author: RecommendAuthor
    private var teacherInfo: TeacherLiveRoomInfo? = null
    private var source: String? = null

    constructor(
        fragmentManager: FragmentManager,
        author: RecommendAuthor,
        teacherInfo: TeacherLiveRoomInfo?,
        live_yb: String?
    ) : this(fragmentManager) {
        // Checks follow display order, not the order of author.functions, and each code is added
        // at most once even if repeated. For example, functions [2, 3] gives functionTypes [3, 2]
        // and tabs live, interaction, video.
        if (author.functions.contains(3)) functionTypes.add(3)
        if (author.functions.contains(1)) functionTypes.add(1)
        if (author.functions.contains(5)) functionTypes.add(5)
        if (author.functions.contains(2)) functionTypes.add(2)
        if (author.functions.contains(4)) functionTypes.add(4)
        if (author.functions.contains(6)) functionTypes.add(6)

        // Each function adds the same number of entries to typeCodes, titles and sensorTitles,
        // which keeps the three lists aligned.
        for (functionType in functionTypes) {
            when (functionType) {
                3 -> {
                    //直播、互动
                    typeCodes.add("7")
                    typeCodes.add("8")
                    titles.add("直播")
                    titles.add("互动")
                    sensorTitles.add("zhibo")
                    sensorTitles.add("hudong")
                }
                1 -> {
                    //动态
                    typeCodes.add("3,4")
                    titles.add("动态")
                    sensorTitles.add("dongtai")
                }
                5 -> {
                    //微观点
                    typeCodes.add("6")
                    titles.add("微观点")
                    sensorTitles.add("weiguandian")
                }
                2 -> {
                    //视频
                    typeCodes.add("4")
                    titles.add("视频")
                    sensorTitles.add("video")
                }
                4 -> {
                    //音频
                    typeCodes.add("5")
                    titles.add("音频")
                    sensorTitles.add("audio")
                }
                6 -> {
                    //往期
                    typeCodes.add("9")
                    titles.add("往期")
                    sensorTitles.add("wangqi")
                }
            }
        }
        this.author = author
        this.teacherInfo = teacherInfo
        this.source = live_yb
    }


    override fun getItem(position: Int): Fragment {
        // Dispatches on the type code rather than the position, so tab order is decided entirely
        // by the constructor.
        when (typeCodes[position]) {
            "7" -> {
                //直播
                val info = teacherInfo ?: return createEmptyFragment(position)
                return NewLiveFragment.newInstance(
                    info.roomNo,
                    info.periodBean!!.periodNo,
                    author,
                    source!!
                )
            }
            "6" -> {
                //观点
                return ViewPointListFragment::class.java.newInstance().apply {
                    // The viewpoint list is keyed by author id only; it does not use the room.
                    arguments = bundleOf("authorId" to author.id)
                }
            }
            "5" -> {
                //音频
                val fragment = PublisherMomentAudioFragment::class.java.newInstance().apply {
                    arguments = bundleOf("author" to author)
                }
                return fragment
            }
            "8" -> {
                //互动
                val info = teacherInfo ?: return createEmptyFragment(position)
                return buildCommentsFragment(info)
            }
            "9" -> {
                //往期
                val info = teacherInfo ?: return createEmptyFragment(position)
                // The true flag and companyId are passed through as they stand, alongside the room
                // and period numbers.
                return PreviousVideoFragment.newInstance(
                    info.roomNo,
                    true,
                    info.periodBean!!.periodNo,
                    author,
                    info.companyId
                )
            }
            else -> return createMomentFragment(position)
        }
    }

    /**
     * Counts type codes rather than functions, so function 3 yields two pages.
     */
    override fun getCount(): Int {
        return typeCodes.size
    }


    /**
     * Used for the dynamic and video tabs. The fragment gets the raw type code string, which may
     * be comma-separated as in "3,4", together with the author.
     */
    private fun createMomentFragment(position: Int): Fragment {
        val fragment = PublisherMomentFragment::class.java.newInstance().apply {
            arguments = bundleOf("type" to typeCodes[position], "author" to author)
        }
        return fragment
    }

    fun getTitles(): Array<String> = titles.toTypedArray()

    /**
     * Tracking name for the tab at position, taken from the list kept parallel to typeCodes.
     */
    fun getSensorTitle(position: Int): String = sensorTitles[position]

    /**
     * A position past the end yields an empty title instead of an exception. Note that getTitles
     * builds a new array on each call.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return if (position >= getTitles().size) {
            ""
        } else {
            getTitles()[position]
        }
    }

    /**
     * 构建评论Fragment
     */
    private fun buildCommentsFragment(info: TeacherLiveRoomInfo): CommentsFragment {
        // CommentsFragment takes a room, so one is assembled from the teacher info. Only the room
        // id, title, company, period number and video type and status are filled.
        val room = NewLiveRoom()
        room.periodBean = NewPreviousVideo()
        room.roomVideo = NewRoomVideo()
        room.roomId = info.roomNo
        room.title = info.roomName
        room.companyId = info.companyId
        room.periodBean?.let {
            it.periodNo = info.periodBean.periodNo
        }
        // roomVideo was assigned just above, so it is non-null here.
        room.roomVideo!!.type = info.roomVideoBean.videoActive
        room.roomVideo!!.status = info.roomVideoBean.status
        return CommentsFragment.newInstance(author, room, "publisher_home")
    }

    /**
     * Shared fallback for the live, interaction and past-video tabs when teacherInfo is null.
     */
    private fun createEmptyFragment(position: Int): Fragment {
        return EmptyContentFragment::class.java.newInstance().apply {
            arguments = bundleOf()
        }
    }

}
