/*
 * Runs the message screens under BackendRunner and moves time forward with Host.run so loads and
 * clicks finish. It checks the system, stock and column messages, chat conversations, push client
 * ids and the message settings. Each test signs in with its own phone number and reads state back
 * from Accounts and MePart or the IM client. The helpers start a screen, switch tabs so the centre
 * loads again, follow the screen a click opened and read a row's unread badge. setUp signs out
 * first, so each test starts signed out until it signs in.
 */
package com.soltetec.newstar.module.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.im.chat.IMHelper;
import com.hyphenate.im.chat.ui.ChatActivity;
import com.hyphenate.im.easeui.widget.EaseSwitchButton;
import com.soltetec.backend.Accounts;
import com.soltetec.backend.MePart;
import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.headline.publisher.PublisherHomeActivity;
import com.soltetec.newstar.module.headline.section.SectionDetailActivity;
import com.soltetec.newstar.module.main.MainActivity;
import com.soltetec.newstar.module.me.MeSignIn;
import com.soltetec.newstar.module.me.login.LoginActivity;
import com.soltetec.newstar.module.me.setting.SettingActivity;
import com.soltetec.newstar.module.message.system.SystemMessageFragment;
import com.soltetec.newstar.module.message.Intelligent.StockMessageActivity;
import com.soltetec.newstar.module.message.applicationDetail.ApplicationDetailActivity;
import com.soltetec.newstar.module.message.setting.MessageSettingActivity;
import com.soltetec.newstar.module.quotation.optional.news.SystemMessageActivity;
import com.soltetec.newstar.provider.getui.PushIntentService;
import com.soltetec.newstar.provider.navigations.NavigationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;

/** The message centre (社区), its system, stock and column messages, their settings, chat and push, through the stand-in. */
@RunWith(BackendRunner.class)
public class MessageScreensTest {

