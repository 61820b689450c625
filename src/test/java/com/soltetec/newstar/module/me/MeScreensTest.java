package com.soltetec.newstar.module.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.session.RouterServices;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.LoginUtil;
import com.soltetec.newstar.module.me.bind.BindPhoneActivity;
import com.soltetec.newstar.module.me.home.MeActivity;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.me.login.WeChatLoginActivity;
import com.soltetec.newstar.module.me.myFocus.MyFocusListActivity;
import com.soltetec.newstar.module.me.setting.SettingAccountActivity;
import com.soltetec.newstar.module.me.setting.SettingActivity;
import com.soltetec.newstar.module.me.userinfo.ChangeNickNameActivity;
import com.soltetec.newstar.module.me.userinfo.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;

/** The MINE screens: the home page, settings, about, profile, focus list and the login screens. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    private final Host host = new Host();

    @Before
    public void loggedOut() throws Exception {
        UserHelper.getInstance().updateUser(null, false);
        // ButterKnife's click handlers ignore clicks until a posted task re-enables them; a test
        // that ended before that task ran (Robolectric drops it) must not leave them ignoring.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Lets the clicks' pending work run, such as the re-enabling of debounced click handlers. */
    @After
    public void settle() throws Exception {
        host.run(Duration.ofMillis(500));
    }

    static User user(String token, String nickname) {
        User user = new User();
        user.token = token;
        user.nickname = nickname;
        return user;
    }

    private Activity open(Class<?> type) throws Exception {
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), type));
        host.run(Duration.ofSeconds(2));
        return activity;
    }

    /** Clicks the view and returns the screen that the click opened, once it has run. */
    private Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(2));
        return next;
    }

    private static boolean shows(Activity activity, String text) {
        return Host.visibleTexts(activity).contains(text);
    }

    @Test
    public void meLoggedOutOffersLoginAndHeadLeadsToPhoneLogin() throws Exception {
        Activity me = open(MeActivity.class);
        assertTrue(shows(me, "立即登录"));
        Activity login = click(me, R.id.rl_head_login);
        assertTrue(login instanceof LoginActivity);
        assertTrue(shows(login, "手机号登录"));
    }

    @Test
    public void mePageFollowsLoginAndLogout() throws Exception {
        Activity me = open(MeActivity.class);
        LoginUtil.onLoginSuccess(user("t9", "Bea"), me);
        host.run(Duration.ofSeconds(2));
        assertTrue(shows(me, "Bea"));
        assertFalse(shows(me, "立即登录"));
        // Logged in, the settings hold the account with its logout.
        Activity account = click(click(me, R.id.rl_setting), R.id.rl_setting_account);
        assertTrue(account instanceof SettingAccountActivity);
        assertTrue(shows(account, "退出登录"));
        LoginUtil.onLogout(me);
        host.run(Duration.ofSeconds(2));
        assertTrue(shows(me, "立即登录"));
        assertFalse(shows(me, "Bea"));
    }

    @Test
    public void settingsLeadToAboutUsWithVersion() throws Exception {
        Activity setting = click(open(MeActivity.class), R.id.rl_setting);
        assertTrue(setting instanceof SettingActivity);
        assertTrue(shows(setting, "清除缓存"));
        // The account row holds the logout, so it is hidden while logged out.
        assertFalse(setting.findViewById(R.id.rl_setting_account).isShown());
        Activity about = click(setting, R.id.rl_setting_about);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(shows(about, "版本号 V1.1.3"));
    }

    @Test
    public void textSizePickedInSettingsIsStored() throws Exception {
        Activity setting = open(SettingActivity.class);
        setting.findViewById(R.id.rl_setting_text_size).performClick();
        host.run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.sb_text_size_seekbar);
        assertTrue("seek bar laid out", bar.getWidth() > 0);
        // A tap at the right end picks the largest size.
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(2, SpUtils.INSTANCE.getInt("mmkv_setting_file", "setting_text_size", 0));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loggedInFocusListShowsItsTabs() throws Exception {
        UserHelper.getInstance().updateUser(user("t1", "Ann"), false);
        Activity focus = click(open(MeActivity.class), R.id.rl_focus_container);
        assertTrue(focus instanceof MyFocusListActivity);
        assertTrue(Host.visibleTexts(focus).containsAll(java.util.Arrays.asList("栏目", "题材", "老师")));
    }

    @Test
    public void profileShowsUserReportsFailedUnbindAndLeadsToNicknameChange() throws Exception {
        User user = user("t1", "Ann");
        user.md5Phone = "13812345678";
        user.unionid = "union-1";
        user.wechatId = "wx_ann";
        UserHelper.getInstance().updateUser(user, false);
        Activity info = click(open(MeActivity.class), R.id.rl_login);
        assertTrue(info instanceof UserInfoActivity);
        assertTrue(Host.visibleTexts(info).containsAll(java.util.Arrays.asList("Ann", "138****5678", "wx_ann")));
        info.findViewById(R.id.tv_binded_we_chat).performClick();
        host.run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        host.run(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());
        assertEquals("微信解绑失败", ShadowToast.getTextOfLatestToast());
        Activity change = click(info, R.id.rl_userinfo_nickename);
        assertTrue(change instanceof ChangeNickNameActivity);
        assertTrue(shows(change, "修改昵称"));
    }

    @Test
    public void bindingWechatWithoutWechatInstalledIsRefused() throws Exception {
        UserHelper.getInstance().updateUser(user("t1", "Ann"), false);
        Activity info = open(UserInfoActivity.class);
        assertTrue(shows(info, "未绑定"));
        info.findViewById(R.id.rl_bind_we_chat).performClick();
        assertEquals("绑定失败，请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginNeedsValidPhoneAndAgreement() throws Exception {
        Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("22345678901");
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
        // A phone of 11 characters that no carrier issues is refused before any request.
        login.findViewById(R.id.tv_get_code).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("123456");
        View loginButton = login.findViewById(com.soltetec.kepler.R.id.tv_login);
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofSeconds(1));
        // WeChat is not installed: its login is not offered.
        login.findViewById(R.id.iv_wechat_login).performClick();
        assertEquals(login.getString(R.string.wechat_install), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatLoginReportsWechatNotAvailable() throws Exception {
        Activity wechat = open(WeChatLoginActivity.class);
        assertTrue(shows(wechat, "微信登录"));
        wechat.findViewById(R.id.rl_wechat_login).performClick();
        assertEquals("请先勾选协议", ShadowToast.getTextOfLatestToast());
        wechat.findViewById(R.id.rl_agreement).performClick();
        wechat.findViewById(R.id.rl_wechat_login).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(ShadowToast.showedToast("您还未安装微信"));
        assertFalse(wechat.isFinishing());
        // Closing returns to the phone login.
        assertTrue(click(wechat, com.soltetec.kepler.R.id.iv_close) instanceof LoginActivity);
    }

    @Test
    public void bindPhoneChecksInputAndClearsCodeAfterFailedBind() throws Exception {
        // The free-login service opens it for a WeChat account without a phone.
        RouterServices.getFreeLoginService().startBindPhone(open(AboutUsActivity.class), "tok", "union", "broker");
        host.run(Duration.ofSeconds(1));
        Activity bind = host.startNext();
        host.run(Duration.ofSeconds(1));
        assertTrue(bind instanceof BindPhoneActivity);
        EditText phone = bind.findViewById(R.id.et_phone);
        EditText code = bind.findViewById(R.id.et_verify_code);
        phone.setText("23800000000");
        code.setText("123456");
        bind.findViewById(R.id.tv_bind).performClick();
        assertEquals(bind.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofMillis(200));
        phone.setText("13800000000");
        bind.findViewById(R.id.tv_bind).performClick();
        host.run(Duration.ofSeconds(3));
        // No server: the bind fails and the code must be entered again.
        assertEquals("", code.getText().toString());
        assertFalse(bind.isFinishing());
    }
}
