package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.simulateStock.fragment.SimulateStockUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;

/** The steps a user takes to reach the stock contest: the 大赛 tab, the sign-in it asks for, applying. */
public final class ContestSteps {

    private ContestSteps() {
    }

    /** A new process, signed out, that has never applied. */
    public static void signedOut() throws ReflectiveOperationException {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
        SpUtils.putBoolean("mmkv_file_name_game", "has_apply_game", false);
        MarketViews.clearTapGuard();
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The main screen with the 大赛 tab shown. */
    public static Activity contestTab(Host host) throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(1));
        MarketViews.tapText(main, "大赛");
        MarketViews.runUntil(host, () -> Host.visibleTexts(main).stream().anyMatch(text -> text.matches("已有\\d+人参赛")),
                Duration.ofSeconds(20));
        return main;
    }

    /** On the login screen that the app opened: the phone, the code the stand-in sent, the agreement, log in. */
    public static void signIn(Host host, Activity login, String phone) throws Exception {
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        host.run(Duration.ofSeconds(2));
        ((CheckBox) login.findViewById(R.id.ck_agreement)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(BackendServer.get().accounts().lastCode(phone));
        login.findViewById(com.soltetec.kepler.R.id.tv_login).performClick();
        MarketViews.runUntil(host, login::isFinishing, Duration.ofSeconds(20));
        assertTrue("signed in", UserHelper.getInstance().isLogin());
        host.run(Duration.ofSeconds(2));
    }

    /** From the 大赛 tab, signed out: 领取资金 asks for the login, then 领取资金 again applies. */
    public static void signInAndApply(Host host, Activity main, String phone) throws Exception {
        MarketViews.tapText(main, "领取资金");
        host.run(Duration.ofSeconds(1));
        signIn(host, host.startNext(), phone);
        MarketViews.clearTapGuard();
        main.findViewById(R.id.ll_receive_money).performClick();
        MarketViews.runUntil(host, () -> SimulateStockUtil.hasAppliedGame(), Duration.ofSeconds(20));
        host.run(Duration.ofSeconds(2));
    }

    /** The shown fragments of the activity and of their children, of the type. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment fragment = all.get(i);
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return (T) fragment;
            }
            if (fragment.isAdded()) {
                all.addAll(fragment.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * What the stand-in answers to ask, asked now and every 300 ms on a thread of its own until
     * closed: it prices holdings at the quote part's prices, which move every two seconds, and a
     * screen loaded meanwhile shows one of these answers.
     */
    public static final class Answers implements AutoCloseable {
        public final Set<String> seen = ConcurrentHashMap.newKeySet();
        private final Thread asker;

        public Answers(Supplier<String> ask) {
            seen.add(ask.get());
            asker = new Thread(() -> {
                try {
                    while (true) {
                        Thread.sleep(300);
                        seen.add(ask.get());
                    }
                } catch (InterruptedException closed) {
                    // done asking
                }
            });
            asker.setDaemon(true);
            asker.start();
        }

        @Override
        public void close() throws InterruptedException {
            asker.interrupt();
            asker.join();
        }
    }

    public static String text(Fragment fragment, int id) {
        View view = fragment.requireView().findViewById(id);
        return ((android.widget.TextView) view).getText().toString();
    }
}
