package com.soltetec.newstar.module.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.im.chat.IMHelper;
import com.hyphenate.im.chat.ui.ChatActivity;
import com.hyphenate.im.easeui.widget.EaseSwitchButton;
import com.nortevio.library.onlineconfig.OnlineConfigManager;
import com.sina.ggt.httpprovider.data.User;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.me.UserHelper;
import com.soltetec.newstar.module.me.setting.SettingActivity;
import com.soltetec.newstar.module.message.Intelligent.StockMessageActivity;
import com.soltetec.newstar.module.message.applicationDetail.ApplicationDetailActivity;
import com.soltetec.newstar.module.message.setting.MessageSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;

/** The message centre, its conversations, the smart stock messages and the message settings. */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();
    private final EMChatManager chat = EMClient.getInstance().chatManager();

    @Before
    public void setUp() {
        UserHelper.getInstance().updateUser(null, false);
        OnlineConfigManager.getInstance().init(app);
    }

    private void logIn() {
        User user = new User();
        user.token = "t1";
        UserHelper.getInstance().updateUser(user, false);
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    private Activity next() throws Exception {
        host.run(Duration.ofSeconds(1));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(3));
        return next;
    }

    @Test
    public void loggedInCentreListsConversationAndOpensItsChat() throws Exception {
        logIn();
        chat.sendMessage(EMMessage.createTxtSendMessage("see you", "centre-friend"));
        Activity centre = open(new Intent(app, MessageCenterActivity.class));
        List<String> texts = Host.visibleTexts(centre);
        assertTrue(texts.contains("centre-friend"));
        assertTrue(texts.contains("see you"));
        ListView list = centre.findViewById(R.id.list_view);
        int row = 0;
        while (!"centre-friend".equals(((EMConversation) list.getItemAtPosition(row)).conversationId())) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        Activity chatScreen = next();
        assertTrue(chatScreen instanceof ChatActivity);
        assertTrue(Host.visibleTexts(chatScreen).contains("see you"));
    }

    @Test
    public void conversationsNewestFirstWithoutRemovedOnes() throws Exception {
        logIn();
        chat.sendMessage(EMMessage.createTxtSendMessage("first", "order-old"));
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        chat.sendMessage(EMMessage.createTxtSendMessage("second", "order-new"));
        chat.sendMessage(EMMessage.createTxtSendMessage("bye", "order-gone"));
        chat.getConversation("order-gone").setExtField("{\"isExist\":false}");
        List<String> texts = Host.visibleTexts(open(new Intent(app, MessageCenterActivity.class)));
        assertTrue(texts.indexOf("order-new") >= 0);
        assertTrue(texts.indexOf("order-new") < texts.indexOf("order-old"));
        assertFalse(texts.contains("order-gone"));
    }

    @Test
    public void smartStockMessagesLeadToPushSettingsAllOnWhenUnloaded() throws Exception {
        app.getSharedPreferences("online_config", Context.MODE_PRIVATE).edit().putString("friend_smart_message", "1").commit();
        OnlineConfigManager.getInstance().init(app);
        Activity centre = open(new Intent(app, MessageCenterActivity.class));
        assertTrue(Host.visibleTexts(centre).contains("智能看盘"));
        centre.findViewById(R.id.layout_stock_message).performClick();
        Activity stock = next();
        assertTrue(stock instanceof StockMessageActivity);
        // No server: the list shows its error state.
        assertTrue(Host.visibleTexts(stock).contains("加载失败，点击重试"));
        stock.findViewById(R.id.iv_title_right).performClick();
        Activity setting = next();
        assertTrue(setting instanceof MessageSettingActivity);
        for (int id : new int[]{R.id.cb_switch_noon, R.id.cb_switch_evening, R.id.cb_switch_weekly,
                R.id.cb_switch_financial, R.id.cb_switch_stock_change}) {
            assertTrue(((CheckBox) setting.findViewById(id)).isChecked());
        }
    }

    @Test
    public void notificationSwitchFromSettingsIsKept() throws Exception {
        open(new Intent(app, SettingActivity.class)).findViewById(R.id.rl_setting_message).performClick();
        Activity notify = next();
        assertTrue(notify instanceof MessageCenterSettingActivity);
        assertTrue(Host.visibleTexts(notify).contains("新消息通知"));
        EaseSwitchButton sw = notify.findViewById(R.id.switch_notification);
        assertTrue(sw.isSwitchOpen());
        sw.performClick();
        assertFalse(sw.isSwitchOpen());
        assertFalse(IMHelper.getInstance().getModel().getSettingMsgNotification());
        Activity again = host.start(new Intent(app, MessageCenterSettingActivity.class));
        assertFalse(((EaseSwitchButton) again.findViewById(R.id.switch_notification)).isSwitchOpen());
        sw.performClick();
        assertTrue(IMHelper.getInstance().getModel().getSettingMsgNotification());
    }

    @Test
    public void applicationDetailIsTitledAndShowsErrorWithoutServer() throws Exception {
        List<String> texts = Host.visibleTexts(open(
                ApplicationDetailActivity.Launcher.createIntent(app, "col-7", "Morning Brief", "1")));
        assertTrue(texts.contains("Morning Brief"));
        assertTrue(texts.contains("加载失败，点击重试"));
    }
}
