/*
 * Drives the headline detail screens under Robolectric against the backend that BackendRunner
 * serves: a viewpoint's comments, likes and video, a publisher's home page, a special topic's
 * columns, and a column the backend does not know. Each step acts on a view and then calls
 * host.run, which advances the clock so requests and posted UI work finish before the assertions.
 * host.startNext picks up the activity a tap launched. Callers supplies the helpers that find
 * nested fragments, scroll lists row by row and gather texts. MainActivity.currentTab is static,
 * so it is reset to home before and after every test.
 */
package com.soltetec.newstar.module.headline;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.detail.SpecialTopicActivity;
import com.soltetec.newstar.module.headline.detail.VideoDetailActivity;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.viewpoint.ViewPointListFragment;
import com.soltetec.newstar.module.headline.viewpoint.detail.ViewPointDetailActivity;
import com.soltetec.newstar.module.home.list.StockRadioDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The headline screens with the stand-in answering: viewpoints, a viewpoint's video, a publisher, a special topic. */
@RunWith(BackendRunner.class)
public class HeadlineScreensTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void signedIn() {
        // MainActivity opens on this tab, so a test starts on home and clicks over to the headline
        // tab itself.
        MainActivity.currentTab = MainActivity.TAB_HOME;
        // Every test here runs as the account of this one phone; the commenter and liker name
        // asserted later comes from it.
        Callers.signIn("13900000021");
    }

    @After
    public void backToTheHomeTab() {
        // Leaves the static tab at home so the next main screen does not open on the tab this test
        // selected.
        MainActivity.currentTab = MainActivity.TAB_HOME;
    }

    /**
     * Clicks, runs 2 s so the click handler and its request finish, and takes the activity that
     * was started. It then runs 2 s more, so the new screen's own loads are done before the caller
     * asserts.
     */
    private Activity tap(View view) throws Exception {
        view.performClick();
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(2));
        return next;
    }

    @Test
    public void viewpointsAreCommentedAndLikedAndTheirVideoPlaysFromItsFileAddress() throws Exception {
        // Starts MainActivity straight away, skipping the launcher and its consent screens.
        FragmentActivity main = (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(1));
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HEADLINE).performClick();
        // Gives the headline tab time to build its channel strip before the switch event is
        // posted.
        host.run(Duration.ofSeconds(2));
        // The viewpoints channel, as switching to it from elsewhere asks for.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.soltetec.newstar.base.provider.event.SwitchHeadlineTabEvent("viewpoint"));
        // The switch lets the viewpoint channel's fragment attach and fetch its first page.
        host.run(Duration.ofSeconds(3));
        // Callers.fragment searches child fragment managers breadth first, so it finds the list
        // fragment that sits inside the headline pager.
        RecyclerView list = Callers.fragment(main, ViewPointListFragment.class).requireView().findViewById(R.id.recycler_view);
        // rowTexts scrolls to each row in turn and waits after the last one, so any page requested
        // at the end is loaded and read too.
        List<String> rows = Callers.rowTexts(host, list);
        // Ten a page, the last two of twelve on the next.
        assertTrue(rows.toString(), rows.containsAll(List.of("今天的调整是上车机会还是下车信号？我的看法是分化中找结构。", "王明远", "周末功课：下周三条主线。")));

        // rowWith returns null when no row has the text, and findViewById on null then throws, so
        // a missing row fails the test here.
        Activity detail = tap(Callers.rowWith(host, list, "今天的调整是上车机会还是下车信号？我的看法是分化中找结构。")
                .findViewById(com.soltetec.kepler.R.id.tv_content));
        assertTrue("viewpoint opened, not " + detail, detail instanceof ViewPointDetailActivity);
        RecyclerView comments = detail.findViewById(com.soltetec.kepler.R.id.rv_comment_list);
        assertTrue(Callers.rowTexts(host, comments).contains("说得很透彻，受教了"));
        // The count is a TextView nested inside the tv_like_count view, which takes the click as a
        // whole.
        assertEquals("20", ((android.widget.TextView) detail.findViewById(com.soltetec.kepler.R.id.tv_like_count)
                .findViewById(R.id.tv_bottom_like_count)).getText().toString());
        detail.findViewById(com.soltetec.kepler.R.id.tv_like_count).performClick();
        host.run(Duration.ofSeconds(2));
        // One like by the signed-in user: 20 becomes 21.
        assertEquals("21", ((android.widget.TextView) detail.findViewById(com.soltetec.kepler.R.id.tv_like_count)
                .findViewById(R.id.tv_bottom_like_count)).getText().toString());
        // The likers by name, under the viewpoint.
        List<String> detailRows = Callers.rowTexts(host, comments);
        // The liker line is part of the comment list, so it is read by scrolling that list.
        assertTrue(detailRows.toString(), detailRows.contains("用户0021 等21人觉得很赞"));
        // Closes the detail; the headline list held in list is used again below.
        detail.finish();

        // The comment button of a viewpoint no one has commented on: its page opens at the
        // comments, and a comment sent there shows in them.
        View comment = Callers.rowWith(host, list, "关注算力链的二次发酵。").findViewById(R.id.tv_comment);
        // With no comments, the button shows its plain label instead of a count.
        assertEquals("评论", ((android.widget.TextView) comment).getText().toString());
        Activity commented = tap(comment);
        assertTrue("viewpoint opened, not " + commented, commented instanceof ViewPointDetailActivity);
        // The empty state is one TextView whose text is two lines joined by \r\n, so the whole
        // string is matched.
        assertTrue(Host.visibleTexts(commented).toString(), Host.visibleTexts(commented).contains("暂无评论\r\n" + commented.getString(R.string.desc_no_data)));
        com.soltetec.newstar.support.widget.DefKeyBoard keyboard = commented.findViewById(com.soltetec.kepler.R.id.ek_bar);
        keyboard.getEtChat().setText("分化里找确定性");
        keyboard.getBtnSend().performClick();
        // Lets the comment request return and the comment list refresh.
        host.run(Duration.ofSeconds(2));
        // Both the author's name and the comment text must show after sending.
        assertTrue(Host.visibleTexts(commented).toString(), Host.visibleTexts(commented).containsAll(List.of("用户0021", "分化里找确定性")));
        commented.finish();

        // The video viewpoint: its address comes from the file service, and the player is given it.
        Activity video = tap(Callers.rowWith(host, list, "视频：三分钟看懂量价关系。").findViewById(R.id.tv_video_title));
        assertTrue("video opened, not " + video, video instanceof VideoDetailActivity);
        assertTrue(Host.visibleTexts(video).contains("三分钟看懂量价关系"));
        // Only the play tap on the cover hands the address to the player.
        video.findViewById(R.id.iv_video_cover_play).performClick();
        host.run(Duration.ofSeconds(2));
        // The VideoView sits somewhere inside pltv_video, so find walks that view's tree for the
        // first one.
        VideoView player = find(video.findViewById(R.id.pltv_video), VideoView.class);
        // The URI only has to end with the media path, so the host part of the address does not
        // matter.
        assertTrue(shadowOf(player).getVideoURIString(), shadowOf(player).getVideoURIString().endsWith("/files/media/video/m005.mp4"));
    }

    @Test
    public void aPublisherFromTheRadioListShowsHisChannelsAndIsFollowed() throws Exception {
        // Starts the radio detail screen on its own; its list of teachers is the way into a
        // publisher.
        Activity radio = host.start(new Intent(RuntimeEnvironment.getApplication(), StockRadioDetailActivity.class));
        host.run(Duration.ofSeconds(2));
        RecyclerView teachers = radio.findViewById(R.id.recycler_view);
        Activity publisher = tap(Callers.rowWith(host, teachers, "王明远"));
        assertTrue("publisher opened, not " + publisher, publisher instanceof PublisherHomeActivity);
        // Extra time for the publisher page's several requests: profile, rooms and moments.
        host.run(Duration.ofSeconds(2));
        List<String> texts = Host.visibleTexts(publisher);
        assertTrue(texts.toString(), texts.containsAll(List.of("王明远", "十五年市场经验，擅长盘面解读", "5200粉丝", "+ 关注")));
        // His first room, the contest's, is living now: the avatar wears the live border.
        assertEquals(View.VISIBLE, publisher.findViewById(R.id.iv_video_live_border).getVisibility());
        // The moments fragment is nested inside the publisher page, so it is found through
        // Callers.fragment.
        assertTrue(Callers.rowTexts(host, Callers.fragment((FragmentActivity) publisher,
                com.soltetec.newstar.module.headline.publisher.PublisherMomentFragment.class).requireView().findViewById(R.id.recycler_view))
                .contains("盘前精选：今日关注三大主线"));

        publisher.findViewById(com.soltetec.kepler.R.id.tv_focus).performClick();
        host.run(Duration.ofSeconds(3));
        texts = Host.visibleTexts(publisher);
        // Following counts the user in, 5200 becomes 5201, and the button label changes with it.
        assertTrue(texts.toString(), texts.contains("5201粉丝") && texts.contains("已关注"));

        // His viewpoints and audios on their own channels.
        ViewPager pages = publisher.findViewById(R.id.vp_publisher);
        // Page 0's texts are taken before the loop, so the loop starts at page 1.
        List<String> channels = Host.visibleTexts(publisher);
        for (int i = 1; i < pages.getAdapter().getCount(); i++) {
            pages.setCurrentItem(i);
            // Each page loads when it is selected, so the clock runs before its texts are read.
            host.run(Duration.ofSeconds(2));
            channels.addAll(Host.visibleTexts(publisher));
        }
        // Either viewpoint text passes, since only the rows laid out on that page are read.
        assertTrue(channels.toString(), channels.contains("周末功课：下周三条主线。") || channels.contains("今天的调整是上车机会还是下车信号？我的看法是分化中找结构。"));
        assertTrue(channels.toString(), channels.contains("早盘速递：开盘前你需要知道的"));
    }

    @Test
    public void aClosedPublisherPageLeavesItsMomentListOffTheEventBus() throws Exception {
        // Built with Robolectric's controller rather than Host, so the test can drive the
        // lifecycle down to destroy itself; the intent comes from PublisherHomeActivity.start
        // through intentOf.
        org.robolectric.android.controller.ActivityController<PublisherHomeActivity> page = org.robolectric.Robolectric.buildActivity(
                PublisherHomeActivity.class, Callers.intentOf(a -> PublisherHomeActivity.start(a, "t1"))).setup();
        host.run(Duration.ofSeconds(2));
        RecyclerView moments = Callers.fragment(page.get(),
                com.soltetec.newstar.module.headline.publisher.PublisherMomentFragment.class).requireView().findViewById(R.id.recycler_view);
        assertTrue(Callers.rowTexts(host, moments).contains("盘前精选：今日关注三大主线"));
        // Goes through pause, stop and destroy in order, as a real close would.
        page.pause().stop().destroy();
        // The moments adapter must have unregistered from the default EventBus once the page was
        // destroyed.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(moments.getAdapter()));
    }

    @Test
    public void aSpecialTopicShowsItsColumnsAndNewsAndAColumnIsFollowed() throws Exception {
        // The special topic's intent is taken from its createIntent through a throwaway caller,
        // then started through Host.
        Activity topic = host.start(Callers.intentOf(a -> a.startActivity(SpecialTopicActivity.Companion.createIntent(a, "xlhxg.tj.mrfp"))));
        host.run(Duration.ofSeconds(3));
        List<String> texts = Host.visibleTexts(topic);
        assertTrue(texts.toString(), texts.containsAll(List.of("每日复盘", "收盘后带你复盘全天行情", "盘前精选")));
        RecyclerView news = topic.findViewById(R.id.rv_news);
        assertTrue(Callers.rowTexts(host, news).contains("每日复盘：科技股领涨，量能温和放大"));
        RecyclerView columns = topic.findViewById(R.id.rv_column);
        // Follows the column from its row in the column list.
        Callers.rowWith(host, columns, "盘前精选").findViewById(com.soltetec.kepler.R.id.tv_focus).performClick();
        host.run(Duration.ofSeconds(2));
        topic.finish();
        // Opens the topic again, so the follow state shown comes from the backend and not from the
        // old screen.
        Activity again = host.start(Callers.intentOf(a -> a.startActivity(SpecialTopicActivity.Companion.createIntent(a, "xlhxg.tj.mrfp"))));
        host.run(Duration.ofSeconds(3));
        assertTrue(Callers.rowTexts(host, again.findViewById(R.id.rv_column)).contains("已关注"));
        // Its follow button, tapped again, unfollows it, and the stand-in keeps that.
        ((RecyclerView) again.findViewById(R.id.rv_column)).scrollToPosition(0);
        // Lets the list lay out row 0, so the activity-wide findViewById below finds that row's
        // button first.
        host.run(Duration.ofSeconds(1));
        android.widget.TextView focus = again.findViewById(com.soltetec.kepler.R.id.tv_focus);
        // The first row shows the column followed before.
        assertEquals("已关注", focus.getText().toString());
        focus.performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(Host.visibleTexts(again).toString(), Host.visibleTexts(again).containsAll(List.of("盘前精选", "+ 关注")));
        again.finish();
        // A third opening confirms the backend kept the unfollow.
        Activity third = host.start(Callers.intentOf(a -> a.startActivity(SpecialTopicActivity.Companion.createIntent(a, "xlhxg.tj.mrfp"))));
        host.run(Duration.ofSeconds(3));
        // No column row may still read as followed.
        assertFalse(Callers.rowTexts(host, third.findViewById(R.id.rv_column)).contains("已关注"));
    }

    @Test
    public void aColumnTheStandInDoesNotKnowShowsTheFailedLoadAndGoesBack() throws Exception {
        // C1 is a column the backend does not know, so the load fails.
        Activity section = host.start(Callers.intentOf(a -> com.soltetec.newstar.module.headline.section.SectionDetailActivity.start(a, "C1", "Column", "other")));
        // A failed request comes back on a background thread, so awaitText waits by the wall clock
        // as well as by the Host clock.
        Callers.awaitText(host, section, "加载失败，点击重试");
        assertTrue(Host.visibleTexts(section).contains("加载失败，点击重试"));
        // The back button on the error screen must still finish the activity.
        section.findViewById(R.id.ivBackWhite).performClick();
        assertTrue(section.isFinishing());
    }

    /**
     * Depth-first search that returns the view itself when it matches; otherwise the first
     * matching descendant, and null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
