/*
 * Sets up the title and a button that opens the web page for getting the right. It registers with
 * the default EventBus for the life of the activity. On each PermissionEvent it checks the
 * bull-bear right again; once the user has it, the selection screen starts and this one finishes,
 * leaving the selection in its place. Registering in onCreate is paired with unregistering in
 * onDestroy.
 */
package com.soltetec.newstar.module.quote.select.multiaspectselect.unauthorized;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.webview.WebViewIntents;
import com.soltetec.newstar.provider.framework.NBBaseActivity;
import com.soltetec.newstar.provider.bean.PermissionEvent;
import com.soltetec.newstar.module.me.permission.UserPermissionManager;
import com.soltetec.newstar.module.me.permission.StockType;
import com.soltetec.newstar.module.quote.select.multiaspectselect.MultiaspectHotStocksDetailActivity;
import android.content.Intent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 多空精选 for a user without the right: what the selection offers and a button to open the
 * right. Once the right is granted the selection itself opens.
 */
public class MultiaspectStockActivity extends NBBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiaspect_stock);
        TextView title = titleBar.getTvTitle();
        title.setText("多空精选");
        title.setTextColor(Color.BLACK);
        findViewById(R.id.tv_open_permission).setOnClickListener(v ->
                startActivity(WebViewIntents.urlWithTitleIntent(this, "", "开通权限")));
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onUserPermission(PermissionEvent event) {
        // The event's content is not read; the permission manager is asked directly.
        if (UserPermissionManager.getInstance().hasPermission(StockType.BULL_BEAR_STOCK)) {
            startActivity(new Intent(this, MultiaspectHotStocksDetailActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }
}
