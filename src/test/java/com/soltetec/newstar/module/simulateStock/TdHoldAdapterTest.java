/*
 * Binds rows of TdHoldAdapter into a real RecyclerView parent and reads each row's name,
 * direction, profit, rate and getBackhand view. Holds come from hold, which varies only name, lot
 * count, direction and open price. setBasePrices supplies the latest gold and silver prices that
 * the floating profit and rate are computed from. The first test traces profit and rate for a long
 * gold and a short silver hold. The second covers a missing latest price and a contract held in
 * two opposite holds.
 */
package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.ggt.httpprovider.data.simulateStock.TDHold;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.simulateStock.adapter.TdHoldAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The floating profit of simulated T+D holds: per lot, per metal, against the metal's margin. */
@RunWith(RobolectricTestRunner.class)
public class TdHoldAdapterTest {

    /**
     * onCreateViewHolder inflates rows against this parent, so it needs an activity context.
     */
    private final RecyclerView parent = new RecyclerView(Robolectric.buildActivity(Activity.class).setup().get());

    {
        // An instance initializer gives each test's parent a layout manager before any row is
        // created.
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
    }

    private static TDHold hold(String name, int lots, int way, float openPrice) {
        // The id joins name, lots and direction, so the second test's three holds get distinct ids
        // such as t-Au(T+D)10 and t-Au(T+D)31. The two trailing floats are zero and the string is
        // empty.
        return new TDHold("t-" + name + lots + way, name, lots, way, openPrice, 0f, 0f, "");
    }

    private TdHoldAdapter.TDHoldHolder bind(TdHoldAdapter adapter, int position) {
        // Creates and binds a holder by hand, as the RecyclerView would for that position, so the
        // row's views can be read without a layout pass.
        TdHoldAdapter.TDHoldHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void longGoldAndShortSilverProfitAgainstTheirMargins() {
        TdHoldAdapter adapter = new TdHoldAdapter();
        adapter.setNewData(Arrays.asList(hold("Au(T+D)", 2, 0, 400f), hold("Ag(T+D)", 2, 1, 5000f)));
        // Gold's price comes first and silver's second: 401.5 against gold's 400 open, and 4990
        // against silver's 5000.
        adapter.setBasePrices(401.5f, 4990f);

        // Gold: 1.5 up x 2 lots x 1000 g = 3000; 3000 / (400 x 1000 x 2 x 8%) = 4.69%.
        TdHoldAdapter.TDHoldHolder gold = bind(adapter, 0);
        // The contract code is shown under its display name.
        assertEquals("黄金(T+D)", text(gold.getName()));
        // Way 0 shows as long (多), way 1 as short (空).
        assertEquals("多", text(gold.itemView.findViewById(R.id.tv_contact_orientation)));
        assertEquals("3000.00", text(gold.getProfit()));
        assertEquals("4.69%", text(gold.getRate()));

        // Silver short: 10 down x 2 lots = 20; 20 / (5000 x 2 x 9%) = 2.22%.
        TdHoldAdapter.TDHoldHolder silver = bind(adapter, 1);
        assertEquals("空", text(silver.itemView.findViewById(R.id.tv_contact_orientation)));
        // Unlike gold, silver's profit has no 1000 g per lot factor.
        assertEquals("20.00", text(silver.getProfit()));
        assertEquals("2.22%", text(silver.getRate()));
    }

    @Test
    public void noLatestPriceShowsDashesAndTwoHoldsOfAContractStopAdding() {
        TdHoldAdapter adapter = new TdHoldAdapter();
        List<TDHold> holds = Arrays.asList(hold("Au(T+D)", 1, 0, 400f), hold("Au(T+D)", 3, 1, 410f),
                hold("Ag(T+D)", 1, 0, 5000f));
        adapter.setNewData(holds);
        // A gold price of zero counts as no latest price; silver at 5001 against a 5000 long open
        // gives 1 × 1 lot = 1.00.
        adapter.setBasePrices(0f, 5001f);

        TdHoldAdapter.TDHoldHolder gold = bind(adapter, 0);
        // Without a latest price, neither profit nor rate is computed and both show dashes.
        assertEquals("--", text(gold.getProfit()));
        assertEquals("--", text(gold.getRate()));
        // Gold here has two holds, one long and one short, and its getBackhand view is disabled,
        // while silver with a single hold keeps it enabled.
        assertFalse(gold.getBackhand().isEnabled());

        TdHoldAdapter.TDHoldHolder silver = bind(adapter, 2);
        assertEquals("1.00", text(silver.getProfit()));
        assertTrue(silver.getBackhand().isEnabled());
    }
}
