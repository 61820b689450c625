package com.nortevio.stock.chart.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;
import com.nortevio.stock.chart.model.TimerAxis;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data behind a chart view: the points of a line, what security and line type they belong to,
 * and where on the x axis each point goes. Views register to redraw when it changes; they are
 * told on the main thread.
 */
public abstract class ChartAdapter {
    /** Number of days the five-day line spreads over. */
    public static final int FIVE_DAYS = 5;

    public interface DataObserver {
        void onDataChanged();
    }

    protected final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DataObserver> observers = new CopyOnWriteArrayList<>();

    protected List<QuoteData> data = Collections.emptyList();
    protected CategoryInfo categoryInfo;
    protected LineType lineType = LineType.avg;
    protected TimerAxis timerAxis;
    private int[] slots = new int[0];

    protected ChartAdapter(Context context) {
        this.context = context;
    }

    public void registerObserver(DataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(DataObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataChanged() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchChanged();
        } else {
            mainHandler.post(this::dispatchChanged);
        }
    }

    private void dispatchChanged() {
        for (DataObserver observer : observers) {
            observer.onDataChanged();
        }
    }

    public void setData(List<QuoteData> data, CategoryInfo categoryInfo, LineType lineType) {
        synchronized (this) {
            this.data = data == null ? Collections.<QuoteData>emptyList() : new ArrayList<>(data);
            if (categoryInfo != null) {
                this.categoryInfo = categoryInfo;
            }
            if (lineType != null) {
                this.lineType = lineType;
            }
            computeSlots();
        }
        notifyDataChanged();
    }

    public void setCategoryInfo(CategoryInfo categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public CategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        synchronized (this) {
            this.timerAxis = timerAxis;
            computeSlots();
        }
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public LineType getLineType() {
        return lineType;
    }

    public synchronized List<QuoteData> getData() {
        return data;
    }

    public synchronized int getCount() {
        return data.size();
    }

    public synchronized QuoteData getItem(int index) {
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    /**
     * Slots on the x axis: the trading minutes of the timer axis (five times over for the
     * five-day line), or one per point without a timer axis.
     */
    public synchronized int getSlotCount() {
        if (timerAxis == null) {
            return Math.max(data.size(), 1);
        }
        return lineType == LineType.avg5d ? timerAxis.getCount() * FIVE_DAYS : timerAxis.getCount();
    }

    public synchronized int slotOf(int index) {
        return index >= 0 && index < slots.length ? slots[index] : index;
    }

    /** Previous close the intraday line is measured against: that of the first point held. */
    public synchronized float getPreClose() {
        if (data.isEmpty()) {
            return 0;
        }
        QuoteData first = data.get(0);
        return first.preClose > 0 ? first.preClose : first.open;
    }

    private void computeSlots() {
        slots = new int[data.size()];
        if (timerAxis == null) {
            for (int i = 0; i < slots.length; i++) {
                slots[i] = i;
            }
            return;
        }
        int axisCount = timerAxis.getCount();
        LocalDate day = null;
        int dayIndex = 0;
        int previous = -1;
        for (int i = 0; i < slots.length; i++) {
            QuoteData point = data.get(i);
            int slot = timerAxis.indexOf(point.tradeDate);
            if (lineType == LineType.avg5d && point.tradeDate != null) {
                LocalDate pointDay = point.tradeDate.toLocalDate();
                if (day != null && !pointDay.equals(day)) {
                    dayIndex = Math.min(dayIndex + 1, FIVE_DAYS - 1);
                }
                day = pointDay;
                slot = slot < 0 ? -1 : dayIndex * axisCount + slot;
            }
            // Points outside the sessions go right after the one before them.
            if (slot < 0) {
                slot = previous + 1;
            }
            slots[i] = slot;
            previous = slot;
        }
    }
}
