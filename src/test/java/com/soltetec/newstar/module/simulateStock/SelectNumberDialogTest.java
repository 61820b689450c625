/*
 * Tests SelectNumberDialogFragment on its own, inside a bare FragmentActivity under
 * RobolectricTestRunner with no backend. show builds the dialog from a gold price, a silver price,
 * a contract name and the lot choices, adds it under its tag, and runs half a second so that its
 * view exists. lotRow forces the lot list to measure and lay out at 480 by 800, because a
 * RecyclerView creates no child views until it is laid out. Each deposit is checked as price times
 * contract size times lots times the margin rate.
 */
package com.soltetec.newstar.module.simulateStock;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.ggt.httpprovider.data.simulateStock.SelectNumber;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.simulateStock.dialog.SelectNumberDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Choosing the lots of a T+D order: the deposit each needs, then the order to confirm. */
@RunWith(RobolectricTestRunner.class)
public class SelectNumberDialogTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and fragment
     * manager.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final FragmentManager fragments = activity.getSupportFragmentManager();
    private final Host host = new Host();

    private View show(double auPrice, double agPrice, String contract, SelectNumber... lots) throws Exception {
        SelectNumberDialogFragment dialog = SelectNumberDialogFragment.Companion.newInstance(
                auPrice, agPrice, contract, 0, new ArrayList<>(Arrays.asList(lots)));
        dialog.show(fragments, "SelectNumberDialogFragment");
        host.run(Duration.ofMillis(500));
        return dialog.requireView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View lotRow(View root, int index) {
        RecyclerView list = root.findViewById(R.id.recycler_view_select_number);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Returns the tv_lots view inside the row, not the row itself, and the tests click it and
        // read whether it is enabled.
        return list.getChildAt(index).findViewById(R.id.tv_lots);
    }

    @Test
    public void goldDepositFollowsTheChosenLotsAndConfirmingOpensTheOrder() throws Exception {
        // Of the three choices, the one built with false as its first flag is the row asserted
        // disabled below.
        View root = show(400.0, 5000.0, "Au(T+D)", new SelectNumber(1, true, true),
                new SelectNumber(3, true, false), new SelectNumber(6, false, false));
        // 400 x 1000 g x 1 lot x 8% margin.
        assertEquals("400.00", text(root, R.id.tv_current_price));
        assertEquals("32000.00", text(root, R.id.tv_deposit));
        assertFalse(lotRow(root, 2).isEnabled());

        View threeLots = lotRow(root, 1);
        assertEquals("3手", ((TextView) threeLots).getText().toString());
        threeLots.performClick();
        // lotRow is called again here only to repeat measure and layout after the click, before
        // the deposit is read.
        lotRow(root, 1);
        // Three lots at the same rate: 400 x 1000 x 3 x 8% = 96000.00.
        assertEquals("96000.00", text(root, R.id.tv_deposit));

        root.findViewById(R.id.tv_confirm).performClick();
        host.run(Duration.ofMillis(500));
        DialogFragment order = (DialogFragment) fragments.findFragmentByTag("TDOrderDialogFragment");
        assertNotNull(order);
        View orderView = order.requireView();
        assertEquals("3手", text(orderView, R.id.tv_order_number));
        // The order dialog shows the price unformatted as 400.0, while the picker showed 400.00.
        assertEquals("400.0", text(orderView, R.id.tv_order_price));
        assertEquals("买入开仓", text(orderView, R.id.tv_trade_type));

        // The order cannot reach the server: the failure dialog says so.
        orderView.findViewById(R.id.confirm).performClick();
        // With no backend the order fails, and the failure dialog is added under its own tag to
        // the same manager.
        MarketViews.runUntil(host, () -> fragments.findFragmentByTag("TDOrderFailedDialogFragment") != null,
                Duration.ofSeconds(30));
        assertNotNull(fragments.findFragmentByTag("TDOrderFailedDialogFragment"));
    }

    @Test
    public void silverDepositUsesNinePercentAndNoQuoteShowsDashes() throws Exception {
        View root = show(400.0, 5000.0, "Ag(T+D)", new SelectNumber(100, true, true));
        // Silver's price is shown without decimals, and 45000.00 equals 5000 x 100 x 9%.
        assertEquals("5000", text(root, R.id.tv_current_price));
        assertEquals("45000.00", text(root, R.id.tv_deposit));

        // A silver price of 0 is treated as no quote, so both the price and the deposit show
        // dashes. This second dialog is shown on the same manager under the same tag.
        View noQuote = show(400.0, 0.0, "Ag(T+D)", new SelectNumber(100, true, true));
        assertEquals("--", text(noQuote, R.id.tv_current_price));
        assertEquals("--", text(noQuote, R.id.tv_deposit));
    }
}
