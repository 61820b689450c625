/*
 * Drives the main screen's home tab under BackendRunner and checks what the user would see and
 * where taps lead. Each test starts MainActivity through Host and lets Host.run advance the clock
 * so loads and timers fire, then reads visible texts and list rows. A few tests read private
 * fields of NiceHomeFragment and its delegates by reflection. host.startNext hands back the
 * activity that the last tap launched. The @Before step opens on the home tab with no user signed
 * in, so tests that need a qualified user sign in and backdate the login time themselves. Hiding
 * and showing the home page is done by switching to the message tab and back.
 */
package com.soltetec.newstar.module.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lzx.starrysky.manager.MusicManager;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.home.adapter.BannerViewAdapter;
import com.soltetec.newstar.module.home.delegate.HomeHotLiveDelegate;
import com.soltetec.newstar.module.home.list.StockRadioDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.quote.quote.quotelist.format.StockFormatter;
import com.soltetec.newstar.module.quote.select.examine.AiExamineActivity;
import com.soltetec.newstar.module.report.ResearchNuggetHomeActivity;
import com.soltetec.newstar.module.select.TodayFocusFragment;
import com.soltetec.newstar.module.webview.WebViewActivity;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.sina.ggt.httpprovider.data.QuoteSector;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import rx.Subscription;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's home tab with the stand-in answering: its sections, the stock radio, the tool icons. */
@RunWith(BackendRunner.class)
public class HomeTabTest {

    /**
     * JUnit makes a new test-class instance for every test method, so each test gets its own Host.
     */
    private final Host host = new Host();

    @Before
    public void signedOutOnTheHomeTab() {
        // currentTab is static and outlives a test, so it is reset here before MainActivity starts
        // and decides which tab to open.
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
    }

