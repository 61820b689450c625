/*
 * Walks the MINE screens end to end under BackendRunner. BackendServer and its parts (Accounts,
 * Follows, MePart) hold the accounts, follows and grants that the app's requests see, so tests set
 * that state directly and then drive real activities through Host. Each test begins signed out
 * through MeSignIn and ends by running the host for half a second. open starts a screen and lets
 * it load; click taps a view and returns the activity the tap started.
 */
package com.soltetec.newstar.module.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sina.ggt.httpprovider.data.User;
import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.backend.Follows;
import com.soltetec.backend.MePart;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.base.session.RouterServices;
import com.soltetec.newstar.base.support.util.SpUtils;
import com.soltetec.newstar.module.me.bind.BindPhoneActivity;
import com.soltetec.newstar.module.me.home.MeActivity;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.me.login.WeChatLoginActivity;
import com.soltetec.newstar.module.me.myFocus.MyFocusListActivity;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.me.setting.SettingAccountActivity;
import com.soltetec.newstar.module.me.setting.SettingActivity;
import com.soltetec.newstar.module.me.userinfo.ChangeNickNameActivity;
import com.soltetec.newstar.module.me.userinfo.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;

/** The MINE screens: the home page, settings, about, profile, focus list and the login screens. */
@RunWith(BackendRunner.class)
public class MeScreensTest {

    private final Host host = new Host();

    @Before
    public void loggedOut() throws Exception {
        // ButterKnife's click handlers ignore clicks until a posted task re-enables them; a test
        // that ended before that task ran (Robolectric drops it) must not leave them ignoring.
        MeSignIn.signedOut();
    }

    /** Lets the clicks' pending work run, such as the re-enabling of debounced click handlers. */
    @After
    public void settle() throws Exception {
        host.run(Duration.ofMillis(500));
    }

    /**
     * Sets only the token and nickname; a non-empty token makes UserHelper count the user as
     * logged in.
     */
    static User user(String token, String nickname) {
        User user = new User();
        user.token = token;
        user.nickname = nickname;
        return user;
    }

    /**
     * Two seconds of host time let the screen's start-up requests and layout finish before its
     * texts are read.
     */
    private Activity open(Class<?> type) throws Exception {
        Activity activity = host.start(new Intent(RuntimeEnvironment.getApplication(), type));
        host.run(Duration.ofSeconds(2));
        return activity;
    }

