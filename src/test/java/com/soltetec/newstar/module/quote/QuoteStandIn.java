package com.soltetec.newstar.module.quote;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorneza.socketprovider.SocketProvider;
import com.lorneza.socketprovider.handler.MessageHandler;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.view.adapter.ChartAdapter;
import com.soltetec.backend.QuoteSocketServer;
import com.soltetec.newstar.Host;
import com.soltetec.newstar.module.market.QuoteSocketListener;
import com.soltetec.newstar.support.utils.SocketConnectionManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The quote tests' access to the stand-in's quote socket. */
public final class QuoteStandIn {

    private QuoteStandIn() {
    }

    /**
     * The app's quote socket connected to the stand-in, made again where an earlier test ended it;
     * and EventBus's delivery on the main thread (the screens' quote events) running again: a test
     * that ended with one queued leaves it waiting for a looper message that the next test's
     * fresh looper never has. Each test's application added its quote listener to the one socket
     * of this JVM: only this test's, the last, stays, or each quote is posted once per earlier test.
     */
    public static void connectQuotes() throws ReflectiveOperationException {
        Field listeners = SocketProvider.class.getDeclaredField("msgListeners");
        listeners.setAccessible(true);
        @SuppressWarnings("unchecked")
        Set<MessageHandler> handlers = (Set<MessageHandler>) listeners.get(SocketProvider.getInstance());
        MessageHandler newest = null;
        for (MessageHandler handler : handlers) {
            if (handler instanceof QuoteSocketListener) {
                newest = handler;
            }
        }
        for (MessageHandler handler : handlers) {
            if (handler instanceof QuoteSocketListener && handler != newest) {
                SocketProvider.getInstance().removeMsgListener(handler);
            }
        }
        Field field = EventBus.class.getDeclaredField("mainThreadPoster");
        field.setAccessible(true);
        Object poster = field.get(EventBus.getDefault());
        Field active = poster.getClass().getDeclaredField("handlerActive");
        active.setAccessible(true);
        synchronized (poster) {
            active.setBoolean(poster, false);
        }
        String[] address = System.getProperty("backend.address").split(":");
        SocketProvider.getInstance().connect(address[0], Integer.parseInt(address[1]) + 2);
        SocketConnectionManager.getInstance().setSocketActive(false);
        SocketConnectionManager.getInstance().connectDefault();
    }

    /**
     * Runs the host until the screen shows the texts and, at the same moment, the price that the
     * stand-in sent last for each market code (it sends the next every two seconds); whether it did.
     */
    public static boolean showsLive(Host host, Activity screen, List<String> texts, String... codes) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            List<String> expected = new ArrayList<>(texts);
            for (String code : codes) {
                expected.add(lastPrice(code));
            }
            if (Host.visibleTexts(screen).containsAll(expected)) {
                return true;
            }
            host.run(Duration.ofMillis(500));
        }
        return false;
    }

    /**
     * The texts a person sees on the screen, scrolling each list on it from its first row to its
     * last: the shown texts, and those of the rows that each list lays out in its height on the way.
     * A list that its layout gives no height shows no rows.
     */
    public static List<String> texts(Activity screen) {
        List<String> texts = Host.visibleTexts(screen);
        scrollLists(screen.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void scrollLists(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null && view.getHeight() > 0) {
            RecyclerView list = (RecyclerView) view;
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                scrollTo(list, position);
                for (int i = 0; i < list.getChildCount(); i++) {
                    collect(list.getChildAt(i), texts);
                }
            }
            scrollTo(list, 0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Scrolls the list to the row and lays it out in its height, as the next frame would. */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Runs the host until the screen (its lists scrolled through) shows all the texts, at most 20 s; whether it did. */
    public static boolean shows(Host host, Activity screen, String... expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!texts(screen).containsAll(java.util.Arrays.asList(expected)) && System.currentTimeMillis() < end) {
            host.run(Duration.ofMillis(500));
        }
        return texts(screen).containsAll(java.util.Arrays.asList(expected));
    }

    /** The points that a chart view (intraday or K line) draws: its adapter's, oldest first; none without the view. */
    public static List<QuoteData> chartPoints(View chart) {
        if (chart == null) {
            return new ArrayList<>();
        }
        try {
            Field field = chart.getClass().getDeclaredField("adapter");
            field.setAccessible(true);
            ChartAdapter adapter = (ChartAdapter) field.get(chart);
            return adapter == null ? new ArrayList<>() : adapter.getData();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The price that the stand-in sent last for the market code, as the lists show it ("" if none yet). */
    public static String lastPrice(String marketCode) {
        Double price = QuoteSocketServer.get().lastPrice(marketCode);
        return price == null ? "" : QuotationFormatter.format(price, false, 2);
    }
}
