/*
 * Drives MainActivity's headline tab under Robolectric against the BackendRunner backend. It
 * covers the top-news list with its banner and column strip, channels from the online config, the
 * channel dialog, the press wire, 7X24 flashes, the video channel, followed subjects and themes,
 * and the refresh header. Tests start signed out. The ones that follow or like sign in with their
 * own phone number, and one undoes its follow in a finally, because the backend keeps these
 * changes. Helpers open the tab, launch the app or tap a view, each advancing the Host clock
 * afterwards. find, shownTexts and followers read the resulting view trees.
 */
package com.soltetec.newstar.module.headline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.soltetec.backend.BackendServer;
import com.soltetec.backend.NewsStore;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.widget.banner.Banner;
import com.soltetec.newstar.module.headline.cailianpress.CailianNewsFragment;
import com.soltetec.newstar.module.headline.concern.ConcernSubjectFragment;
import com.soltetec.newstar.module.headline.concern.allsubject.MatterMainActivity;
import com.soltetec.newstar.module.headline.concern.allsubject.MatterMainFragment;
import com.soltetec.newstar.module.headline.concern.fragment.SubjectColumnFragment;
import com.soltetec.newstar.module.headline.concern.seachsubject.SubjectSearchActivity;
import com.soltetec.newstar.module.headline.concern.subject.SubjectFragment;
import com.soltetec.newstar.module.headline.section.SectionDetailActivity;
import com.soltetec.newstar.module.headline.section.ThemeDetailActivity;
import com.soltetec.newstar.module.headline.topnews.TopNewsFragment;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.main.PrivacyDialogActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.news.financialnews.realtimenews.RealTimeFragment;
import com.soltetec.newstar.support.widget.RefreshLottieHeader;
import com.soltetec.newstar.module.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The main screen's headline tab with the stand-in answering: top news, channels, 7x24, the followed subjects. */
@RunWith(BackendRunner.class)
public class HeadlineTabTest {

    /**
     * A fresh Host per test instance, so activities and clock state are not shared between tests.
     */
    private final Host host = new Host();

    @Before
    public void signedOut() {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        // Clears the stored user, so a user signed in by an earlier test does not carry over.
        UserHelper.getInstance().updateUser(null, false);
    }

    /** The tab a test leaves selected would be the one the next main screen opens on. */
    @After
    public void backToTheHomeTab() {
        MainActivity.currentTab = MainActivity.TAB_HOME;
    }