    /** Clicks the view and returns the screen that the click opened, once it has run. */
    private Activity click(Activity activity, int id) throws Exception {
        // The host runs both before and after startNext: first so the click's pending work posts
        // the intent, then so the new screen completes its start-up.
        activity.findViewById(id).performClick();
        host.run(Duration.ofSeconds(2));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(2));
        return next;
    }

    /**
     * Exact match against each visible text; a partial string does not count.
     */
    private static boolean shows(Activity activity, String text) {
        return Host.visibleTexts(activity).contains(text);
    }

    @Test
    public void mePageShowsTheSignedInUserAndTheFollowsOfTheNewsPart() throws Exception {
        // Followed earlier in the news part (its follow call stores them in Follows).
        Accounts.User earlier = MeSignIn.earlierAccount("13900001001");
        // The follows belong to the account earlierAccount made, so signing in with the same phone
        // should show a count of two.
        Follows.get().follow(earlier.id, "zaopan", 1, "早盘必读", "", "开盘前的要闻");
        Follows.get().follow(earlier.id, "xinnengyuan", 2, "新能源", "", "新能源产业链");

        Activity me = open(MeActivity.class);
        assertTrue(shows(me, "立即登录"));
        Accounts.User user = MeSignIn.signIn(host, click(me, R.id.rl_head_login), "13900001001");
        host.run(Duration.ofSeconds(2));
        assertTrue(shows(me, user.nickname));
        assertFalse(shows(me, "立即登录"));
        assertEquals("2", ((TextView) me.findViewById(R.id.tv_focus_num)).getText().toString());

        Activity focus = click(me, R.id.rl_focus_container);
        assertTrue(focus instanceof MyFocusListActivity);
        // The focus list shows its three section labels and the followed column's title.
        assertTrue(Host.visibleTexts(focus).containsAll(Arrays.asList("栏目", "题材", "老师")));
        assertTrue(Host.visibleTexts(focus).toString(), Host.visibleTexts(focus).contains("早盘必读"));
    }

    @Test
    public void mePageCountsTheFollowsBeyondTheFirstPage() throws Exception {
        Accounts.User earlier = MeSignIn.earlierAccount("13900001006");
        // Twenty-five follows go beyond the list's first page, so a shown count of 25 proves the
        // number is a total, not one page's length.
        for (int i = 0; i < 25; i++) {
            Follows.get().follow(earlier.id, "column" + i, 1, "栏目" + i, "", "");
        }

        Activity me = open(MeActivity.class);
        MeSignIn.signIn(host, click(me, R.id.rl_head_login), "13900001006");
        host.run(Duration.ofSeconds(2));
        assertEquals("25", ((TextView) me.findViewById(R.id.tv_focus_num)).getText().toString());
    }

    @Test
    public void nicknameChangeIsKeptByTheStandInAndShownAgain() throws Exception {
        Activity me = open(MeActivity.class);
        Accounts.User user = MeSignIn.signIn(host, click(me, R.id.rl_head_login), "13900001002");
        Activity info = click(me, R.id.rl_login);
        assertTrue(info instanceof UserInfoActivity);
        assertTrue(Host.visibleTexts(info).containsAll(Arrays.asList(user.nickname, "139****1002")));
        Activity change = click(info, R.id.rl_userinfo_nickename);
        assertTrue(change instanceof ChangeNickNameActivity);
        EditText input = change.findViewById(R.id.et_clear_nickname);
        // An empty nickname can't be sent: the button is off.
        input.setText("");
        assertFalse(change.findViewById(R.id.tv_change_nickname).isEnabled());

        // This name mixes Chinese characters, an underscore and digits, and it passes the local
        // checks, so it goes to the back end.
        input.setText("晨光_88");
        change.findViewById(R.id.tv_change_nickname).performClick();
        host.run(Duration.ofSeconds(3));
        assertTrue(ShadowToast.showedToast("昵称修改成功"));
        // user is the back end's Accounts record, so this shows the change reached the server, not
        // just the app.
        assertEquals("晨光_88", user.nickname);
        assertTrue(change.isFinishing());
        // Closing the profile returns to the MINE page, which must show the new name; opening the
        // profile again must show it as well.
        info.finish();
        host.run(Duration.ofSeconds(1));
        assertTrue(shows(me, "晨光_88"));
        assertTrue(shows(click(me, R.id.rl_login), "晨光_88"));
    }

    @Test
    public void anEndedSessionSignsOutToTheLoginEntry() throws Exception {
        Activity me = open(MeActivity.class);
        Accounts.User user = MeSignIn.signIn(host, click(me, R.id.rl_head_login), "13900001003");
        assertFalse(shows(me, "立即登录"));
        // Signed in, the settings hold the account settings.
        Activity account = click(click(me, R.id.rl_setting), R.id.rl_setting_account);
        assertTrue(account instanceof SettingAccountActivity);
        assertTrue(shows(account, "退出登录"));
        // The session ends on the back end (deleted or expired): its token is forgotten.
        BackendServer.get().accounts().signOut(user.token);
        Activity again = open(MeActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog signs the app out, after which both the new MINE page and the
        // earlier one show the login entry.
        dialog.findViewById(R.id.tv_alert_confirm).performClick();
        host.run(Duration.ofSeconds(2));
        assertFalse(UserHelper.getInstance().isLogin());
        assertTrue(shows(again, "立即登录"));
        assertTrue(shows(me, "立即登录"));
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
        // The version text must match exactly, prefix included.
        assertTrue(shows(about, "版本号 V1.1.3"));
    }

    @Test
    public void textSizePickedInSettingsIsStored() throws Exception {
        Activity setting = open(SettingActivity.class);
        setting.findViewById(R.id.rl_setting_text_size).performClick();
        host.run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View bar = dialog.findViewById(R.id.sb_text_size_seekbar);
        // A width above zero shows the dialog has been laid out, so the touch below lands on a
        // real position of the bar.
        assertTrue("seek bar laid out", bar.getWidth() > 0);
        // A tap at the right end picks the largest size.
        long now = SystemClock.uptimeMillis();
        // x is the bar's last pixel column, so the tap maps to the top step; the stored
        // setting_text_size then reads 2.
        float x = bar.getWidth() - 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        assertEquals(2, SpUtils.INSTANCE.getInt("mmkv_setting_file", "setting_text_size", 0));
        dialog.findViewById(R.id.tv_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindingWechatWithoutWechatInstalledIsRefused() throws Exception {
        UserHelper.getInstance().updateUser(user("t1", "Ann"), false);
        Activity info = open(UserInfoActivity.class);
        // A user with no WeChat link shows the unbound label; the tap then fails on the install
        // check.
        assertTrue(shows(info, "未绑定"));
        info.findViewById(R.id.rl_bind_we_chat).performClick();
        assertEquals("绑定失败，请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginNeedsValidPhoneAndAgreement() throws Exception {
        Activity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("22345678901");
        // Eleven characters are enough to enable the button; the number itself is checked only on
        // click.
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
        // A phone of 11 characters that no carrier issues is refused before any request.
        login.findViewById(R.id.tv_get_code).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(login.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_verify_code)).setText("123456");
        // The login button's id comes from the kepler module's R class, not this package's.
        View loginButton = login.findViewById(com.soltetec.kepler.R.id.tv_login);
        assertTrue(loginButton.isEnabled());
        loginButton.performClick();
        // The phone has a valid length and the code has six digits, so the missing agreement tick
        // is what stops the login.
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
        // Tapping the agreement row ticks it, so the second tap gets past that check and reaches
        // the WeChat install check.
        wechat.findViewById(R.id.rl_agreement).performClick();
        wechat.findViewById(R.id.rl_wechat_login).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(ShadowToast.showedToast("您还未安装微信"));
        assertFalse(wechat.isFinishing());
        // Closing returns to the phone login.
        assertTrue(click(wechat, com.soltetec.kepler.R.id.iv_close) instanceof LoginActivity);
    }

    @Test
    public void paidPermissionsStartEmptyAndOnlyAGrantGivesOne() throws Exception {
        // Signs in on LoginActivity directly; this account starts with no grants on the back end.
        Accounts.User user = MeSignIn.signIn(host, open(LoginActivity.class), "13900001005");
        host.run(Duration.ofSeconds(1));
        UserPermissionManager permissions = UserPermissionManager.getInstance();
        assertFalse(permissions.hasPermission(StockType.BIG_DATA_DIAGNOSIS_STOCK));
        MePart.get().grant(user.id, "diagnosis.stock");
        // The app asks again for the user's info (as on its next start): the grant comes with it.
        UserHelper.getInstance().refreshUserInfo();
        host.run(Duration.ofSeconds(3));
        assertTrue(permissions.hasPermission(StockType.BIG_DATA_DIAGNOSIS_STOCK));
        // Only the granted function opens; other paid types stay closed.
        assertFalse(permissions.hasPermission(StockType.GOD_EYE_STOCK));
    }

    @Test
    public void phoneBoundWithTheCodeSentAndAWrongCodeRefused() throws Exception {
        // The free-login service opens it for a WeChat account without a phone.
        RouterServices.getFreeLoginService().startBindPhone(open(AboutUsActivity.class), "wx-token", "union-7", "broker");
        host.run(Duration.ofSeconds(1));
        Activity bind = host.startNext();
        assertTrue(bind instanceof BindPhoneActivity);
        EditText phone = bind.findViewById(R.id.et_phone);
        EditText code = bind.findViewById(R.id.et_verify_code);
        // Eleven digits, but it fails the phone check, so binding is refused before any request.
        phone.setText("23800000000");
        code.setText("123456");
        bind.findViewById(R.id.tv_bind).performClick();
        assertEquals(bind.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        host.run(Duration.ofMillis(200));

        phone.setText("13900001004");
        bind.findViewById(R.id.tv_get_code).performClick();
        host.run(Duration.ofSeconds(2));
        // The back end records the code it sent. The wrong code is whichever of 111111 and 222222
        // differs from it, so it can never match by chance.
        String sent = BackendServer.get().accounts().lastCode("13900001004");
        code.setText(sent.equals("111111") ? "222222" : "111111");
        bind.findViewById(R.id.tv_bind).performClick();
        host.run(Duration.ofSeconds(3));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code clears the code field and keeps the screen open for another try.
        assertEquals("", code.getText().toString());
        assertFalse(bind.isFinishing());

        code.setText(sent);
        bind.findViewById(R.id.tv_bind).performClick();
        host.run(Duration.ofSeconds(3));
        assertTrue(bind.isFinishing());
        Accounts.User user = BackendServer.get().accounts().byToken(UserHelper.getInstance().getToken());
        // The bound account holds the phone entered and the union id passed at the start, so the
        // WeChat account and the phone end up in one record.
        assertEquals("13900001004", user.md5Phone);
        assertEquals("union-7", user.unionid);
    }
}
