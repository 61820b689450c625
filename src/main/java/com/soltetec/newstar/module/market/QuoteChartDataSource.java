package com.soltetec.newstar.module.market;

import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Stock;
import com.lorneza.socketprovider.FdzqPackage;
import com.lorneza.socketprovider.MsgCodec;
import com.lorneza.socketprovider.ResponseCallback2;
import com.lorneza.socketprovider.SocketProvider;
import com.nortevio.stock.chart.loader.ChartDataSource;
import com.nortevio.stock.chart.model.CategoryInfo;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QueryType;
import com.nortevio.stock.chart.model.QuoteData;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The charts' data from the quote socket: the intraday lines from minute requests (RequestMin, one
 * per trading day), the K lines from K line requests (RequestKline) by period. Each request goes
 * out through SocketProvider with a callback that gets the decoded reply; its points become the
 * chart's QuoteData, timed in the exchange's zone as the chart's sessions are.
 */
public class QuoteChartDataSource implements ChartDataSource {
    private static final long TIMEOUT_MS = 5000;
    /** Bars of one K line page. */
    private static final int PAGE = 200;
    private static final int FIVE_DAYS = 5;

    @Override
    public List<QuoteData> load(CategoryInfo categoryInfo, LineType lineType, QueryType queryType, FQType fqType,
                                long fromTime, long toTime) throws Exception {
        Stock stock = categoryInfo.getStock();
        List<FdzqQuotation> points = new ArrayList<>();
        // From which time (ms) on the points are wanted: a newer part or a range's start.
        long from = queryType == QueryType.FUTURE ? fromTime : 0;
        if (lineType == LineType.avg) {
            points.addAll(min(stock, 0));
        } else if (lineType == LineType.avg5d) {
            for (FdzqQuotation day : kline(stock, Service.PeriodType.PeriodDay, FIVE_DAYS, 0)) {
                points.addAll(min(stock, day.tradingDay));
            }
        } else {
            long end = 0;
            if (queryType == QueryType.HISTORY && fromTime > 0 && toTime > 0) {
                end = toTime;
                from = fromTime * 1000;
            } else if (queryType == QueryType.HISTORY && toTime > 0) {
                end = toTime / 1000 - 1;
            }
            points.addAll(kline(stock, period(lineType), PAGE, end));
        }
        DateTimeZone zone = zone(categoryInfo);
        List<QuoteData> data = new ArrayList<>();
        for (FdzqQuotation point : points) {
            if (point.time * 1000 >= from) {
                data.add(toQuoteData(point, zone));
            }
        }
        return data;
    }

    @Override
    public QuoteData loadQuote(CategoryInfo categoryInfo) throws Exception {
        List<FdzqQuotation> today = kline(categoryInfo.getStock(), Service.PeriodType.PeriodDay, 1, 0);
        return today.isEmpty() ? null : toQuoteData(today.get(today.size() - 1), zone(categoryInfo));
    }

    private static Service.PeriodType period(LineType lineType) {
        switch (lineType) {
            case k1m:
                return Service.PeriodType.PeriodMin1;
            case k5m:
                return Service.PeriodType.PeriodMin5;
            case k15m:
                return Service.PeriodType.PeriodMin15;
            case k30m:
                return Service.PeriodType.PeriodMin30;
            case k60m:
                return Service.PeriodType.PeriodMin60;
            case k1w:
                return Service.PeriodType.PeriodWeek;
            case k1M:
                return Service.PeriodType.PeriodMonth;
            default:
                return Service.PeriodType.PeriodDay;
        }
    }

    /** The exchange's zone, in which the chart's sessions are given. */
    private static DateTimeZone zone(CategoryInfo categoryInfo) {
        switch (categoryInfo.getBondCategory()) {
            case HK:
                return DateTimeZone.forID("Asia/Hong_Kong");
            case US:
                return DateTimeZone.forID("America/New_York");
            default:
                return DateTimeZone.forID("Asia/Shanghai");
        }
    }

    private static QuoteData toQuoteData(FdzqQuotation point, DateTimeZone zone) {
        QuoteData data = new QuoteData(new DateTime(point.time * 1000, zone), (float) point.open, (float) point.high,
                (float) point.low, (float) point.close, point.volume);
        data.avg = (float) point.avg;
        data.amount = point.amount;
        data.preClose = (float) point.preClose;
        return data;
    }

    /** The minute line of a trading day (e.g. 20240105; 0 for the latest). */
    private static List<FdzqQuotation> min(Stock stock, long tradingDay) throws Exception {
        return request(EnumMsgID.Msg_Quotation_ReqMin, Service.RequestMin.newBuilder()
                .setInstrument(MsgCodec.toInstrument(stock)).setTradingDay(tradingDay).build(), stock);
    }

    /** Up to count bars of the period, oldest first, up to endTime (seconds; 0 for now). */
    private static List<FdzqQuotation> kline(Stock stock, Service.PeriodType period, int count, long endTime) throws Exception {
        return request(EnumMsgID.Msg_Quotation_ReqKline, Service.RequestKline.newBuilder()
                .setInstrument(MsgCodec.toInstrument(stock)).setPeriod(period).setCount(count).setEndTime(endTime)
                .build(), stock);
    }

    /**
     * Sends the request and waits for its reply; a failed, refused or missing reply (the socket
     * down, TIMEOUT_MS gone) throws.
     */
    @SuppressWarnings("unchecked")
    private static List<FdzqQuotation> request(EnumMsgID msgID, Message body, Stock stock) throws Exception {
        SocketProvider provider = SocketProvider.getInstance();
        BaseProto.BaseMsg msg = MsgCodec.buildMessage(msgID, provider.nextReqId(), body);
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Object> reply = new AtomicReference<>();
        provider.sendRequest(FdzqPackage.create(msg, stock), new ResponseCallback2() {
            @Override
            protected void onResult(Object result) {
            }

            @Override
            public void onMessage(FdzqPackage pkg, BaseProto.BaseMsg message) {
                reply.set(MsgCodec.decode(message, stock));
                answered.countDown();
            }

            @Override
            public void onTimeout() {
                answered.countDown();
            }
        });
        answered.await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        Object result = reply.get();
        if (!(result instanceof List)) {
            provider.removeRequest((int) msg.getHead().getReqID());
            throw new IOException(msgID + " of " + stock.getMarketCode() + " not answered");
        }
        return (List<FdzqQuotation>) result;
    }
}
