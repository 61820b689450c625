package com.soltetec.newstar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.base.support.util.MMKVUtil;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.main.PrivacyDialogActivity;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.home.MeActivity;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The program started from its launcher, with the stand-in back end, and the sign-in through it. */
@RunWith(BackendRunner.class)
public class StartTest {

    private final Host host = new Host();

    /** A new process, signed out: the main screen's remembered tab starts at home. */
    @Before
    public void newProcess() throws Exception {
        MainActivity.currentTab = MainActivity.TAB_HOME;
        UserHelper.getInstance().updateUser(null, false);
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void launcherLeadsThroughPrivacyAndSplashBannerToMainTabs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity splash = host.start(Host.launcherIntent());
        assertTrue(splash instanceof SplashActivity);
        host.run(Duration.ofSeconds(1));

        // First run: the online config's privacy version is newer than none, so the terms come up.
        Activity privacy = host.startNext();
        assertTrue(privacy instanceof PrivacyDialogActivity);
        privacy.findViewById(R.id.right).performClick();
        host.run(Duration.ofSeconds(2));

        // The stand-in's splash banner counts down its three seconds, then the main screen comes.
        List<String> countdown = Host.visibleTexts(splash);
        assertTrue(countdown.toString(), countdown.stream().anyMatch(text -> text.matches("[123]s")));
        assertEquals(null, host.startNext());
        host.run(Duration.ofSeconds(4));
        Activity main = host.startNext();
        assertTrue("main screen reached, not " + main, main instanceof MainActivity);
        host.run(Duration.ofSeconds(2));

        List<String> texts = Host.visibleTexts(main);
        for (String tab : main.getResources().getStringArray(R.array.main_tab_titles)) {
            assertTrue("tab " + tab + " shown in " + texts, texts.contains(tab));
        }
        assertEquals(MainActivity.TAB_HOME, MainActivity.currentTab);

        // The online config came with this first start: the terms' version agreed to is kept, and
        // 资讯 has the config's press-wire channel.
        assertEquals(1.0f, SpUtils.getFloat(main.getPackageName(), "key_privacy_version", 0f), 0.0001f);
        ((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(MainActivity.TAB_HEADLINE).performClick();
        host.run(Duration.ofSeconds(3));
        texts = Host.visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("关注") && texts.contains("头条") && texts.contains("电报"));
        // The contact QR code that the stand-in answered after 同意 is kept for the mini program.
        assertTrue(MMKVUtil.getString("com.nortevio.silve", "key_mini_program_qr_code_and_news", "").contains("/files/picture.png"));

        // The next start from the launcher goes to the main screen without the terms.
        host.start(Host.launcherIntent());
        Activity next = null;
        for (int i = 0; i < 10 && !(next instanceof MainActivity); i++) {
            host.run(Duration.ofSeconds(1));
            Activity started = host.startNext();
            assertFalse("the terms again", started instanceof PrivacyDialogActivity);
            next = started == null ? next : started;
        }
        assertTrue("main screen reached again, not " + next, next instanceof MainActivity);
    }

    @Test
    public void signInFromTheMePageWithTheCodeSent() throws Exception {
        Activity main = host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(2));
        Activity me = click(main, R.id.iv_avatar);
        assertTrue(me instanceof MeActivity);
        assertTrue(Host.visibleTexts(me).contains("立即登录"));
        Activity login = click(me, R.id.rl_head_login);
        assertTrue(login instanceof LoginActivity);

        String phone = "13800138000";
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login, R.id.tv_get_code);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        String code = BackendServer.get().accounts().lastCode(phone);
        ((CheckBox) login.findViewById(R.id.ck_agreement)).setChecked(true);

        // A wrong code is refused with the stand-in's message, and the screen stays.
        String wrong = code.equals("111111") ? "222222" : "111111";
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(wrong);
        click(login, com.soltetec.kepler.R.id.tv_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_verify_code)).setText(code);
        click(login, com.soltetec.kepler.R.id.tv_login);
        assertTrue(login.isFinishing());
        assertTrue(UserHelper.getInstance().isLogin());
        assertTrue(Host.visibleTexts(me).toString(), Host.visibleTexts(me).contains("用户8000"));
        assertFalse(Host.visibleTexts(me).contains("立即登录"));
    }

    /** Clicks the view and returns the screen that the click opened, if any, once it has run. */
    private Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(1));
        return next;
    }
}
