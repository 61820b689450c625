/*
 * Part of the stand-in back end (see BackendServer): the chart data that the quote socket answers.
 * A K line request (RequestKline) gets up to count bars of its period up to its end time, a minute
 * request (RequestMin) the minute line of a trading day, for a stock, index or contract of
 * QuoteBook. Trading days are the weekdays in the exchange's zone; the current one runs from the
 * day's open to the price now (the quote that the socket sends), the one before closes at the
 * previous close and the older ones close around it. Weeks and months gather days, the minute
 * periods gather the days' minutes.
 */
package com.soltetec.backend;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class QuoteCharts {

    /** Bars answered when a request asks for none, and at most. */
    private static final int DEFAULT_COUNT = 200;
    private static final int MAX_COUNT = 1000;
    /** Trading days looked back at most. */
    private static final int MAX_DAYS = 6000;
    private static final int MAX_MINUTE_DAYS = 400;

    private final QuoteBook.Item item;
    private final long now;
    private final ZoneId zone;
    /** The sessions of a day, {start, end} in minutes after midnight. */
    private final int[][] sessions;
    /** The minutes of a whole day that have a point: each session's, and the close of the last. */
    private final List<Integer> minutes = new ArrayList<>();
    private final List<LocalDate> days = new ArrayList<>();
    private final double seed;

    private QuoteCharts(QuoteBook.Item item, long now) {
        this.item = item;
        this.now = now;
        String market = item.market.toLowerCase(java.util.Locale.ROOT);
        if (market.startsWith("hk")) {
            zone = ZoneId.of("Asia/Hong_Kong");
            sessions = new int[][]{{570, 720}, {780, 960}};
        } else if (item.isUs()) {
            zone = ZoneId.of("America/New_York");
            sessions = new int[][]{{570, 960}};
        } else {
            zone = ZoneId.of("Asia/Shanghai");
            sessions = new int[][]{{570, 690}, {780, 900}};
        }
        for (int[] session : sessions) {
            for (int minute = session[0]; minute < session[1]; minute++) {
                minutes.add(minute);
            }
        }
        minutes.add(sessions[sessions.length - 1][1]);
        seed = Math.floorMod(item.symbol.hashCode(), 100) / 10.0;
    }

    /**
     * The reply to a K line or minute request (msgID), or null for another message. An
     * instrument that the data set lacks is answered ErrServiceNotFound.
     */
    static Message answer(QuoteBook book, EnumMsgID msgID, ByteString body, long now) throws InvalidProtocolBufferException {
        if (msgID == EnumMsgID.Msg_Quotation_ReqKline) {
            Service.RequestKline request = Service.RequestKline.parseFrom(body);
            QuoteBook.Item item = find(book, request.getInstrument());
            Service.ResponseKline.Builder reply = Service.ResponseKline.newBuilder().setSub(request.getSub());
            if (item == null) {
                return reply.setResult(Service.ServiceError.ErrServiceNotFound).build();
            }
            return reply.addAllData(new QuoteCharts(item, now).kline(request.getPeriod(), request.getCount(), request.getEndTime())).build();
        }
        if (msgID == EnumMsgID.Msg_Quotation_ReqMin) {
            Service.RequestMin request = Service.RequestMin.parseFrom(body);
            QuoteBook.Item item = find(book, request.getInstrument());
            Service.ResponseMin.Builder reply = Service.ResponseMin.newBuilder().setSub(request.getSub());
            if (item == null) {
                return reply.setResult(Service.ServiceError.ErrServiceNotFound).build();
            }
            return reply.addAllData(new QuoteCharts(item, now).min(request.getTradingDay())).build();
        }
        return null;
    }

    private static QuoteBook.Item find(QuoteBook book, Service.Instrument instrument) {
        QuoteBook.Item item = book.find(instrument.getMarket(), instrument.getSymbol());
        return item != null ? item : book.contract(instrument.getMarket(), instrument.getSymbol());
    }

    /** The minute line of the trading day (yyyyMMdd; 0 for the current one), none for another day. */
    List<Service.KlineData> min(long tradingDay) {
        for (int back = 0; back < MAX_MINUTE_DAYS; back++) {
            if (tradingDay == 0 || tradingDay(day(back)) == tradingDay) {
                return minuteLine(back);
            }
            if (tradingDay(day(back)) < tradingDay) {
                break;
            }
        }
        return Collections.emptyList();
    }

    /** Up to count bars of the period whose time is at most endTime (seconds; 0 for now), oldest first. */
    List<Service.KlineData> kline(Service.PeriodType period, int count, long endTime) {
        int wanted = count <= 0 ? DEFAULT_COUNT : Math.min(count, MAX_COUNT);
        long end = endTime <= 0 ? Long.MAX_VALUE : endTime;
        List<Service.KlineData> bars = new ArrayList<>();
        switch (period) {
            case PeriodDay:
                for (int back = 0; back < MAX_DAYS && bars.size() < wanted; back++) {
                    add(bars, dayBar(back), end);
                }
                break;
            case PeriodWeek:
            case PeriodMonth: {
                List<Service.KlineData> group = new ArrayList<>();
                long key = -1;
                for (int back = 0; back < MAX_DAYS && bars.size() < wanted; back++) {
                    LocalDate day = day(back);
                    long dayKey = period == Service.PeriodType.PeriodWeek
                            ? day.with(DayOfWeek.MONDAY).toEpochDay() : day.getYear() * 100L + day.getMonthValue();
                    if (dayKey != key && !group.isEmpty()) {
                        add(bars, gather(group), end);
                        group.clear();
                    }
                    key = dayKey;
                    group.add(0, dayBar(back));
                }
                break;
            }
            default: {
                int minutesEach = period == Service.PeriodType.PeriodMin5 ? 5 : period == Service.PeriodType.PeriodMin15 ? 15
                        : period == Service.PeriodType.PeriodMin30 ? 30 : period == Service.PeriodType.PeriodMin60 ? 60 : 1;
                for (int back = 0; back < MAX_MINUTE_DAYS && bars.size() < wanted; back++) {
                    List<Service.KlineData> line = minuteLine(back);
                    List<Service.KlineData> dayBars = new ArrayList<>();
                    List<Service.KlineData> group = new ArrayList<>();
                    for (int k = 0; k < line.size(); k++) {
                        group.add(line.get(k));
                        if (k == line.size() - 1 || bar(k + 1, minutesEach) != bar(k, minutesEach)) {
                            dayBars.add(gather(group));
                            group.clear();
                        }
                    }
                    for (int i = dayBars.size() - 1; i >= 0 && bars.size() < wanted; i--) {
                        add(bars, dayBars.get(i), end);
                    }
                }
                break;
            }
        }
        Collections.reverse(bars);
        return bars;
    }

    /** The bar of a period that the k-th minute of a day falls in; the closing minute goes with the one before. */
    private int bar(int k, int minutesEach) {
        return (k == minutes.size() - 1 ? k - 1 : k) / minutesEach;
    }

    private static void add(List<Service.KlineData> bars, Service.KlineData bar, long end) {
        if (bar.getTime() <= end) {
            bars.add(bar);
        }
    }

    /** One bar of bars in a row, oldest first: opens with the first, closes with the last. */
    private Service.KlineData gather(List<Service.KlineData> group) {
        Service.KlineData first = group.get(0);
        Service.KlineData last = group.get(group.size() - 1);
        double high = first.getHigh();
        double low = first.getLow();
        long volume = 0;
        double amount = 0;
        for (Service.KlineData bar : group) {
            high = Math.max(high, bar.getHigh());
            low = Math.min(low, bar.getLow());
            volume += bar.getVolume();
            amount += bar.getAmount();
        }
        return Service.KlineData.newBuilder().setTime(last.getTime()).setTradingDay(last.getTradingDay())
                .setOpen(first.getOpen()).setHigh(high).setLow(low).setClose(last.getClose())
                .setAvg(volume > 0 ? QuoteBook.round(amount / volume, 3) : last.getAvg())
                .setVolume(volume).setAmount(amount).setPreClose(first.getPreClose()).build();
    }

    /** The trading day back days before the current one (0): weekdays, the current the latest up to today. */
    private LocalDate day(int back) {
        if (days.isEmpty()) {
            days.add(weekday(Instant.ofEpochMilli(now).atZone(zone).toLocalDate()));
        }
        while (days.size() <= back) {
            days.add(weekday(days.get(days.size() - 1).minusDays(1)));
        }
        return days.get(back);
    }

    private static LocalDate weekday(LocalDate day) {
        LocalDate weekday = day;
        while (weekday.getDayOfWeek() == DayOfWeek.SATURDAY || weekday.getDayOfWeek() == DayOfWeek.SUNDAY) {
            weekday = weekday.minusDays(1);
        }
        return weekday;
    }

    private static long tradingDay(LocalDate day) {
        return day.getYear() * 10000L + day.getMonthValue() * 100L + day.getDayOfMonth();
    }

    /** The time (seconds) of a minute of the day. */
    private long time(LocalDate day, int minute) {
        return ZonedDateTime.of(day.atStartOfDay(), zone).plusMinutes(minute).toEpochSecond();
    }

    /** How many of the day's minutes have a point: those up to now on the current day, at least the open. */
    private int elapsed(int back) {
        ZonedDateTime clock = Instant.ofEpochMilli(now).atZone(zone);
        if (back > 0 || clock.toLocalDate().isAfter(day(0))) {
            return minutes.size();
        }
        int minute = clock.getHour() * 60 + clock.getMinute();
        int count = 0;
        while (count < minutes.size() && minutes.get(count) <= minute) {
            count++;
        }
        return Math.max(1, count);
    }

    /** A day's close back days before the current one: the previous close for the day before, around it before that. */
    private double close(int back) {
        return QuoteBook.round(item.preClose * (1 + wave(back) - wave(1)), item.digits);
    }

    private double wave(int back) {
        return 0.12 * Math.sin(back / 23.0 + seed) + 0.05 * Math.sin(back / 5.3 + 2 * seed) + 0.02 * Math.sin(back * 1.9 + 3 * seed);
    }

    /** The day bar back days before the current one; the current one's is the quote now. */
    private Service.KlineData dayBar(int back) {
        LocalDate day = day(back);
        double open;
        double close;
        double high;
        double low;
        double preClose;
        long volume;
        double amount;
        if (back == 0) {
            open = item.open;
            close = item.price(now);
            high = Math.max(item.high(), close);
            low = Math.min(item.low(), close);
            preClose = item.preClose;
            volume = item.volume(now);
            amount = item.amount > 0 ? item.amount + (volume - item.volume) * close : volume * (open + close) / 2;
        } else {
            close = close(back);
            preClose = close(back + 1);
            open = QuoteBook.round(preClose * (1 + 0.006 * Math.sin(back * 2.3 + seed)), item.digits);
            high = QuoteBook.round(Math.max(open, close) * (1.004 + 0.006 * Math.abs(Math.sin(back * 1.3 + seed))), item.digits);
            low = QuoteBook.round(Math.min(open, close) * (0.996 - 0.006 * Math.abs(Math.cos(back * 1.1 + seed))), item.digits);
            double share = 0.75 + 0.5 * Math.abs(Math.sin(back * 0.9 + seed));
            volume = Math.round(item.volume * share);
            amount = item.amount > 0 ? item.amount * share : volume * (open + close) / 2;
        }
        int last = elapsed(back) - 1;
        return Service.KlineData.newBuilder().setTime(time(day, minutes.get(last))).setTradingDay(tradingDay(day))
                .setOpen(open).setHigh(high).setLow(low).setClose(close)
                .setAvg(volume > 0 ? QuoteBook.round(amount / volume, 3) : close)
                .setVolume(volume).setAmount(amount).setPreClose(preClose).build();
    }

    /**
     * The minute points of a day, up to now on the current day: from the day's open to its close
     * (the price now), within its high and low, its volume spread over them.
     */
    private List<Service.KlineData> minuteLine(int back) {
        Service.KlineData bar = dayBar(back);
        LocalDate day = day(back);
        int count = elapsed(back);
        double[] weights = new double[count];
        double sum = 0;
        for (int k = 0; k < count; k++) {
            double x = k / (double) (minutes.size() - 1) - 0.5;
            weights[k] = 1 + 8 * x * x + 0.3 * Math.abs(Math.sin(k * 0.7 + seed));
            sum += weights[k];
        }
        List<Service.KlineData> line = new ArrayList<>();
        double previous = bar.getOpen();
        long volumeSoFar = 0;
        double amountSoFar = 0;
        for (int k = 0; k < count; k++) {
            double t = count == 1 ? 1 : k / (double) (count - 1);
            double price = bar.getOpen() + (bar.getClose() - bar.getOpen()) * t
                    + item.preClose * 0.006 * Math.sin(k / 7.0 + seed) * 4 * t * (1 - t);
            price = k == count - 1 ? bar.getClose()
                    : QuoteBook.round(Math.max(bar.getLow(), Math.min(bar.getHigh(), price)), item.digits);
            long volume = k == count - 1 ? bar.getVolume() - volumeSoFar : (long) (bar.getVolume() * weights[k] / sum);
            volumeSoFar += volume;
            amountSoFar += volume * price;
            line.add(Service.KlineData.newBuilder().setTime(time(day, minutes.get(k))).setTradingDay(bar.getTradingDay())
                    .setOpen(previous).setHigh(Math.max(previous, price)).setLow(Math.min(previous, price)).setClose(price)
                    .setAvg(volumeSoFar > 0 ? QuoteBook.round(amountSoFar / volumeSoFar, 3) : price)
                    .setVolume(volume).setAmount(volume * price).setPreClose(bar.getPreClose()).build());
            previous = price;
        }
        return line;
    }
}
