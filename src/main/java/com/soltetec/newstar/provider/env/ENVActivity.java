/*
 * Developer screen, reached through ENVSwitch, whose buttons each call one EnvHelper switch and
 * confirm it with a toast: debug or release environment, logging on or off, web view debugging on,
 * and a stored trade-account switch. onCreate first logs the push client id and the process memory
 * limits, then wires the buttons. Every handler except the trade button passes through
 * isEnvEnabled before acting.
 */
package com.soltetec.newstar.provider.env;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.nortevio.logutil.Logger;
import com.nortevio.support.core.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.soltetec.newstar.R;
import com.soltetec.newstar.provider.framework.NBBaseActivity;

public class ENVActivity extends NBBaseActivity {

    private EditText commandInput;
    private Button tradeAccountButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evn);

        String cid = PushManager.getInstance().getClientid(this);
        Logger.debug("deviceToken: " + cid);

        // getMemoryClass and getLargeMemoryClass report the per-app heap limits in megabytes; the
        // second is the limit that applies when the app requests a large heap.
        Logger.debug("Memory: " + ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass());
        Logger.debug("LargeMemory: " + ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass());
        commandInput = (EditText) findViewById(R.id.et_command);

        findViewById(R.id.bt_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online config manager is initialised with the application context before the
                // switch, and only on this button; the release button does not do it.
                OnlineConfigManager.getInstance().init(getApplicationContext());
                if (isEnvEnabled()) {
                    EnvHelper.switchToDebug(ENVActivity.this);
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_debug_setting));
                }
            }
        });

        findViewById(R.id.bt_release).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnvEnabled()) {
                    EnvHelper.switchToRelease(ENVActivity.this);
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_release_setting));
                }
            }
        });
        findViewById(R.id.bt_open_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnvEnabled()) {
                    EnvHelper.enableLogging();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_log_setting));
                }
            }
        });
        findViewById(R.id.bt_close_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnvEnabled()) {
                    EnvHelper.disableLogging();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_close_setting));
                }
            }
        });
        findViewById(R.id.bt_open_webview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnvEnabled()) {
                    EnvHelper.enableWebViewDebug();
                    ToastUtils.showToast(getApplicationContext(), getString(R.string.open_webview_debug));
                }
            }
        });
        tradeAccountButton = findViewById(R.id.bt_open_trade_account);
        // The label is chosen from the stored switch: one text while it is on, the other while it
        // is off.
        tradeAccountButton.setText(EnvHelper.isTradeSwitchOn(this) ? "关闭标准户入口" : "打开标准户入口");
        tradeAccountButton.setOnClickListener(this::onTradeAccountClick);
    }

    protected void initData() {

    }

    private void onTradeAccountClick(View v) {
        // Flips the stored value, then reads it back for the label, so the text follows what was
        // actually saved rather than a local copy.
        EnvHelper.setTradeSwitch(this, !EnvHelper.isTradeSwitchOn(this));
        tradeAccountButton.setText(EnvHelper.isTradeSwitchOn(this) ? "关闭标准户入口" : "打开标准户入口");
    }

    /**
     * Gate checked by every button handler except the trade button; it returns true, so each of
     * those actions runs on tap.
     */
    private boolean isEnvEnabled() {
        return true;
    }

}
