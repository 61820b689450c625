package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.StockCloudActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail.StockCloudDetailActivity;
import com.soltetec.newstar.module.quote.quote.choicelist.stockcloud.detail.StockCloudDetailFragment;
import com.soltetec.newstar.module.quote.quote.quotelist.model.QuoteRankPage;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.BKPlateRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.rank.QuoteRankActivity;
import com.soltetec.newstar.module.quote.quote.quotelist.starmarket.KCPercentActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The plate and market rankings and the stock cloud. */
@RunWith(RobolectricTestRunner.class)
public class RankScreensTest {

    private final Host host = new Host();
    private final Context context = RuntimeEnvironment.getApplication();

    private Activity open(Intent intent) throws Exception {
        Activity activity = host.start(intent);
        host.run(Duration.ofSeconds(3));
        return activity;
    }

    private static void assertShows(Activity activity, String... texts) {
        List<String> shown = Host.visibleTexts(activity);
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void plateRankOpensOnTheAskedTab() throws Exception {
        Activity rank = open(new Intent(context, BKPlateRankActivity.class).putExtra("position", 1));
        assertShows(rank, "板块排行", "行业", "概念", "地区");
        assertEquals(1, ((ViewPager) rank.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void plateComponentsShowThePlateNameAndCloseOnBack() throws Exception {
        Activity rank = open(new Intent(context, QuoteRankActivity.class).putExtra("title", "银行")
                .putExtra("rankPage", QuoteRankPage.BK_PLATE_COMPONENT).putExtra("extra", "BK0475"));
        // No server here: the list shows its retry state.
        assertShows(rank, "银行", "加载失败，点击重试");
        rank.findViewById(R.id.iv_back).performClick();
        assertTrue(rank.isFinishing());
    }

    @Test
    public void starMarketComponentsShowTheirTitle() throws Exception {
        assertShows(open(KCPercentActivity.Companion.createIntent(context, "percent")), "科创板成分股");
    }

    @Test
    public void stockCloudShowsItsPlateKinds() throws Exception {
        assertShows(open(new Intent(context, StockCloudActivity.class)), "行业", "概念", "地区");
    }

    @Test
    public void stockCloudPlateShowsItsRankingPage() throws Exception {
        FragmentActivity plate = (FragmentActivity) open(new Intent(context, StockCloudDetailActivity.class)
                .putExtra("key_plat_ei", 5).putExtra("key_qry_tm", 0).putExtra("key_lmt", 0)
                .putExtra("key_title_name", "银行").putExtra("bk_type", 1).putExtra("key_code", "5"));
        assertTrue(plate.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StockCloudDetailFragment);
        assertTrue(plate.findViewById(R.id.recycler_view).isShown());
    }
}