    private FragmentActivity openHome() throws Exception {
        FragmentActivity main = (FragmentActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Four seconds of clock lets the home sections finish loading before any test reads them.
        host.run(Duration.ofSeconds(4));
        return main;
    }

    private static View home(FragmentActivity main) {
        return homeFragment(main).requireView();
    }

    /**
     * Searches the activity's fragments for the home fragment; failing with AssertionError gives a
     * clear message instead of a NullPointerException later.
     */
    private static Fragment homeFragment(FragmentActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NiceHomeFragment) {
                return fragment;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Another tab and back: the home page leaves the user's sight and becomes visible again. */
    private void leaveAndReturn(FragmentActivity main) throws InterruptedException {
        ((MainActivity) main).selectTab(MainActivity.TAB_MESSAGE);
        // The second leg waits longer, 3 s, so the home page can reload once it is visible again.
        host.run(Duration.ofSeconds(1));
        ((MainActivity) main).selectTab(MainActivity.TAB_HOME);
        host.run(Duration.ofSeconds(3));
    }

    @Test
    public void homeTabShowsTheSectionsAndPlaysARadioItem() throws Exception {
        FragmentActivity main = openHome();
        List<String> texts = Host.visibleTexts(main);
        View home = home(main);
        // Two banners of the home position are running now (the third has ended).
        assertEquals(2, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertTrue(texts.toString(), texts.contains("盘前必读：三条消息影响今日走势"));
        // The search bar's hint: one of the Shanghai and Shenzhen stocks searched most.
        TextView bar = home.findViewById(R.id.tv_search);
        // The hint arrives later than the first load: runUntil advances the clock until the prefix
        // shows, giving up after 20 s.
        MarketViews.runUntil(host, () -> bar.getText().toString().startsWith("大家都在搜："), Duration.ofSeconds(20));
        // The name after the prefix must be one of these stocks; which one may differ between
        // runs, so any of them is accepted.
        assertTrue(bar.getText().toString(), List.of("华辰电子", "平安银行", "贵州茅台", "宁德时代", "江海重工", "云启软件")
                .contains(bar.getText().toString().substring("大家都在搜：".length())));
        // The message strip opens its article.
        MarketViews.tapText(main, "盘前必读：三条消息影响今日走势");
        Activity message = host.startNext();
        assertTrue("message article opened, not " + message, message instanceof WebViewActivity);
        // The loaded URL carries the message's id.
        assertTrue(Callers.loadedUrl(host, message).contains("n301"));
        message.finish();
        // The AI diagnosis card counts the stand-in's diagnosed stocks; its action opens the diagnosis.
        TextView examined = home.findViewById(R.id.tv_history_examine_count);
        // Waits until the count is plain digits, meaning the diagnosed-stock count has arrived.
        MarketViews.runUntil(host, () -> examined.getText().toString().matches("\\d+"), Duration.ofSeconds(10));
        assertTrue(examined.isShown());
        MarketViews.tapText(main, "AI诊股");
        Activity examine = host.startNext();
        assertTrue("diagnosis opened, not " + examine, examine instanceof AiExamineActivity);
        examine.finish();
        // Four of the five live rooms (those living first; the reserved one of the third teacher is left out);
        // the radio's four audios; the pools a guest may see.
        List<String> lives = Callers.rowTexts(host, home.findViewById(R.id.rv_hot_live));
        assertTrue(lives.toString(), lives.size() == 4 && lives.containsAll(List.of("今日大赛战况点评", "午间盘面解读", "金价冲高回落怎么看", "下周行情展望")));
        assertFalse(lives.contains("科技赛道月度复盘"));
        // The radio card and today's choice card both contain a list with id rv_radio, so each
        // lookup goes through its own container first.
        List<String> radio = Callers.rowTexts(host, home.findViewById(R.id.ll_stock_radio_container).findViewById(R.id.rv_radio));
        assertTrue(radio.toString(), radio.containsAll(List.of("早盘速递：开盘前你需要知道的", "王明远", "3000", "夜读财经：一周热点回顾", "1500")));
        // Back at its top, the card shows its four audios at once, each a row of its own height.
        RecyclerView radioList = home.findViewById(R.id.ll_stock_radio_container).findViewById(R.id.rv_radio);
        // rowTexts may scroll the list, so it is brought back to the top before reading only the
        // rows laid out on screen.
        radioList.scrollToPosition(0);
        host.run(Duration.ofMillis(200));
        // shownRowTexts reads only rows currently laid out, unlike rowTexts.
        List<String> radioShown = Callers.shownRowTexts(radioList);
        assertTrue(radioShown.toString(), radioShown.containsAll(List.of("早盘速递：开盘前你需要知道的", "午间快评：上午走势回顾", "收盘点睛：明日怎么看", "夜读财经：一周热点回顾")));
        List<String> pools = Callers.rowTexts(host, home.findViewById(R.id.rv_special_stock));
        assertTrue(pools.toString(), pools.containsAll(List.of("波段狙击", "+6.32%", "尾盘擒牛", "-1.05%")));
        assertFalse(pools.contains("涨停先锋"));

        // The text live opens its teacher's publisher home, with the teacher's room.
        Callers.rowWith(host, home.findViewById(R.id.rv_hot_live), "午间盘面解读").findViewById(R.id.rl_item_container).performClick();
        Activity publisher = host.startNext();
        assertTrue("publisher opened, not " + publisher, publisher instanceof PublisherHomeActivity);
        host.run(Duration.ofSeconds(3));
        List<String> room = Host.visibleTexts(publisher);
        assertTrue(room.toString(), room.containsAll(List.of("李清和", "黄金早知道", "金价冲高回落怎么看")));
        publisher.finish();

        // Today's choice: its first pick opens as an article.
        RecyclerView choice = home.findViewById(R.id.ll_today_choice_container).findViewById(R.id.rv_radio);
        assertEquals(4, choice.getAdapter().getItemCount());
        // The row's container id here comes from the kepler module's R class rather than this
        // app's R.
        choice.findViewHolderForAdapterPosition(0).itemView.findViewById(com.soltetec.kepler.R.id.rl_item_container).performClick();
        Activity article = host.startNext();
        assertTrue("article opened, not " + article, article instanceof WebViewActivity);
        assertTrue(Callers.loadedUrl(host, article).contains("c601"));

        // Playing the first radio item fetches its address and plays it.
        radioList.scrollToPosition(0);
        host.run(Duration.ofMillis(200));
        // fl_pause_container is the play control of the first row; playback needs 2 s for the
        // address fetch before the check.
        radioList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_pause_container).performClick();
        host.run(Duration.ofSeconds(2));
        // The song id checked is the first radio item's id, a501.
        assertTrue(MusicManager.getInstance().isCurrentSongPlaying("a501"));

        // Tapping the card's title opens the full stock radio list.
        home.findViewById(R.id.rl_title_container).performClick();
        Activity detail = host.startNext();
        assertTrue("stock radio list opened, not " + detail, detail instanceof StockRadioDetailActivity);
        host.run(Duration.ofSeconds(2));
        List<String> teachers = Callers.rowTexts(host, detail.findViewById(R.id.recycler_view));
        assertTrue(teachers.toString(), teachers.contains("李清和") && teachers.contains("趋势交易研究者"));
        // Teacher 赵一凡 is absent from the full radio list.
        assertFalse(teachers.contains("赵一凡"));
    }

    @Test
    public void aWeekLongUserGetsTheToolIconsThatOpenTheReports() throws Exception {
        // Signing in and backdating the login time by 8 days happen before the home tab opens, so
        // its first load already sees a user of over a week.
        Callers.signIn("13900000001");
        SpUtils.putLong("NewUserHelper", "login_time", System.currentTimeMillis() - Duration.ofDays(8).toMillis());
        FragmentActivity main = openHome();
        List<String> texts = Host.visibleTexts(main);
        // Ten icons at most: the eleventh is not shown.
        assertTrue(texts.toString(), texts.contains("研报精华") && texts.contains("投资课堂"));
        assertFalse(texts.contains("财经日历"));

        RecyclerView icons = home(main).findViewById(R.id.rv_tools_box_list);
        // The first icon opens the research report home.
        icons.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity nugget = host.startNext();
        assertTrue("report home opened, not " + nugget, nugget instanceof ResearchNuggetHomeActivity);
        host.run(Duration.ofSeconds(3));
        List<String> reports = Host.visibleTexts(nugget);
        assertTrue(reports.toString(), reports.contains("华辰电子：订单饱满，业绩高增") && reports.contains("南岭能源：情绪拐点出现"));
    }

    @Test
    public void theToolIconsAndTheDiagnosisCardFollowWhetherTheUserQualifies() throws Exception {
        FragmentActivity main = openHome();
        // Here the user qualifies only after the page has loaded, so the page is left and shown
        // again to make it check again.
        Callers.signIn("13900000001");
        SpUtils.putLong("NewUserHelper", "login_time", System.currentTimeMillis() - Duration.ofDays(8).toMillis());
        leaveAndReturn(main);
        assertTrue(home(main).findViewById(R.id.rv_tools_box_list).isShown());
        // The tool icons and the diagnosis card are shown one at a time.
        assertFalse(home(main).findViewById(R.id.tv_history_examine_count).isShown());
        // Signed out, the user no longer qualifies: the diagnosis card comes back instead of the icons.
        LoginUtil.onLogout(main);
        leaveAndReturn(main);
        assertTrue(home(main).findViewById(R.id.tv_history_examine_count).isShown());
        assertFalse(home(main).findViewById(R.id.rv_tools_box_list).isShown());
    }

    @Test
    public void theHomeViewDestroyedAndRecreatedComesBackWithItsSections() throws Exception {
        FragmentActivity main = openHome();
        Fragment fragment = homeFragment(main);
        // commitNow on detach and then attach destroys and rebuilds the fragment's view at once,
        // with no pending transactions.
        main.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        host.run(Duration.ofSeconds(3));
        assertTrue(Host.visibleTexts(main).contains("盘前必读：三条消息影响今日走势"));
    }

    @Test
    public void theAdBannerStopsRollingWhenTheHomeTabIsLeft() throws Exception {
        FragmentActivity main = openHome();
        ((MainActivity) main).selectTab(MainActivity.TAB_MESSAGE);
        host.run(Duration.ofSeconds(1));
        // Reflection on private field names: renaming adapterBannerViewAdapter or the other fields
        // read this way breaks these tests at run time.
        Field ad = NiceHomeFragment.class.getDeclaredField("adBannerViewAdapter");
        ad.setAccessible(true);
        assertFalse(((BannerViewAdapter) ad.get(homeFragment(main))).isRolling());
    }

    @Test
    public void theHotLiveRefreshTimerStopsWhileTheHomeTabIsLeftAndRestartsOnReturn() throws Exception {
        FragmentActivity main = openHome();
        Field live = NiceHomeFragment.class.getDeclaredField("hotLiveDelegate");
        live.setAccessible(true);
        Field timer = HomeHotLiveDelegate.class.getDeclaredField("timerSubscription");
        timer.setAccessible(true);
        Object delegate = live.get(homeFragment(main));
        ((MainActivity) main).selectTab(MainActivity.TAB_MESSAGE);
        host.run(Duration.ofSeconds(1));
        // While the home tab is away the hot-live timer subscription is unsubscribed.
        assertTrue(((Subscription) timer.get(delegate)).isUnsubscribed());
        ((MainActivity) main).selectTab(MainActivity.TAB_HOME);
        host.run(Duration.ofSeconds(1));
        // The field is read again after returning, so it is the subscription in place then,
        // possibly a new one, that is checked.
        assertFalse(((Subscription) timer.get(delegate)).isUnsubscribed());
    }

    @Test
    public void aPullRefreshesTheTodaysFocusCardsWithTheSectorsLoaded() throws Exception {
        FragmentActivity main = openHome();
        ViewPager pager = home(main).findViewById(R.id.today_focus_view_pager);
        Field focus = NiceHomeFragment.class.getDeclaredField("todayFocusDelegate");
        focus.setAccessible(true);
        Field sectors = TodayFocusFragment.class.getDeclaredField("quoteSectors");
        sectors.setAccessible(true);
        Object delegate = focus.get(homeFragment(main));
        // Snapshot of each sector name and change before any pull.
        Map<String, String> before = cards(pager);
        // The stand-in's prices take a step every 2 s: pulls until one brings other changes than the cards show.
        Map<String, String> loaded = before;
        // Up to five pulls. Each waits 2.5 s, which is more than one price step, and stops early
        // once the loaded sectors differ from the first snapshot.
        for (int pull = 0; pull < 5 && loaded.equals(before); pull++) {
            host.run(Duration.ofMillis(2500));
            ((SmartRefreshLayout) home(main).findViewById(R.id.refresh_layout)).autoRefresh();
            host.run(Duration.ofSeconds(3));
            loaded = new HashMap<>();
            // The expected map is built from the fragment's loaded sectors, formatted by the same
            // formatRate the cards show.
            for (Object sector : (List<?>) sectors.get(delegate)) {
                loaded.put(((QuoteSector) sector).getName(), StockFormatter.INSTANCE.formatRate(((QuoteSector) sector).getUpDown()));
            }
        }
        assertFalse("no pull brought other changes", loaded.equals(before));
        // After a pull that brought changes, the cards must show exactly the loaded sectors.
        assertEquals(loaded, cards(pager));
    }

    /** The today's focus cards on the pager: each sector's name with the change it shows. */
    private static Map<String, String> cards(ViewPager pager) {
        Map<String, String> cards = new HashMap<>();
        // Only the pages the pager has attached as children are read, not every page the adapter
        // has.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            cards.put(((TextView) card.findViewById(R.id.tv_sector_name)).getText().toString(),
                    ((TextView) card.findViewById(R.id.tv_change_percent)).getText().toString());
        }
        return cards;
    }
}