    /**
     * One host per test: it starts screens and runs the time the screens wait on.
     */
    private final Host host = new Host();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The IM client's chat manager is a process-wide instance, so conversations made here are seen
     * by the centre screens.
     */
    private final EMChatManager chat = EMClient.getInstance().chatManager();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so a test that skips signIn, such as the settings one, sees the
        // signed-out centre.
        MeSignIn.signedOut();
    }

    private Accounts.User signIn(String phone) throws Exception {
        // Opens a new login screen and fills it in, and returns the account that the token of the
        // signed-in user belongs to.
        return MeSignIn.signIn(host, host.start(new Intent(app, LoginActivity.class)), phone);
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        // Three seconds of host time let the screen's first requests come back before the test
        // reads it.
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    private Activity centre() throws Exception {
        // MainActivity opens on the tab given by the selected_tab extra, here the message centre.
        return open(new Intent(app, MainActivity.class).putExtra("selected_tab", MainActivity.TAB_MESSAGE));
    }

    /** To another tab and back: the centre loads again. */
    private void showAgain(Activity main) throws Exception {
        ViewGroup tabs = main.findViewById(R.id.ll_main_tabs);
        // Only leaving the message tab and coming back makes the centre ask for its lists again,
        // so the test can see new unread counts.
        tabs.getChildAt(MainActivity.TAB_HOME).performClick();
        host.run(Duration.ofSeconds(1));
        tabs.getChildAt(MainActivity.TAB_MESSAGE).performClick();
        host.run(Duration.ofSeconds(3));
    }

    private Activity next() throws Exception {
        // The first second lets the click finish asking for its screen, and startNext then starts
        // that screen.
        host.run(Duration.ofSeconds(1));
        Activity next = host.startNext();
        host.run(Duration.ofSeconds(3));
        return next;
    }

    private static int badge(View row) {
        // The badge is VISIBLE while the row has unread items and GONE once they are read, as the
        // tests below expect.
        return row.findViewById(R.id.unread_msg_number).getVisibility();
    }

    @Test
    public void signedOutCentreAsksForLoginAndSignedInShowsUnreadSystemMessagesTillRead() throws Exception {
        // Opened signed out, the centre shows the empty and login hints in place of lists.
        Activity main = centre();
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.contains("目前暂无消息"));
        assertTrue(texts.contains("登录后查看你的聊天消息"));

        // Each test uses its own phone number, so the accounts and their read state stay apart.
        signIn("13900002001");
        showAgain(main);
        View system = main.findViewById(R.id.layout_system_message);
        assertTrue(Host.visibleTexts(main).contains("欢迎使用"));
        // Before the list is opened, the system row shows its latest title and an unread badge.
        assertEquals(View.VISIBLE, badge(system));

        system.performClick();
        Activity messages = next();
        assertTrue(messages instanceof SystemMessageActivity);
        RecyclerView list = messages.findViewById(R.id.recycler_view_push_message);
        // The first page of 20 of the 22 messages, newest first, and the footer.
        assertEquals(21, list.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(messages).contains("欢迎使用"));
        // Finishing and running a second lets the list screen close before the centre is shown
        // again.
        messages.finish();
        host.run(Duration.ofSeconds(1));

        // Opened, the messages are read: the stand-in counts none unread.
        showAgain(main);
        assertEquals(View.GONE, badge(system));
    }

    @Test
    public void systemMessagesTurnedKeepOneListAndNoSecondOneOverIt() throws Exception {
        signIn("13900002007");
        ActivityController<SystemMessageActivity> controller =
                Robolectric.buildActivity(SystemMessageActivity.class).setup();
        host.run(Duration.ofSeconds(3));
        // Turned, the screen comes back from its saved state with the list it had.
        Bundle state = new Bundle();
        // The state is saved before destroy, as on a turn, and is then handed to a new activity.
        controller.saveInstanceState(state).pause().stop().destroy();
        ActivityController<SystemMessageActivity> turned =
                Robolectric.buildActivity(SystemMessageActivity.class).setup(state);
        host.run(Duration.ofSeconds(3));
        // One SystemMessageFragment means the restored fragment is reused and no new one is added
        // on top of it.
        long lists = turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SystemMessageFragment).count();
        assertEquals(1, lists);
        assertTrue(Host.visibleTexts(turned.get()).contains("欢迎使用"));
        turned.pause().stop().destroy();
    }

    @Test
    public void columnItemsOpenFromTheCentreAndAreThenRead() throws Exception {
        signIn("13900002002");
        Activity main = centre();
        RecyclerView columns = main.findViewById(R.id.application_list_view);
        List<String> texts = Host.visibleTexts(main);
        assertTrue(texts.contains("早盘必读"));
        assertTrue(texts.contains("早盘前瞻：关注科技主线"));
        assertTrue(texts.contains("王老师"));
        // The first column row starts with an unread badge.
        View first = columns.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, badge(first));

        first.findViewById(R.id.list_itease_layout).performClick();
        Activity detail = next();
        assertTrue(detail instanceof ApplicationDetailActivity);
        assertTrue(Host.visibleTexts(detail).contains("早盘必读"));
        assertTrue(Host.visibleTexts(detail).contains("早盘前瞻：关注科技主线"));
        // 进入主页: the page of the column, with its name and introduction from the news part.
        detail.findViewById(R.id.tv_enter_homepage).performClick();
        Activity column = next();
        assertTrue(column instanceof SectionDetailActivity);
        // The visible texts are given as the message, so a failure shows what the column page
        // held.
        assertTrue(Host.visibleTexts(column).toString(), Host.visibleTexts(column).containsAll(List.of("盘前精选", "开盘前十分钟，读懂今日市场")));
        column.finish();
        detail.finish();
        host.run(Duration.ofSeconds(1));

        showAgain(main);
        // Only the opened first column is marked read, and the second one keeps its badge.
        assertEquals(View.GONE, badge(columns.findViewHolderForAdapterPosition(0).itemView));
        assertEquals(View.VISIBLE, badge(columns.findViewHolderForAdapterPosition(1).itemView));

        // 王老师's column: 进入主页 opens the home of the publisher.
        Callers.rowWith(host, columns, "王老师").findViewById(R.id.list_itease_layout).performClick();
        detail = next();
        assertTrue(Host.visibleTexts(detail).contains("王老师：下周市场展望"));
        detail.findViewById(R.id.tv_enter_homepage).performClick();
        Activity publisher = next();
        assertTrue(publisher instanceof PublisherHomeActivity);
        assertTrue(Host.visibleTexts(publisher).toString(), Host.visibleTexts(publisher).containsAll(List.of("王明远", "十五年市场经验，擅长盘面解读")));
    }

    @Test
    public void stockMessagesComeInPagesAndTheirPushSettingIsKept() throws Exception {
        // The 智能看盘 row is there by the stand-in's online config.
        signIn("13900002003");
        Activity main = centre();
        // 异动提醒 is the latest stock message, shown under the row title in the centre.
        assertTrue(Host.visibleTexts(main).contains("智能看盘"));
        assertTrue(Host.visibleTexts(main).contains("异动提醒"));
        main.findViewById(R.id.layout_stock_message).performClick();
        Activity stock = next();
        assertTrue(stock instanceof StockMessageActivity);
        RecyclerView list = stock.findViewById(R.id.recycler_view_stock_message);
        // Eleven rows: a first page of 10 of the 12 messages and one more row.
        assertEquals(11, list.getAdapter().getItemCount());
        // Scrolled to its end, the list asks for the next page: the last 2 of 12.
        list.scrollToPosition(10);
        host.run(Duration.ofSeconds(3));
        // Thirteen rows: all 12 messages and the one more row.
        assertEquals(13, list.getAdapter().getItemCount());

        stock.findViewById(R.id.iv_title_right).performClick();
        Activity setting = next();
        assertTrue(setting instanceof MessageSettingActivity);
        CheckBox noon = setting.findViewById(R.id.cb_switch_noon);
        // With no saved choices, every push switch starts on.
        assertTrue("nothing saved: all on", noon.isChecked());
        noon.performClick();
        // Two seconds let the change be saved before a new settings screen reads it back.
        host.run(Duration.ofSeconds(2));
        Activity again = open(new Intent(app, MessageSettingActivity.class));
        assertFalse(((CheckBox) again.findViewById(R.id.cb_switch_noon)).isChecked());
        // Only the switch that was clicked changes, and the evening one stays on.
        assertTrue(((CheckBox) again.findViewById(R.id.cb_switch_evening)).isChecked());
    }

    @Test
    public void chatWithTheImAccountOfTheStandInOpensFromALinkAndListsInTheCentre() throws Exception {
        Accounts.User user = signIn("13900002004");
        // The extra time lets the IM sign-in that follows the app sign-in finish.
        host.run(Duration.ofSeconds(2));
        String account = MePart.get().imAccountOf(user.id);
        // The IM client is signed in as the IM account that MePart gives the user's id.
        assertEquals(account, EMClient.getInstance().getCurrentUser());

        Activity main = centre();
        // The link opens a chat with kf-assistant, with push as the source, the way a push or
        // banner would.
        NavigationHelper.navigate(main, "/chatlist?userId=kf-assistant&chatType=1", "push");
        Activity chatScreen = next();
        assertTrue(chatScreen instanceof ChatActivity);
        ((EditText) chatScreen.findViewById(R.id.et_sendmessage)).setText("开户咨询");
        chatScreen.findViewById(R.id.btn_send).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(Host.visibleTexts(chatScreen).contains("开户咨询"));
        EMMessage sent = chat.getConversation("kf-assistant").getLastMessage();
        // The sent message is stored in the kf-assistant conversation as coming from the user's IM
        // account.
        assertEquals(account, sent.getFrom());
        chatScreen.finish();

        showAgain(main);
        // Back in the centre, the conversation is listed by its peer id with its last text.
        assertTrue(Host.visibleTexts(main).contains("kf-assistant"));
        assertTrue(Host.visibleTexts(main).contains("开户咨询"));
    }

    @Test
    public void pushClientIdIsRegisteredForTheSignedInUser() throws Exception {
        Accounts.User user = signIn("13900002005");
        // The push SDK hands the app its client id.
        new PushIntentService().onReceiveClientId(app, "cid-2005");
        host.run(Duration.ofSeconds(2));
        // MePart maps the client id to the id of the signed-in user.
        assertEquals(Long.valueOf(user.id), MePart.get().pushClientUser("cid-2005"));
    }

    @Test
    public void conversationsNewestFirstWithoutRemovedOnes() throws Exception {
        signIn("13900002006");
        chat.sendMessage(EMMessage.createTxtSendMessage("first", "order-old"));
        // One minute between messages gives order-new a later time than order-old, so the order
        // can be checked.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        chat.sendMessage(EMMessage.createTxtSendMessage("second", "order-new"));
        chat.sendMessage(EMMessage.createTxtSendMessage("bye", "order-gone"));
        // A conversation marked isExist false counts as removed and should not be listed.
        chat.getConversation("order-gone").setExtField("{\"isExist\":false}");
        List<String> texts = Host.visibleTexts(open(new Intent(app, MessageCenterActivity.class)));
        // Checked first because indexOf returns -1 for a missing text, and -1 would pass the order
        // check below.
        assertTrue(texts.indexOf("order-new") >= 0);
        assertTrue(texts.indexOf("order-new") < texts.indexOf("order-old"));
        assertFalse(texts.contains("order-gone"));
    }

    @Test
    public void notificationSwitchFromSettingsIsKept() throws Exception {
        open(new Intent(app, SettingActivity.class)).findViewById(R.id.rl_setting_message).performClick();
        Activity notify = next();
        assertTrue(notify instanceof MessageCenterSettingActivity);
        assertTrue(Host.visibleTexts(notify).contains("新消息通知"));
        EaseSwitchButton sw = notify.findViewById(R.id.switch_notification);
        // The switch starts open, as the notification setting is on when this test begins.
        assertTrue(sw.isSwitchOpen());
        sw.performClick();
        assertFalse(sw.isSwitchOpen());
        assertFalse(IMHelper.getInstance().getModel().getSettingMsgNotification());
        Activity again = host.start(new Intent(app, MessageCenterSettingActivity.class));
        // A new screen reads the saved setting, so it opens with the switch off.
        assertFalse(((EaseSwitchButton) again.findViewById(R.id.switch_notification)).isSwitchOpen());
        // Clicking again turns the IM model's notification setting back on.
        sw.performClick();
        assertTrue(IMHelper.getInstance().getModel().getSettingMsgNotification());
    }
}
