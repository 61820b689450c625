/*
 * Checks the rules behind the MINE screens without a back end. UserHelper counts a session as
 * logged in only with a non-empty token, keeps the first login time and restores a stored user.
 * UserPermissionManager grants nothing to a logged-out user and lets the first matching entry
 * decide. ChangeNickNameActivity refuses bad nicknames locally.
 */
package com.soltetec.newstar.module.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.me.userinfo.ChangeNickNameActivity;
import com.sina.ggt.httpprovider.data.user.UserPermissionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;

/** The rules the MINE screens rest on: session, permissions and nickname checks. */
@RunWith(RobolectricTestRunner.class)
public class MeRulesTest {

    private final Host host = new Host();

    /**
     * Both managers are singletons, so state left by an earlier test in the same process must be
     * cleared here.
     */
    @Before
    public void loggedOut() {
        UserHelper.getInstance().updateUser(null, false);
        UserPermissionManager.getInstance().setPermissions(null);
    }

    private static User user(String token) {
        User user = new User();
        user.token = token;
        user.nickname = "Ann";
        return user;
    }

    private static UserPermissionBean permission(String func, int status) {
        UserPermissionBean bean = new UserPermissionBean();
        bean.func = func;
        bean.permission = status;
        return bean;
    }

    @Test
    public void sessionFollowsTokenAndLogoutClearsUserAndPermissions() {
        UserHelper helper = UserHelper.getInstance();
        assertFalse(helper.isLogin());
        helper.updateUser(user(""), false);
        assertFalse("a user without token is logged out", helper.isLogin());
        helper.updateUser(user("t1"), false);
        assertTrue(helper.isLogin());
        long firstLogin = helper.getLoginTime();
        assertTrue(firstLogin > 0);
        // The stored user comes back once memory is dropped.
        helper.updateUser(null, false);
        assertEquals("Ann", helper.getUserInfo().nickname);
        // Only the first login time is kept.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        helper.updateUser(user("t2"), false);
        assertEquals(firstLogin, helper.getLoginTime());

        UserPermissionManager.getInstance().setPermissions(Arrays.asList(permission("diagnosis.stock", 1)));
        helper.logout();
        assertFalse(helper.isLogin());
        // Logging in again after logout shows the permissions were dropped along with the user,
        // not just hidden while logged out.
        helper.updateUser(user("t3"), false);
        assertFalse(UserPermissionManager.getInstance().hasAuthorizedPermission());
    }

    @Test
    public void firstMatchingPermissionDecidesAndNeedsLogin() {
        UserPermissionManager manager = UserPermissionManager.getInstance();
        // By these assertions, the padded entry with status 2 decides BIG_DATA_DIAGNOSIS_STOCK
        // over the later exact entry with status 0, and the entry with a null func must not break
        // matching.
        manager.setPermissions(Arrays.asList(
                permission(" diagnosis.stock ", 2),
                permission("diagnosis.stock", 0),
                permission("blacklist.stock", 3),
                permission(null, 1)));
        assertFalse("logged out has none", manager.hasPermission(StockType.BIG_DATA_DIAGNOSIS_STOCK));
        UserHelper.getInstance().updateUser(user("t1"), false);
        assertTrue("trial counts", manager.hasPermission(StockType.BIG_DATA_DIAGNOSIS_STOCK));
        // GOD_EYE_STOCK is both lacking and expired, while the diagnosis entry counts as granted
        // and not expired; HOT_STOCK has no matching entry and is simply lacking.
        assertFalse(manager.hasPermission(StockType.GOD_EYE_STOCK));
        assertTrue(manager.isExpired(StockType.GOD_EYE_STOCK));
        assertFalse(manager.isExpired(StockType.BIG_DATA_DIAGNOSIS_STOCK));
        assertFalse(manager.hasPermission(StockType.HOT_STOCK));
        // One granted entry is enough for hasAuthorizedPermission.
        assertTrue(manager.hasAuthorizedPermission());
    }

    @Test
    public void nicknameWithSymbolsOrElevenDigitsIsRefusedBeforeAnyRequest() throws Exception {
        UserHelper.getInstance().updateUser(user("t1"), false);
        Activity screen = host.start(new Intent(RuntimeEnvironment.getApplication(), ChangeNickNameActivity.class));
        host.run(Duration.ofSeconds(1));
        EditText input = screen.findViewById(R.id.et_clear_nickname);
        assertEquals("Ann", input.getText().toString());

        // After this refusal the field is emptied, which turns the submit button off.
        input.setText("ab c!");
        screen.findViewById(R.id.tv_change_nickname).performClick();
        assertEquals("昵称含有特殊字符，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", input.getText().toString());
        assertFalse(screen.findViewById(R.id.tv_change_nickname).isEnabled());

        // Eleven digits in a row after a letter are refused too, still before any request.
        input.setText("a12345678901");
        screen.findViewById(R.id.tv_change_nickname).performClick();
        assertEquals("不允许连续11位的数字，请重新填写", ShadowToast.getTextOfLatestToast());

        // Passes the local checks, so a request is made; this runner has no back end, so the
        // request fails and the screen stays open.
        input.setText("张三_1234567890");
        screen.findViewById(R.id.tv_change_nickname).performClick();
        host.run(Duration.ofSeconds(3));
        assertEquals("昵称修改失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
