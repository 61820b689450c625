/*
 * Builds protobuf quote requests and sends them through a SocketProvider. login targets a named
 * provider and passes a callback. The subscribe variants use the default provider and send one
 * SubOn request per stock and message ID, without a callback, then collect the returned
 * subscriptions into one QuoteSubscription. Each request takes a fresh request ID from its
 * provider.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Stock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Entry point for the quote socket's requests: the authorization of a connection and the quote
 * subscriptions of the screens. The pushed data reach the message handlers added to the provider.
 */
public class AuthClient {

    private AuthClient() {
    }

    /**
     * Sends the authorization request of the named connection; the callback receives an Auth.
     */
    public static Subscription login(String appKey, String appSecret, String token, String channel, String tag,
                                     String providerName, ResponseCallback2 callback) {
        // The provider is chosen by name, so a connection other than the default one can be
        // authorized.
        SocketProvider provider = SocketProvider.getInstance(providerName);
        Service.RequestAuth.Builder request = Service.RequestAuth.newBuilder();
        // Null strings are left unset instead of being passed, because protobuf setters throw on
        // null.
        if (appKey != null) request.setAppKey(appKey);
        if (appSecret != null) request.setAppSecret(appSecret);
        if (token != null) request.setToken(token);
        if (channel != null) request.setChannel(channel);
        if (tag != null) request.setTag(tag);
        BaseProto.BaseMsg msg = MsgCodec.buildMessage(EnumMsgID.Msg_Quotation_ReqAuth, provider.nextReqId(), request.build());
        // The package carries no stock, and the reply goes to the callback.
        return provider.sendRequest(FdzqPackage.create(msg, null), callback);
    }

    /**
     * Every quote request turns a subscription on. The stock goes into the package with the
     * message, and no callback is given, so the pushed data reach only the provider's message
     * handlers.
     */
    private static Subscription request(SocketProvider provider, EnumMsgID msgID, Stock stock) {
        Service.RequestQuote body = Service.RequestQuote.newBuilder()
                .setSub(Service.SubType.SubOn)
                .setInstrument(MsgCodec.toInstrument(stock))
                .build();
        BaseProto.BaseMsg msg = MsgCodec.buildMessage(msgID, provider.nextReqId(), body);
        return provider.sendRequest(FdzqPackage.create(msg, stock), null);
    }

    /**
     * Sends the requests in stock order, and for each stock in the order of msgIDs; two stocks
     * with two IDs therefore send four requests. A null list gives an empty subscription, and null
     * entries are skipped.
     */
    private static QuoteSubscription subscribe(List<Stock> stocks, EnumMsgID... msgIDs) {
        QuoteSubscription subscription = new QuoteSubscription();
        if (stocks == null) {
            return subscription;
        }
        SocketProvider provider = SocketProvider.getInstance();
        for (Stock stock : stocks) {
            if (stock == null) {
                continue;
            }
            for (EnumMsgID msgID : msgIDs) {
                subscription.add(request(provider, msgID, stock));
            }
        }
        return subscription;
    }

    /**
     * A null stock becomes an empty list, so the single-stock methods send nothing and return an
     * empty subscription.
     */
    private static List<Stock> listOf(Stock stock) {
        return stock == null ? new ArrayList<Stock>() : Collections.singletonList(stock);
    }

    /**
     * 列表行情：昨收等统计数据与动态行情
     */
    public static QuoteSubscription subscribe(List<Stock> stocks) {
        return subscribe(stocks, EnumMsgID.Msg_Quotation_ReqStatistics, EnumMsgID.Msg_Quotation_ReqDyna);
    }

    public static QuoteSubscription subscribe(Stock stock) {
        return subscribe(listOf(stock));
    }

    /**
     * subscribeQuote, subscribeQuotes and subscribeStocks all send the same statistics and dyna
     * requests as subscribe(List).
     */
    public static QuoteSubscription subscribeQuote(List<Stock> stocks) {
        return subscribe(stocks);
    }

    public static QuoteSubscription subscribeQuotes(List<Stock> stocks) {
        return subscribe(stocks);
    }

    public static QuoteSubscription subscribeStocks(List<Stock> stocks) {
        return subscribe(stocks);
    }

    /**
     * 盘前、盘后行情（美股）
     */
    public static QuoteSubscription subscribeSecondaryQuote(List<Stock> stocks) {
        return subscribe(stocks, EnumMsgID.Msg_Quotation_ReqDynaPre, EnumMsgID.Msg_Quotation_ReqDynaPost);
    }

    /**
     * 个股详情：静态数据、统计数据、动态行情、交易状态与买卖盘；美股另加盘前盘后
     */
    public static QuoteSubscription subscribeStock(Stock stock) {
        QuoteSubscription subscription = subscribe(listOf(stock), EnumMsgID.Msg_Quotation_ReqStatic,
                EnumMsgID.Msg_Quotation_ReqStatistics, EnumMsgID.Msg_Quotation_ReqDyna,
                EnumMsgID.Msg_Quotation_ReqInstrumentStatus, EnumMsgID.Msg_Quotation_ReqMMP);
        // For a US stock, the pre- and post-market requests are added to the same subscription as
        // the other requests, so all of them are held together.
        if (stock != null && stock.isUsExchange()) {
            SocketProvider provider = SocketProvider.getInstance();
            subscription.add(request(provider, EnumMsgID.Msg_Quotation_ReqDynaPre, stock));
            subscription.add(request(provider, EnumMsgID.Msg_Quotation_ReqDynaPost, stock));
        }
        return subscription;
    }

    /**
     * 下单页：动态行情（含五档）、统计数据与买卖盘
     */
    public static QuoteSubscription createQuoteSubscription(Stock stock) {
        // Unlike subscribeStock, this sends no static or status request and never adds pre- or
        // post-market requests, whatever the exchange.
        return subscribe(listOf(stock), EnumMsgID.Msg_Quotation_ReqStatistics, EnumMsgID.Msg_Quotation_ReqDyna,
                EnumMsgID.Msg_Quotation_ReqMMP);
    }
}
