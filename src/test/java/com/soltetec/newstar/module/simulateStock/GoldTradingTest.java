/*
 * Exercises gold T+D trading and the simulate home screen against the test backend, with every
 * test starting signed out and applying through ContestSteps.signInAndApply. The trading test goes
 * from the contest tab's gold board to the trade screen, opens a position through two dialog
 * fragments found by tag, closes it from the holdings list, and compares the history screen with
 * the prices that the history API returns. The home test polls counts, rows and dialogs instead of
 * sleeping for a fixed time, because their data arrives asynchronously. await and find look up
 * dialog fragments by tag anywhere in the fragment tree, since a nested fragment's manager may be
 * the one that shows a dialog.
 */
package com.soltetec.newstar.module.simulateStock;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltetec.newstar.BackendRunner;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.R;
import com.soltetec.newstar.module.headline.Callers;
import com.soltetec.newstar.module.market.MarketViews;
import com.soltetec.newstar.module.simulateStock.dialog.RedPacketDialog;
import com.soltetec.newstar.module.simulateStock.fragment.GoldBoardFragment;
import com.soltetec.newstar.module.simulateStock.fragment.TDHoldFragment;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.simulateStock.TDHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gold T+D through the stand-in: the contest's gold account, opening and closing a position, the T+D home. */
@RunWith(BackendRunner.class)
public class GoldTradingTest {

    private final Host host = new Host();

    @Before
    public void signedOut() throws Exception {
        ContestSteps.signedOut();
    }

    @Test
    public void goldAccountOpensAndClosesALot() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        ContestSteps.signInAndApply(host, main, "13900004001");
        // tv_tab_name_2 switches the board to gold, and GoldBoardFragment is looked up only after
        // a second of running so that its view exists.
        main.findViewById(R.id.tv_tab_name_2).performClick();
        host.run(Duration.ofSeconds(1));
        GoldBoardFragment board = ContestSteps.fragment(main, GoldBoardFragment.class);
        // The balance loads asynchronously, so the text is polled until it reads 100000.00 before
        // the assert.
        MarketViews.runUntil(host, () -> "100000.00".equals(ContestSteps.text(board, R.id.tv_left_num)), Duration.ofSeconds(10));
        assertEquals("100000.00", ContestSteps.text(board, R.id.tv_left_num));