    /**
     * Clicks the tab bar child at index TAB_HEADLINE, so the order of the tab bar's children must
     * match those constants. The 4 s run lets the channel pager and its first page requests
     * finish. The cast requires main to be a FragmentActivity.
     */
    private FragmentActivity openHeadline(Activity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HEADLINE).performClick();
        host.run(Duration.ofSeconds(4));
        return (FragmentActivity) main;
    }

    /**
     * Starts MainActivity directly instead of through launch, so the launcher's consent flow is
     * skipped.
     */
    private FragmentActivity openHeadline() throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(1));
        return openHeadline(main);
    }

    /** Starts the app from its launcher, agreeing to the terms if they come up; answers the main screen. */
    private Activity launch() throws Exception {
        // Starts from the launcher intent Host supplies, so the app goes through its start
        // screens.
        host.start(Host.launcherIntent());
        Activity main = null;
        // Up to 20 one-second rounds; the loop stops as soon as a MainActivity has been started.
        for (int i = 0; i < 20 && !(main instanceof MainActivity); i++) {
            host.run(Duration.ofSeconds(1));
            Activity next = host.startNext();
            // Agrees to the terms by the dialog's right button, so the start can go on to the main
            // screen.
            if (next instanceof PrivacyDialogActivity) {
                next.findViewById(R.id.right).performClick();
            }
            // A round that starts nothing keeps the last activity. After 20 rounds without the
            // main screen, the result may be another screen, which the caller's assertion catches.
            main = next == null ? main : next;
        }
        return main;
    }

    /**
     * Same click, run, take and run sequence as in the screens test, so the returned activity has
     * done its first loads.
     */
    private Activity tap(View view) throws Exception {
        view.performClick();
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(2));
        return next;
    }

    @Test
    public void topNewsPagesAndOpensItsArticlesTopicsAndColumns() throws Exception {
        // The top-news channel is the one the tab's pager opens on first here.
        FragmentActivity main = openHeadline();
        TopNewsFragment top = Callers.fragment(main, TopNewsFragment.class);
        RecyclerView list = top.requireView().findViewById(com.soltetec.kepler.R.id.recyclerView);
        // Scrolled to its end, the list asks for the page after the first twenty.
        List<String> rows = Callers.rowTexts(host, list);
        assertTrue(rows.toString(), rows.containsAll(List.of("每日复盘：科技股领涨，量能温和放大", "央行开展逆回购操作 市场流动性保持合理充裕",
                "独家", "盘前精选：今日关注三大主线", "算力租赁价格上涨")));

        // The banner's title: a tap on it opens the banner's article.
        list.scrollToPosition(0);
        host.run(Duration.ofSeconds(1));
        // findViewByPosition(0) only works because row 0 was just scrolled into view.
        Banner banner = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.bannerViewPager);
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so the current
        // page is found by adapter position.
        RecyclerView bannerPages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        View bannerPage = bannerPages.findViewHolderForAdapterPosition(banner.getViewPager2().getCurrentItem()).itemView;
        TextView bannerTitle = bannerPage.findViewById(R.id.tvTopBannerTitle);
        String bannerNews = bannerTitle.getText().toString();
        // The banner may rest on any of its three items, so the title is checked against all of
        // them.
        assertTrue(bannerNews, List.of("央行开展逆回购操作 市场流动性保持合理充裕", "多部门联合发文 支持科技企业上市融资",
                "前十月规模以上工业增加值同比增长").contains(bannerNews));
        // tapOn sends a real touch, so the click goes to whatever view handles the title's spot on
        // the page.
        Activity bannerArticle = tapOn(bannerPage, bannerTitle);
        assertTrue("banner article opened, not " + bannerArticle, bannerArticle instanceof WebViewActivity);
        // The expected id follows from the title: a title starting with 央行 gives n101, one
        // starting with 多部门 gives n102, and any other gives n103.
        assertTrue(Callers.loadedUrl(host, bannerArticle).contains("id=" + (bannerNews.startsWith("央行") ? "n101" : bannerNews.startsWith("多部门") ? "n102" : "n103")));

        Activity article = tap(Callers.rowWith(host, list, "沪深两市成交额连续五日破万亿"));
        assertTrue("article opened, not " + article, article instanceof WebViewActivity);
        // A plain news row opens a web page that carries its id.
        assertTrue(Callers.loadedUrl(host, article).contains("n104"));
        Activity topic = tap(Callers.rowWith(host, list, "每日复盘：科技股领涨，量能温和放大"));
        assertTrue("topic opened, not " + topic, topic instanceof WebViewActivity);
        // A topic row also opens in WebViewActivity, with its own id.
        assertTrue(Callers.loadedUrl(host, topic).contains("n200"));

        // The column strip: a column's card opens the column with its news.
        RecyclerView columns = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.rvRecColumnsItem);
        // The click target is the card's rlSubjectColumn inside the first child of the strip.
        Activity column = tap(columns.getChildAt(0).findViewById(R.id.rlSubjectColumn));
        assertTrue("column opened, not " + column, column instanceof SectionDetailActivity);
        // Gives the column's news list time to load after the screen's own first loads.
        host.run(Duration.ofSeconds(2));
        // Its news shows as it opens, without a pull.
        List<String> texts = Host.visibleTexts(column);
        assertTrue(texts.toString(), texts.contains("盘前精选") && texts.contains("1.2万粉丝") && texts.contains("盘前精选：今日关注三大主线"));
    }

    /** Taps the view where it is on its page, as a finger would: the touch goes to whatever takes it there. */
    private Activity tapOn(View page, View view) throws Exception {
        // Starts at the view's centre in its own coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // Adds each ancestor's offset up to the page, so page must be an ancestor of view. For
        // example, a 100 by 40 view at left 10, top 20 inside a parent at left 0, top 300 gives x
        // = 50 + 10 + 0 = 60 and y = 20 + 20 + 300 = 340.
        for (View each = view; each != page; each = (View) each.getParent()) {
            x += each.getLeft();
            y += each.getTop();
        }
        long now = SystemClock.uptimeMillis();
        // Down and then up at one point, 50 ms apart, make a tap; both events go to the page so
        // its normal touch dispatch picks the target.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The rest follows tap: run, take the started activity, run again.
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(2));
        return next;
    }

    @Test
    public void channelsFromTheOnlineConfigAndTheChannelDialogShowPressWireAndFlashes() throws Exception {
        // A start from the launcher: the online config fetched at the start has the press-wire channel.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity main = launch();
        // Fails with the screen reached when the terms or start flow did not end on the main
        // screen.
        assertTrue("main screen reached, not " + main, main instanceof MainActivity);
        host.run(Duration.ofSeconds(2));
        FragmentActivity headline = openHeadline(main);
        // The press-wire channel comes from the online config fetched during the launch.
        assertTrue(Host.visibleTexts(headline).contains("电报"));
        ViewPager pager = headline.findViewById(R.id.new_home_view_page);
        // Page index 2 is where this config puts the press-wire channel.
        pager.setCurrentItem(2);
        host.run(Duration.ofSeconds(3));
        // The wire fragment is nested in the pager, so it is found by class through the fragment
        // trees.
        CailianNewsFragment wire = Callers.fragment(headline, CailianNewsFragment.class);
        RecyclerView wireList = wire.requireView().findViewById(com.soltetec.kepler.R.id.recyclerView);
        List<String> wireRows = Callers.rowTexts(host, wireList);
        // Scrolled to its end, the list gets the next page, then ends.
        assertTrue(wireRows.toString(), wireRows.contains("电报：锂电池产业链回暖") && wireRows.contains("电报：医药股分化")
                && wireRows.contains("电报：银行板块尾盘拉升"));
        // Scrolls to the last item, the footer, after rowTexts has already loaded the next page.
        wireList.scrollToPosition(wireList.getAdapter().getItemCount() - 1);
        host.run(Duration.ofSeconds(2));
        // shownTexts keeps only views that are shown, so the footer's hidden loading text does not
        // count.
        List<String> wireEnd = shownTexts(wire.requireView());
        // At the end the footer reads no more and no longer shows the loading text.
        assertTrue(wireEnd.toString(), wireEnd.contains("电报：银行板块尾盘拉升") && wireEnd.contains("没有更多了") && !wireEnd.contains("加载中…"));

        // The channel dialog offers the config's other channels; 7X24 joins the strip.
        headline.findViewById(R.id.flMoreTab).performClick();
        // Lets the channel dialog open so getLatestDialog returns it.
        host.run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Looks for the TextView whose text is exactly 7X24 anywhere in the dialog's window.
        View channel = find(dialog.getWindow().getDecorView(), "7X24");
        assertNotNull("channel 7X24 offered", channel);
        // Climbs to the first ancestor with a click listener, since the label itself may not
        // listen.
        while (!channel.hasOnClickListeners()) {
            channel = (View) channel.getParent();
        }
        channel.performClick();
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(headline).contains("7X24"));
        // The channel joins the strip as page 3 and becomes the current page.
        assertEquals(3, pager.getCurrentItem());
        RealTimeFragment flashes = Callers.fragment(headline, RealTimeFragment.class);
        // The list sits inside a refresh-and-load-more wrapper, so it is reached through two
        // lookups.
        RecyclerView flashList = flashes.requireView().findViewById(R.id.rlmrv).findViewById(R.id.rv_refresh_load_more);
        List<String> flashRows = Callers.rowTexts(host, flashList);
        // Twenty flashes, then the older six when the list is pulled up at its end.
        assertTrue(flashRows.toString(), flashRows.contains("【上交所：本周将有五只新股申购】据报道，上交所：本周将有五只新股申购。"));
        // The first page holds twenty flashes; the older ones are not there yet.
        assertFalse(flashRows.contains("【期货夜盘收盘】据报道，期货夜盘收盘。"));
        // Calls onLoadMore directly in place of a pull at the list's end.
        flashes.onLoadMore();
        host.run(Duration.ofSeconds(2));
        // The older six are read after the load more.
        assertTrue(Callers.rowTexts(host, flashList).contains("【期货夜盘收盘】据报道，期货夜盘收盘。"));

        // The video channel lists the videos; one opens its page.
        headline.findViewById(R.id.flMoreTab).performClick();
        host.run(Duration.ofSeconds(1));
        // The dialog is opened again, so this is a new dialog and must be fetched again.
        View videos = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "视频");
        assertNotNull("channel 视频 offered", videos);
        while (!videos.hasOnClickListeners()) {
            videos = (View) videos.getParent();
        }
        videos.performClick();
        host.run(Duration.ofSeconds(3));
        List<String> videoTexts = Host.visibleTexts(headline);
        // Both video titles must show on the newly chosen video channel.
        assertTrue(videoTexts.toString(), videoTexts.contains("三分钟看懂今日盘面") && videoTexts.contains("人工智能：算力需求持续旺盛"));
        // The video channel's fragment holds the list the row is taken from.
        RecyclerView videoList = Callers.fragment(headline, com.soltetec.newstar.module.headline.recommend.RecommendVideoListFragment.class)
                .requireView().findViewById(R.id.rv);
        Activity video = tap(Callers.rowWith(host, videoList, "三分钟看懂今日盘面"));
        assertTrue("video opened, not " + video, video instanceof com.soltetec.newstar.module.headline.detail.VideoDetailActivity);
        assertTrue(Host.visibleTexts(video).toString(), Host.visibleTexts(video).contains("三分钟看懂今日盘面"));
        // Closes the video page and goes back to the flash page, so the flashes fragment is
        // current for the refresh.
        video.finish();
        pager.setCurrentItem(3);
        host.run(Duration.ofSeconds(2));

        // A flash published now is on top after a refresh.
        NewsStore.of(BackendServer.get()).publishFlash("【刚刚：两市成交额突破万亿】");
        ((com.soltetec.newstar.support.widget.RefreshLoadMoreRecyclerView) flashes.requireView().findViewById(R.id.rlmrv))
                .getRefreshLayout().autoRefresh();
        // Gives the refresh request time to return and the list to rebind.
        host.run(Duration.ofSeconds(3));
        // The first row text starting with 【 is the newest flash; when there is none, orElse gives
        // an empty string and the equality fails.
        assertEquals("【刚刚：两市成交额突破万亿】", Callers.rowTexts(host, flashList).stream()
                .filter(text -> text.startsWith("【")).findFirst().orElse(""));
    }

    @Test
    public void theChannelDialogOpenedAgainOffersTheConfigsChannelsAsAtFirst() throws Exception {
        // Opens the headline tab signed out, as set in the before method.
        FragmentActivity headline = openHeadline();
        List<List<String>> offered = new java.util.ArrayList<>();
        // Two rounds; each opens the dialog and gathers everything it offers.
        for (int open = 0; open < 2; open++) {
            // Opened, then left by back without a change: no list of the user's is saved.
            headline.findViewById(R.id.flMoreTab).performClick();
            host.run(Duration.ofSeconds(1));
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<String> texts = new java.util.ArrayList<>();
            // collect reads every visible text in the dialog's window, in order.
            Callers.collect(dialog.getWindow().getDecorView(), texts);
            offered.add(texts);
            // Cancelling acts as back: the dialog closes with no change chosen.
            dialog.cancel();
            host.run(Duration.ofSeconds(1));
        }
        // The config's 7X24 is offered, and 自选 is not.
        assertTrue(offered.toString(), offered.get(0).contains("7X24") && !offered.get(0).contains("自选"));
        // The second opening offers exactly the list of the first.
        assertEquals(offered.get(0), offered.get(1));
    }

    @Test
    public void theHeadlineTabLeavesTheEventBusWithItsViewAndTakesTheSwitchToViewpointsWhenItComesBack() throws Exception {
        FragmentActivity main = openHeadline();
        // Takes the headline fragment itself, found through the nested fragment trees.
        HeadlineFragment headline = Callers.fragment(main, HeadlineFragment.class);
        // Its view destroyed, as a back stack keeps a fragment: a switch event then has no tabs to touch.
        main.getSupportFragmentManager().beginTransaction().detach(headline).commitNow();
        // Once its view is gone, the fragment must no longer be registered on the EventBus.
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(headline));
        // Attaching builds the view again; the run then lets the tabs rebuild.
        main.getSupportFragmentManager().beginTransaction().attach(headline).commitNow();
        host.run(Duration.ofSeconds(2));
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.soltetec.newstar.base.provider.event.SwitchHeadlineTabEvent("viewpoint"));
        host.run(Duration.ofSeconds(2));
        ViewPager pager = main.findViewById(R.id.new_home_view_page);
        // The adapter's item at the current page must be the viewpoint channel after the switch.
        assertEquals("viewpoint", ((HeadlineTabAdapter) pager.getAdapter()).getItemAt(pager.getCurrentItem()).getNewsType());
    }

    @Test
    public void subjectsFoundByBrowsingAndSearchingAndFollowedFillTheFollowFeed() throws Exception {
        // A phone used by no other test, so this user's follows start empty.
        Callers.signIn("13900000011");
        FragmentActivity main = openHeadline();
        ViewPager pager = main.findViewById(R.id.new_home_view_page);
        // Page 0 is the follow channel.
        pager.setCurrentItem(0);
        host.run(Duration.ofSeconds(3));
        // Following nothing yet: the hot themes.
        ConcernSubjectFragment concern = Callers.fragment(main, ConcernSubjectFragment.class);
        List<String> hot = Callers.rowTexts(host, concern.requireView().findViewById(R.id.rvHotSubjectList));
        // The hot themes list some themes but not every one.
        assertTrue(hot.toString(), hot.contains("芯片国产化") && hot.contains("创新药") && !hot.contains("光伏储能"));

        // All subjects, by label: following one counts its follower.
        Activity matter = tap(concern.requireView().findViewById(R.id.tvAllSubject));
        assertTrue("all subjects opened, not " + matter, matter instanceof MatterMainActivity);
        assertTrue(Host.visibleTexts(matter).containsAll(List.of("科技", "新能源", "医药")));
        RecyclerView subjects = Callers.fragment((FragmentActivity) matter, SubjectFragment.class).requireView().findViewById(R.id.recycler_view);
        // A follower count from the backend's data shows on a subject row.
        assertTrue(Callers.rowTexts(host, subjects).contains("9300人关注"));
        // The returned activity is not used, since following opens no screen.
        tap(Callers.rowWith(host, subjects, "芯片国产化").findViewById(R.id.llSubjectFollowBtn));
        // Following adds this user: 9300 becomes 9301.
        assertTrue(Callers.rowTexts(host, subjects).toString(), Callers.rowTexts(host, subjects).contains("9301人关注"));

        // The subject search finds a theme by part of its name; following it from there.
        long now = SystemClock.uptimeMillis();
        // Only a down event is sent, at (1, 1), and startNext is called with no run, so the panel
        // must start the search on the down itself.
        matter.findViewById(R.id.llSearchPanel).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Activity search = host.startNext();
        assertTrue("subject search opened, not " + search, search instanceof SubjectSearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("能源");
        // Gives the search for the typed text time to return.
        host.run(Duration.ofSeconds(3));
        RecyclerView found = search.findViewById(R.id.rvSearchSubjectList);
        List<String> results = Callers.rowTexts(host, found);
        // Part of a name is enough to match, and themes that do not contain the text are left out.
        assertTrue(results.toString(), results.contains("新能源车") && !results.contains("光伏储能"));
        // Follows the match from the search result.
        tap(Callers.rowWith(host, found, "新能源车").findViewById(R.id.llSubjectFollowBtn));
        search.finish();
        matter.finish();
        // Lets the two closed screens finish before going back to the tab.
        host.run(Duration.ofSeconds(1));

        // Back on the follow channel: the feed of the followed themes.
        pager.setCurrentItem(1);
        // Selecting another page and then page 0 again makes the follow channel show anew, now
        // with followed themes.
        host.run(Duration.ofSeconds(1));
        pager.setCurrentItem(0);
        host.run(Duration.ofSeconds(3));
        // With themes followed, the channel shows its feed fragment rather than the hot list.
        SubjectColumnFragment themes = Callers.fragment(main, SubjectColumnFragment.class);
        List<String> feed = Callers.rowTexts(host, themes.requireView().findViewById(R.id.rvContentList));
        assertTrue(feed.toString(), feed.contains("芯片国产化：设备环节订单加速") && feed.contains("新能源车：渗透率突破新高"));
        // News of themes not followed stays out of the feed.
        assertFalse(feed.contains("人工智能：大模型应用加速落地"));
    }

    @Test
    public void aThemeIsFollowedAndItsNewsLikedAndBothCountsStay() throws Exception {
        // Its own phone, so the follow and like counts here start from the backend's data.
        Callers.signIn("13900000012");
        FragmentActivity main = openHeadline();
        ((ViewPager) main.findViewById(R.id.new_home_view_page)).setCurrentItem(0);
        // Lets the follow channel load its hot themes.
        host.run(Duration.ofSeconds(3));
        // A hot theme of the follow channel: its news shows as it opens, without a pull.
        Activity theme = tap(Callers.rowWith(host, Callers.fragment(main, ConcernSubjectFragment.class).requireView()
                .findViewById(R.id.rvHotSubjectList), "创新药"));
        // A hot theme row opens ThemeDetailActivity.
        assertTrue("theme opened, not " + theme, theme instanceof ThemeDetailActivity);
        List<String> texts = Host.visibleTexts(theme);
        // The theme's count and news show at once.
        assertTrue(texts.toString(), texts.contains("5600人关注") && texts.contains("创新药：出海授权再落一单"));
        // ivConcernLabel follows the theme.
        theme.findViewById(R.id.ivConcernLabel).performClick();
        host.run(Duration.ofSeconds(2));
        RecyclerView news = Callers.fragment((FragmentActivity) theme,
                com.soltetec.newstar.module.headline.section.fragment.SectionListFragment.class).requireView().findViewById(R.id.rvContentList);
        View row = Callers.rowWith(host, news, "创新药：出海授权再落一单");
        // The like count is nested inside the tvLike view, which takes the click.
        assertEquals("18", ((TextView) row.findViewById(R.id.tvLike).findViewById(R.id.tv_like_count)).getText().toString());
        row.findViewById(R.id.tvLike).performClick();
        host.run(Duration.ofSeconds(2));
        theme.finish();

        // Opened again: the stand-in kept the follow and the like.
        Activity again = host.start(Callers.intentOf(a -> ThemeDetailActivity.launch(a, "tc_drug", "创新药", "follow_hotticai")));
        host.run(Duration.ofSeconds(3));
        // The follow was kept: 5600 became 5601.
        assertTrue(Host.visibleTexts(again).toString(), Host.visibleTexts(again).contains("5601人关注"));
        RecyclerView newsAgain = Callers.fragment((FragmentActivity) again,
                com.soltetec.newstar.module.headline.section.fragment.SectionListFragment.class).requireView().findViewById(R.id.rvContentList);
        // The like was kept: 18 became 19.
        assertEquals("19", ((TextView) Callers.rowWith(host, newsAgain, "创新药：出海授权再落一单").findViewById(R.id.tvLike)
                .findViewById(R.id.tv_like_count)).getText().toString());
    }

    @Test
    public void allSubjectsPulledToRefreshShowTheFollowerCountsAnew() throws Exception {
        // Its own phone, so its follow is separate from the other tests'.
        Callers.signIn("13900000013");
        // Starts the all-subjects screen directly through its companion start.
        Activity matter = host.start(Callers.intentOf(a -> MatterMainActivity.Companion.start(a)));
        host.run(Duration.ofSeconds(3));
        RecyclerView subjects = Callers.fragment((FragmentActivity) matter, SubjectFragment.class).requireView().findViewById(R.id.recycler_view);
        // Reads the count the screen shows before anything changes.
        long before = followers(Callers.rowWith(host, subjects, "芯片国产化"));
        // Followed meanwhile elsewhere; a pull on the page asks for the counts again.
        HttpApiFactory.getNewStockApi().doUserConcern(UserHelper.getInstance().getToken(), "101", "tc_chip", "com.soltetec.kepler", "1")
                .toBlocking().first();
        // From here the follow has been made, so the finally undoes it whatever the assertion
        // does.
        try {
            ((com.scwang.smartrefresh.layout.SmartRefreshLayout) Callers.fragment((FragmentActivity) matter, MatterMainFragment.class)
                    .requireView().findViewById(com.soltetec.kepler.R.id.refresh_layout)).autoRefresh();
            // The pull's request returns, and the subject list rebinds.
            host.run(Duration.ofSeconds(3));
            // The count goes up by exactly the one follow made through the API.
            assertEquals(before + 1, followers(Callers.rowWith(host, subjects, "芯片国产化")));
        } finally {
            // The other tests count this theme's followers from the data set's figure.
            HttpApiFactory.getNewStockApi().disUserConcern(UserHelper.getInstance().getToken(), "101", "tc_chip", "com.soltetec.kepler", "1")
                    .toBlocking().first();
        }
    }

    @Test
    public void theRefreshHeaderPlaysItsAnimationWhileRefreshing() throws Exception {
        // No sign in is needed, since the header is driven directly.
        Activity matter = host.start(Callers.intentOf(a -> MatterMainActivity.Companion.start(a)));
        host.run(Duration.ofSeconds(3));
        ViewGroup layout = Callers.fragment((FragmentActivity) matter, MatterMainFragment.class)
                .requireView().findViewById(com.soltetec.kepler.R.id.refresh_layout);
        // The refresh header is the refresh layout's first child.
        RefreshLottieHeader header = (RefreshLottieHeader) layout.getChildAt(0);
        // What the layout calls once a pull is let go past the header.
        header.onStartAnimator(null, 0, 0);
        host.run(Duration.ofSeconds(1));
        // The header's first child is the Lottie view, which must be playing.
        assertTrue(((LottieAnimationView) header.getChildAt(0)).isAnimating());
    }

    /** The follower count a subject row shows ("9300人关注"). */
    private static long followers(View row) {
        // Takes the first shown text ending in 人关注 and strips that suffix: "9300人关注" gives 9300.
        // Long.parseLong throws when the rest is not a whole number.
        for (String text : shownTexts(row)) {
            if (text.endsWith("人关注")) {
                return Long.parseLong(text.substring(0, text.length() - "人关注".length()));
            }
        }
        // With no count in the row, the assertion error lists what the row did show.
        throw new AssertionError("no follower count in " + shownTexts(row));
    }

    /** The texts shown in the view and its children. */
    private static List<String> shownTexts(View view) {
        // Preorder walk: a view's own text comes before its children's texts.
        List<String> texts = new java.util.ArrayList<>();
        // isShown needs the view and all its ancestors to be visible, which is stricter than the
        // visibility check in Callers.collect.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // A group that is not shown is skipped with all its children.
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View find(View view, String text) {
        // contentEquals compares characters, so styled text matches too; only an exact, whole-text
        // match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first: the first match in child order wins, and null is returned when no TextView
        // has the text.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
