package com.soltetec.newstar.module.me;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.soltetec.backend.Accounts;
import com.soltetec.backend.BackendServer;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.login.LoginActivity;

import java.time.Duration;

import static org.junit.Assert.assertTrue;

/** Signs in as a user does, with the SMS code that the stand-in back end sent to the phone. */
public final class MeSignIn {

    private MeSignIn() {
    }

    /** An account that the phone made earlier (on another device): the stand-in's user. */
    public static Accounts.User earlierAccount(String phone) {
        Accounts accounts = BackendServer.get().accounts();
        String smsToken = accounts.sendCode(phone);
        return accounts.signIn(phone, accounts.lastCode(phone), smsToken);
    }

    /** On the login screen: the phone, the code it was sent, the agreement, login. Returns the stand-in's user. */
    public static Accounts.User signIn(Host host, Activity login, String phone) throws Exception {
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        host.run(Duration.ofSeconds(2));
        ((EditText) login.findViewById(R.id.et_verify_code)).setText(BackendServer.get().accounts().lastCode(phone));
        ((CheckBox) login.findViewById(R.id.ck_agreement)).setChecked(true);
        login.findViewById(com.soltetec.kepler.R.id.tv_login).performClick();
        host.run(Duration.ofSeconds(3));
        assertTrue("signed in", UserHelper.getInstance().isLogin());
        return BackendServer.get().accounts().byToken(UserHelper.getInstance().getToken());
    }

    /** Resets what a test left: signed out, ButterKnife's debounced clicks enabled again. */
    public static void signedOut() throws Exception {
        UserHelper.getInstance().logout();
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
