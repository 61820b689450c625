/*
 * Looks up the app's router services through RouterServices and ARouter and checks that each opens
 * the right screen or sends the right event. Screen-opening tests first start AboutUsActivity as a
 * host screen and call a service. They then either use next to start whatever activity the call
 * asked for, or read only the requested intent off the Robolectric shadow. The helpers share one
 * Host per test instance. The signed-in user is a process-wide UserHelper value that the game test
 * sets itself. Stock picking is checked through the default EventBus, with a subscriber registered
 * only around the two posts.
 */
package com.soltetec.newstar.module.arouter;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorneza.data.Stock;
import com.lzx.starrysky.manager.MusicManager;
import com.nortevio.ytxemotionkeyboard.StockSelectEvent;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.base.routerService.AppRouterService;
import com.soltetec.newstar.base.session.RouterServices;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.module.me.AboutUsActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.message.file.FileDisplayActivity;
import com.soltetec.newstar.module.search.event.SearchFinishedEvent;
import com.soltetec.newstar.support.utils.image.imagepreview.ImagePreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's router services, looked up by path as the app does, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class RouterServicesTest {

    /**
     * JUnit creates a new instance of the class for each test method, so every test gets a fresh
     * Host.
     */
    private final Host host = new Host();

    private Activity hostScreen() throws Exception {
        // AboutUsActivity serves only as a running screen for the services to start from.
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        host.run(Duration.ofSeconds(1));
        return activity;
    }

    private Activity next() throws Exception {
        // Running before startNext lets the service's start request be queued; running after lets
        // the new screen lay out and load before the caller asserts.
        host.run(Duration.ofSeconds(1));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(2));
        return next;
    }

    @Test
    public void servicesAreFoundByTheirPaths() {
        assertTrue(RouterServices.getAppRouterService() instanceof AppRouterServiceImpl);
        assertTrue(RouterServices.getFreeLoginService() instanceof AppFreeLoginRouterServiceImpl);
        // This service is found by its path string, so a changed route path fails here rather than
        // at compile time.
        assertTrue(ARouter.getInstance().build("/simulateModule/service/simulateService").navigation()
                instanceof SimulateRouterServiceImpl);
        // The lookup by interface must resolve to the same implementation type that
        // RouterServices.getAppRouterService returns.
        assertTrue(ARouter.getInstance().navigation(AppRouterService.class) instanceof AppRouterServiceImpl);
    }

    @Test
    public void freeLoginServiceOpensPhoneLogin() throws Exception {
        RouterServices.getFreeLoginService().startLogin(hostScreen());
        assertTrue(next() instanceof LoginActivity);
    }

    @Test
    public void gameOpensTheBonusPageOnlyForALoggedInUser() throws Exception {
        Activity screen = hostScreen();
        // The user is signed out first, so the first openGame must lead to login. A user with
        // token t1 is then set, and the same call must request the web page.
        UserHelper.getInstance().updateUser(null, false);
        RouterServices.getAppRouterService().openGame(screen, "game-1");
        assertTrue(next() instanceof LoginActivity);
        User user = new User();
        user.token = "t1";
        UserHelper.getInstance().updateUser(user, false);
        RouterServices.getAppRouterService().openGame(screen, "game-1");
        // The intent is read from the shadow without being started, so the web page itself is
        // never loaded.
        Intent bonus = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.soltetec.newstar.module.webview.WebViewActivity", bonus.getComponent().getClassName());
    }

    @Test
    public void appServiceShowsImagePreviewOfTheCurrentScreen() throws Exception {
        hostScreen();
        // No context is passed, so the service must find the current screen on its own, here the
        // AboutUs screen started just above.
        RouterServices.getAppRouterService().showImagePreview(null, "", "https://img.example/a.png", false);
        Activity preview = next();
        assertTrue(preview instanceof ImagePreviewActivity);
        preview.findViewById(com.soltetec.kepler.R.id.iv_close).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void fileDisplayShowsTheFileUnderItsName() throws Exception {
        // The file is written under the app's files directory so that the display screen can read
        // it and hand it out through a content URI.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("quarterly notes");
        }
        Activity screen = hostScreen();
        new AppFileDisplayRouterServiceImpl().openFileDisplay(screen, file.getPath(), "Notes");
        Activity display = next();
        assertTrue(display instanceof FileDisplayActivity);
        assertTrue(Host.visibleTexts(display).contains("Notes"));
        assertTrue(Host.visibleTexts(display).contains("quarterly notes"));
        // The menu hands the file to another app.
        display.findViewById(com.soltetec.newstar.R.id.iv_title_right).performClick();
        Intent view = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void audioFileDisplayPlaysAtOnceAndPausesOnTap() throws Exception {
        Activity screen = hostScreen();
        // A remote .mp3 address; the screen must already be playing through the MusicManager
        // singleton when it opens, before any tap.
        new AppFileDisplayRouterServiceImpl().openFileDisplay(screen, "https://media.example/talk.mp3", "Talk");
        Activity display = next();
        assertTrue(Host.visibleTexts(display).contains("Talk"));
        MusicManager music = MusicManager.getInstance();
        assertTrue(music.isPlaying());
        display.findViewById(com.soltetec.kepler.R.id.iv_play_btn).performClick();
        host.run(Duration.ofSeconds(1));
        assertFalse(music.isPlaying());
    }

    /**
     * Collects every StockSelectEvent posted while registered; the class and method are public and
     * annotated so EventBus can find the subscriber.
     */
    public static class Picks {
        final List<StockSelectEvent> events = new ArrayList<>();

        @Subscribe
        public void on(StockSelectEvent event) {
            events.add(event);
        }
    }

    @Test
    public void stockPickedInSearchGoesBackToTheAskingInputOnce() throws Exception {
        Activity screen = hostScreen();
        // input-7 identifies the asking input; it must come back as the event's target.
        RouterServices.getAppRouterService().selectStock(screen, "input-7");
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.soltetec.newstar.module.search.SearchActivity", search.getComponent().getClassName());
        Picks picks = new Picks();
        // Registered after the search intent is checked, so only events caused by the two
        // SearchFinishedEvent posts are counted.
        EventBus.getDefault().register(picks);
        try {
            Stock stock = new Stock();
            stock.name = "浦发银行";
            stock.market = "sh";
            stock.symbol = "sh600000";
            EventBus.getDefault().post(new SearchFinishedEvent(Collections.singletonList(stock)));
            // The same result is posted twice, and the count of one below shows that only the
            // first post is turned into a StockSelectEvent.
            EventBus.getDefault().post(new SearchFinishedEvent(Collections.singletonList(stock)));
        } finally {
            // Unregistering in finally keeps a failing post from leaving this subscriber on the
            // default bus for later tests.
            EventBus.getDefault().unregister(picks);
        }
        assertEquals(1, picks.events.size());
        assertEquals("input-7", picks.events.get(0).target);
        // The text wraps the name and the upper-cased symbol: name 浦发银行 with symbol sh600000 gives
        // $浦发银行(SH600000)$.
        assertEquals("$浦发银行(SH600000)$", picks.events.get(0).text);
    }
}
