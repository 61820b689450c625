package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorneza.data.Stock;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.detail.QuotationDetailActivity;
import com.soltetec.newstar.module.quote.hottopic.HotTopicDetailActivity;
import com.soltetec.newstar.module.quote.hottopic.HotTopicListActivity;
import com.soltetec.newstar.module.quote.stockbar.post.PostActivity;
import com.soltetec.newstar.module.quote.stockbar.postdetail.StockBarPointDetailActivity;

import com.soltetec.newstar.module.me.UserHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot topics, and the stock bar: a post's page and writing a post. */
@RunWith(RobolectricTestRunner.class)
public class HotTopicAndStockBarTest {

    /** Tests run in one process: a user signed in by an earlier test is signed out. */
    @Before
    public void loggedOut() {
        UserHelper.getInstance().updateUser(null, false);
    }

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    @Test
    public void hotTopicListShowsItsRetryStateWithoutAServer() throws Exception {
        Activity list = open(new Intent(context, HotTopicListActivity.class));
        assertTrue(Host.visibleTexts(list).contains("加载失败，点击重试"));
    }

    @Test
    public void hotTopicDetailShowsItsNewsAndStocksSections() throws Exception {
        Activity topic = open(HotTopicDetailActivity.Companion.createIntent(context, "17"));
        List<String> texts = Host.visibleTexts(topic);
        assertTrue(texts.toString(), texts.contains("相关新闻") && texts.contains("相关个股") && texts.contains("最新价"));
    }

    @Test
    public void postPageJumpsBetweenTextAndComments() throws Exception {
        Activity post = open(new Intent(context, StockBarPointDetailActivity.class).putExtra("news_id", "n1"));
        List<String> texts = Host.visibleTexts(post);
        assertTrue(texts.toString(), texts.contains("我来说两句") && texts.contains("评论"));
        viewWithText(post.getWindow().getDecorView(), "评论").performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(Host.visibleTexts(post).contains("回正文"));
    }

    @Test
    public void stockBarOfAnIndexAsksALoggedOutUserToLogInBeforePosting() throws Exception {
        Stock index = new Stock();
        index.name = "上证指数";
        index.symbol = "000001";
        index.market = "sh";
        Activity page = open(QuotationDetailActivity.createStockIntent(context, index));
        page.findViewById(R.id.btn_publish).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(".module.me.login.LoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getShortClassName());
    }

    private static View viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