        board.requireView().findViewById(R.id.btn_go_trade).performClick();
        FragmentActivity trade = (FragmentActivity) host.startNext();
        MarketViews.awaitText(host, trade, "买多");
        // The stand-in deals at the gold contract's price now, as its contract quotes move.
        MarketViews.tapText(trade, "买多");
        // Tapping 買多 shows the lot picker first, and confirming its default lot leads to the order
        // dialog, so the two awaits must come in this order.
        DialogFragment lots = await(trade, "SelectNumberDialogFragment");
        lots.requireView().findViewById(com.soltetec.kepler.R.id.tv_confirm).performClick();
        DialogFragment confirm = await(trade, "TDOrderDialogFragment");
        confirm.requireView().findViewById(R.id.confirm).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());

        TDHoldFragment holds = ContestSteps.fragment(trade, TDHoldFragment.class);
        RecyclerView list = holds.requireView().findViewById(R.id.recycle_view_td_hold);
        MarketViews.runUntil(host, () -> list.getChildCount() > 0, Duration.ofSeconds(20));
        // The first row laid out is the position just opened, and its close button brings up a
        // confirm dialog.
        list.getChildAt(0).findViewById(R.id.tv_close_hold).performClick();
        host.run(Duration.ofSeconds(1));
        // The toast is reset before the close is confirmed, so the poll below sees only the toast
        // for the close and not the earlier 下单成功 from opening.
        ShadowToast.reset();
        await(trade, "TDOperateConfirmDialogFragment").requireView()
                .findViewById(com.soltetec.kepler.R.id.tv_confirm).performClick();
        MarketViews.runUntil(host, () -> ShadowToast.getTextOfLatestToast() != null, Duration.ofSeconds(20));
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        MarketViews.tapText(trade, "历史成交");
        // The expected prices come from the history API itself, taking the first record it
        // returns. They are formatted to two places with Locale.ROOT so the decimal separator is
        // always a dot.
        TDHistory closed = HttpApiFactory.getNewStockApi().getTradeHistory("1", 1, 20).toBlocking().first().data.get(0);
        String price = String.format(Locale.ROOT, "%.2f", closed.closePrice);
        MarketViews.awaitText(host, trade, price);
        assertTrue(Host.visibleTexts(trade).toString(), Host.visibleTexts(trade).containsAll(
                java.util.Arrays.asList("黄金(T+D)", String.format(Locale.ROOT, "%.2f", closed.openPrice), price)));
    }

    @Test
    public void simulateHomeTakesACommentAndOpensTheBonus() throws Exception {
        Activity main = ContestSteps.contestTab(host);
        ContestSteps.signInAndApply(host, main, "13900004002");
        // The home activity is started directly with main as its context, after applying, so the
        // signed-in state and the applied flag carry over to it.
        Activity home = host.start(new Intent(main, SimulateStockHomeActivity.class));
        TextView count = home.findViewById(R.id.tv_comment_count);
        MarketViews.runUntil(host, () -> "2".contentEquals(count.getText()), Duration.ofSeconds(20));
        assertEquals("the seeded comments", "2", count.getText().toString());
        // Below the header: the day's proceeds board of the players, and the comments listed.
        View proceeds = home.findViewById(R.id.ll_proceed_container);
        MarketViews.runUntil(host, () -> rows(proceeds) > 0, Duration.ofSeconds(20));
        assertTrue("board rows laid out", rows(proceeds) > 0);
        // The 奖金榜 tab: the podium of the three players with the most bonus, first in the middle.
        MarketViews.tapText(home, "奖金榜");
        MarketViews.runUntil(host, () -> podiumTexts(home).contains("股海老张"), Duration.ofSeconds(20));
        // The top bonus sits in the middle slot, so collect reads 股海老张 with 1280.50 between 短线小王
        // with 560.00 and 价值投资者 with 300.00. That gives three slots of name, label and amount,
        // nine texts in all.
        assertEquals(Arrays.asList("短线小王", "累计奖金", "560.00元", "股海老张", "累计奖金", "1280.50元",
                "价值投资者", "累计奖金", "300.00元"), podiumTexts(home));
        MarketViews.awaitText(host, home, "金价站稳460，多单继续拿着");
        assertTrue(Host.visibleTexts(home).toString(), Host.visibleTexts(home).contains("白银短线看回调，轻仓做空"));

        // The welcome bonus given on applying: opening it shows its 8.88.
        MarketViews.runUntil(host, () -> ShadowDialog.getLatestDialog() instanceof RedPacketDialog, Duration.ofSeconds(10));
        // The bonus dialog shows up some time after the home screen loads, which is why the poll
        // above watches the latest dialog instead of expecting it at once.
        RedPacketDialog bonus = (RedPacketDialog) ShadowDialog.getLatestDialog();
        bonus.findViewById(R.id.iv_receive).performClick();
        TextView amount = bonus.findViewById(R.id.tv_bonus);
        MarketViews.runUntil(host, () -> "8.88".contentEquals(amount.getText()), Duration.ofSeconds(10));
        assertEquals("8.88", amount.getText().toString());
        bonus.dismiss();

        // A comment sent is kept: the list reloads with one more.
        EditText input = home.findViewById(R.id.et_def_keyboard_chat);
        // The tap guard is cleared before the send click, as ContestSteps does before a repeated
        // tap.
        MarketViews.clearTapGuard();
        input.setText("今天金价稳了");
        home.findViewById(R.id.btn_def_keyboard_send).performClick();
        // The count goes from the seeded 2 to 3 only once the comment is kept and the list
        // reloads.
        MarketViews.runUntil(host, () -> "3".contentEquals(count.getText()), Duration.ofSeconds(20));
        assertEquals("3", count.getText().toString());
        MarketViews.awaitText(host, home, "今天金价稳了");
        assertTrue(Host.visibleTexts(home).toString(), Host.visibleTexts(home).contains("今天金价稳了"));
    }

    /** The texts shown in the podium of the bonus board, slot by slot. */
    private static List<String> podiumTexts(Activity home) {
        List<String> texts = new ArrayList<>();
        // Callers.collect fills texts from the rank container in the order the asserted list
        // shows, slot by slot.
        Callers.collect(home.findViewById(R.id.ll_rank_container), texts);
        return texts;
    }

    /** The rows laid out in the board list shown in the container. */
    private static int rows(View container) {
        RecyclerView board = container.findViewById(R.id.recycler_view);
        // Returns 0 while the container holds no list yet, so polling before the board is inflated
        // does not throw.
        return board == null ? 0 : board.getChildCount();
    }

    private DialogFragment await(FragmentActivity activity, String tag) throws InterruptedException {
        // Polls until the tag is found, then runs half a second more so the dialog's views are
        // ready before it is looked up again. A missing dialog fails with the tag as its message.
        MarketViews.runUntil(host, () -> find(activity.getSupportFragmentManager(), tag) != null, Duration.ofSeconds(20));
        host.run(Duration.ofMillis(500));
        DialogFragment dialog = find(activity.getSupportFragmentManager(), tag);
        assertTrue(tag, dialog != null);
        return dialog;
    }

    /** The dialog of the tag, shown by the activity or by one of its fragments. */
    private static DialogFragment find(FragmentManager manager, String tag) {
        Fragment found = manager.findFragmentByTag(tag);
        // Only a DialogFragment whose view exists counts, so a dialog that is added but not yet
        // created is skipped until the next poll.
        if (found instanceof DialogFragment && found.getView() != null) {
            return (DialogFragment) found;
        }
        for (Fragment fragment : manager.getFragments()) {
            // The search recurses depth first, and only into added fragments, because
            // getChildFragmentManager throws on a fragment that is not attached. The first match
            // found is returned.
            DialogFragment inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), tag) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
