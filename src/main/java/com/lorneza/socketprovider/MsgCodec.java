/*
 * Builds quote request messages, reads and rewrites their subscription type, and decodes reply
 * bodies into the app's data classes; every member is static and keeps no state. A request goes
 * out as a BaseMsg whose head holds the message id and reqID and whose body holds the serialized
 * request bytes; parseRequest reverses that by message id, and getSub and withSub build on it
 * through protobuf reflection on a field named "sub", which is how FdzqPackage reads and flips
 * subscriptions. Replies take the reverse path through decode, which picks the reply type by
 * message id, checks result and subscription type, and hands the parsed reply to one convert
 * method. Any reply that failed, answers an unsubscribe, cannot be parsed or has an id not listed
 * comes back as null.
 */
package com.lorneza.socketprovider;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Level2OuterClass;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Auth;
import com.lorneza.data.BasePrice;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.data.enums.FormBigFlag;
import com.lorneza.data.enums.TypeOrderDirection;
import com.lorneza.data.level2.EntrustDetail;
import com.lorneza.data.level2.EntrustTotalInfo;
import com.lorneza.data.level2.dealtickrel.DealTickRel;
import com.lorneza.data.level2.dealtickrel.FormDetailInfo;
import com.lorneza.data.level2.dealtickrel.FormDetailInfoCancel;
import com.lorneza.data.level2.dealtickrel.FormDetailInfoDeal;
import com.lorneza.socketprovider.convert.Level2Converter;
import com.lorneza.socketprovider.util.MessageDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds request messages and turns reply bodies into the data classes. Every request body has its
 * subscription type in field "sub".
 */
public class MsgCodec {

    /**
     * No instances; the class is only a holder for static helpers.
     */
    private MsgCodec() {
    }

    // ---------------------------------------------------------------- requests

    public static BaseProto.BaseMsg buildMessage(EnumMsgID msgID, long reqID, Message body) {
        // The head gets no seqID here; FdzqPackage.setSeqId stamps it before each send, while the
        // reqID set here stays fixed and pairs the reply with the request. The timestamp is the
        // build time, not the send time.
        BaseProto.BaseHead head = BaseProto.BaseHead.newBuilder()
                .setMsgID(msgID)
                .setReqID(reqID)
                .setTimestamp(System.currentTimeMillis())
                .build();
        // The body is the request's own bytes in msgData, with no type tag, so anything reading it
        // back must know the type from the head's message id, as parseRequest does.
        return BaseProto.BaseMsg.newBuilder()
                .setHead(head)
                .setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()))
                .build();
    }

    /**
     * A null stock gives an empty Instrument, and each null field is skipped because generated
     * protobuf setters throw NullPointerException on null.
     */
    public static Service.Instrument toInstrument(Stock stock) {
        Service.Instrument.Builder builder = Service.Instrument.newBuilder();
        if (stock != null) {
            if (stock.symbol != null) builder.setSymbol(stock.symbol);
            if (stock.market != null) builder.setMarket(stock.market);
            if (stock.exchange != null) builder.setExchange(stock.exchange);
        }
        return builder.build();
    }

    /**
     * The request body of a request message, parsed by its message id; null for replies and for
     * bodies that do not parse.
     */
    public static Message parseRequest(BaseProto.BaseMsg msg) {
        // A null message is treated like an unknown one, so getSub reports SubNone and withSub
        // returns null instead of throwing.
        if (msg == null) {
            return null;
        }
        ByteString data = msg.getBody().getMsgData();
        try {
            // The message id alone picks the request type; an id not in this list, including every
            // reply id, falls to the default and yields null, so a new request id must be added
            // here before getSub or withSub can see its subscription type.
            switch (msg.getHead().getMsgID()) {
                case Msg_Quotation_ReqAuth:
                    return Service.RequestAuth.parseFrom(data);
                case Msg_Quotation_ReqInstrumentList:
                    return Service.RequestInstrumentList.parseFrom(data);
                case Msg_Quotation_ReqKline:
                    return Service.RequestKline.parseFrom(data);
                // The plain, pre-market and post-market minute requests all carry the same
                // RequestMin body.
                case Msg_Quotation_ReqMin:
                case Msg_Quotation_ReqMinPre:
                case Msg_Quotation_ReqMinPost:
                    return Service.RequestMin.parseFrom(data);
                // These requests share the one RequestQuote body, so any of them can be parsed the
                // same way and carries the same "sub" field.
                case Msg_Quotation_ReqInstrumentStatus:
                case Msg_Quotation_ReqStatic:
                case Msg_Quotation_ReqStatistics:
                case Msg_Quotation_ReqDyna:
                case Msg_Quotation_ReqDynaPre:
                case Msg_Quotation_ReqDynaPost:
                case Msg_Quotation_ReqTick:
                case Msg_Quotation_ReqMMP:
                case Msg_Quotation_ReqLevel2:
                case Msg_Quotation_ReqBrokerRow:
                case Msg_Quotation_ReqBasePrice:
                case Msg_Quotation_ReqEntrustTotalInfo:
                case Msg_Quotation_ReqEntrustDetailList:
                case Msg_Quotation_ReqDealTickRelList:
                case Msg_Quotation_ReqFormDetailInfo:
                case Msg_Quotation_ReqDealTick:
                case Msg_Quotation_ReqPriceLevelTenInfo:
                case Msg_Quotation_ReqEntrustPriceLevel:
                case Msg_Quotation_ReqEntrustTransInfo:
                case Msg_Quotation_ReqEntrustTransInfoTop1:
                    return Service.RequestQuote.parseFrom(data);
                default:
                    return null;
            }
        } catch (InvalidProtocolBufferException e) {
            // A body that does not parse gives null rather than an exception, which callers treat
            // the same as a message without a request.
            return null;
        }
    }

    /**
     * The subscription type of a request message; SubNone when it has none.
     */
    public static Service.SubType getSub(BaseProto.BaseMsg msg) {
        // The body is parsed again on every call, so FdzqPackage.isSubscribe and isCompleted pay a
        // full parse each time they are asked.
        Message request = parseRequest(msg);
        if (request == null) {
            return Service.SubType.SubNone;
        }
        // Looking the field up by name lets one code path serve every request type; a type without
        // a "sub" field counts as SubNone.
        com.google.protobuf.Descriptors.FieldDescriptor field = request.getDescriptorForType().findFieldByName("sub");
        if (field == null) {
            return Service.SubType.SubNone;
        }
        // Protobuf reflection returns an enum field as an EnumValueDescriptor; its number goes
        // through forNumber, and a number SubType does not know also ends up as SubNone.
        Object sub = request.getField(field);
        if (sub instanceof com.google.protobuf.Descriptors.EnumValueDescriptor) {
            Service.SubType type = Service.SubType.forNumber(((com.google.protobuf.Descriptors.EnumValueDescriptor) sub).getNumber());
            return type != null ? type : Service.SubType.SubNone;
        }
        return Service.SubType.SubNone;
    }

    /**
     * The request message with its body's subscription type replaced; null when the body has no
     * subscription type.
     */
    public static BaseProto.BaseMsg withSub(BaseProto.BaseMsg msg, Service.SubType sub) {
        // Only a parsable request with a "sub" field can be rewritten; for anything else the
        // caller gets null and must keep the original message, as FdzqPackage.setSubType and
        // wrapCancel do.
        Message request = parseRequest(msg);
        if (request == null) {
            return null;
        }
        com.google.protobuf.Descriptors.FieldDescriptor field = request.getDescriptorForType().findFieldByName("sub");
        if (field == null) {
            return null;
        }
        // The request is rebuilt with only its subscription type changed and then put back in a
        // copy of the message; the head, and so the msgID, reqID and any seqID, is carried over
        // untouched. For example, a SubOn quote request with reqID 7 becomes a SubOff request that
        // still has reqID 7.
        Message changed = request.toBuilder().setField(field, sub.getValueDescriptor()).build();
        return msg.toBuilder()
                .setBody(msg.getBody().toBuilder().setMsgData(changed.toByteString()))
                .build();
    }

    /**
     * The request turned into the message that ends it: the same request with SubOff.
     */
    public static BaseProto.BaseMsg buildCancelMsg(BaseProto.BaseMsg msg) {
        // Same result as buildUnsubscribeMsg and as the body FdzqPackage.wrapCancel builds; null
        // when the request has no "sub" field.
        return withSub(msg, Service.SubType.SubOff);
    }

    public static BaseProto.BaseMsg buildUnsubscribeMsg(BaseProto.BaseMsg msg) {
        return withSub(msg, Service.SubType.SubOff);
    }

    // ---------------------------------------------------------------- replies

    public static Auth convertAuth(int code) {
        // decode passes 0 for a successful authorization and 1 for any other result.
        return new Auth(code);
    }

    public static List<String> convertInstrumentList(Service.ResponseInstrumentList rsp) {
        List<String> list = new ArrayList<>();
        for (Service.Instrument instrument : rsp.getInstrumentsList()) {
            // Market and symbol are joined with no separator, market first, so market "M" and
            // symbol "S" give "MS"; an empty instrument list gives an empty result.
            list.add(instrument.getMarket() + instrument.getSymbol());
        }
        return list;
    }

    public static int convertInstrumentStatus(Service.ResponseInstStatus rsp) {
        // The status number is passed on as it comes, without any mapping.
        return rsp.getStatus();
    }

    public static Stock.Static convertStatic(Service.ResponseStatic rsp) {
        Service.StaticData data = rsp.getData();
        // A straight field copy; nothing is derived or checked.
        Stock.Static result = new Stock.Static();
        result.name = data.getName();
        result.symbol = data.getSymbol();
        result.market = data.getMarket();
        result.exchange = data.getExchange();
        result.tradingUnit = data.getTradingUnit();
        result.decimalDigits = data.getDecimalDigits();
        result.currency = data.getCurrency();
        result.listDate = data.getListDate();
        result.totalShares = data.getTotalShares();
        result.circulatingShares = data.getCirculatingShares();
        return result;
    }

    /**
     * A straight field copy of the statistics data.
     */
    public static Stock.Statistics convertStatistics(Service.ResponseStatistics rsp) {
        Service.StatisticsData data = rsp.getData();
        Stock.Statistics result = new Stock.Statistics();
        result.tradingDay = data.getTradingDay();
        result.preClosePrice = data.getPreClosePrice();
        result.preSettlementPrice = data.getPreSettlementPrice();
        result.openPrice = data.getOpenPrice();
        result.upLimitPrice = data.getUpLimitPrice();
        result.downLimitPrice = data.getDownLimitPrice();
        result.highestPrice52Week = data.getHighestPrice52Week();
        result.lowestPrice52Week = data.getLowestPrice52Week();
        return result;
    }

    /**
     * When the reply has no average price, it is taken as amount over volume; volumes of Shanghai
     * and Shenzhen stocks come in shares, so the stock is needed to tell.
     */
    public static DynaQuotation convertDyna(Service.ResponseDyna rsp, Stock stock) {
        // The reply's repeated fields are copied into new ArrayLists below because the lists
        // protobuf returns cannot be modified.
        Service.DynaData data = rsp.getData();
        DynaQuotation dyna = new DynaQuotation();
        dyna.time = data.getTime();
        dyna.lastPrice = data.getLastPrice();
        dyna.highestPrice = data.getHighestPrice();
        dyna.lowestPrice = data.getLowestPrice();
        dyna.avg = data.getAvg();
        dyna.volume = data.getVolume();
        dyna.amount = data.getAmount();
        dyna.turnoverRate = data.getTurnoverRate();
        dyna.pes = data.getPes();
        dyna.totValue = data.getTotValue();
        dyna.cirValue = data.getCirValue();
        dyna.np = data.getNp();
        dyna.wp = data.getWp();
        dyna.z = data.getZ();
        dyna.d = data.getD();
        dyna.p = data.getP();
        dyna.sharesOut = data.getSharesOut();
        dyna.sharesOutTotalFloat = data.getSharesOutTotalFloat();
        dyna.buyPriceList = new ArrayList<>(data.getBuyPriceList());
        dyna.buyVolumeList = new ArrayList<>(data.getBuyVolumeList());
        dyna.sellPriceList = new ArrayList<>(data.getSellPriceList());
        dyna.sellVolumeList = new ArrayList<>(data.getSellVolumeList());
        // The average is derived only when the reply left it at zero, the volume is above zero so
        // the division is defined, and the stock is known and on a Shanghai or Shenzhen exchange;
        // for example amount 1000000 over volume 50000 gives an average of 20. For other exchanges
        // a zero average stays zero.
        if (dyna.avg == 0 && dyna.volume > 0 && stock != null && stock.isHsExchange()) {
            dyna.avg = dyna.amount / dyna.volume;
        }
        return dyna;
    }

    /**
     * Pre-market and post-market data share these eight fields; any other field of the target
     * keeps its default.
     */
    private static void fillExtended(DynaQuotation.ExtendedData target, Service.DynaData data) {
        target.time = data.getTime();
        target.lastPrice = data.getLastPrice();
        target.highestPrice = data.getHighestPrice();
        target.lowestPrice = data.getLowestPrice();
        target.volume = data.getVolume();
        target.amount = data.getAmount();
        target.change = data.getChange();
        target.changePercent = data.getChangePercent();
    }

    /**
     * The pre-market and post-market replies use the same ResponseDyna type as the main session
     * and differ only by message id.
     */
    public static DynaQuotation.PreData convertDynaPre(Service.ResponseDyna rsp) {
        DynaQuotation.PreData pre = new DynaQuotation.PreData();
        fillExtended(pre, rsp.getData());
        return pre;
    }

    public static DynaQuotation.PostData convertDynaPost(Service.ResponseDyna rsp) {
        DynaQuotation.PostData post = new DynaQuotation.PostData();
        fillExtended(post, rsp.getData());
        return post;
    }

    /**
     * One Tick per TickData in the reply's order; a reply with no ticks gives an empty list.
     */
    public static List<Tick> convertTicks(Service.ResponseTick rsp) {
        List<Tick> ticks = new ArrayList<>();
        for (Service.TickData data : rsp.getTicksList()) {
            Tick tick = new Tick();
            tick.id = data.getId();
            tick.time = data.getTime();
            tick.price = data.getPrice();
            tick.volume = data.getVolume();
            tick.property = data.getProperty();
            ticks.add(tick);
        }
        return ticks;
    }

    /**
     * Shared by the MMP and Level2 replies, so both come back as an Mmp with copied price and
     * volume lists.
     */
    private static Mmp toMmp(Service.MmpData data) {
        Mmp mmp = new Mmp();
        mmp.time = data.getTime();
        mmp.buyPrices = new ArrayList<>(data.getBuyPriceList());
        mmp.buyVolumes = new ArrayList<>(data.getBuyVolumeList());
        mmp.sellPrices = new ArrayList<>(data.getSellPriceList());
        mmp.sellVolumes = new ArrayList<>(data.getSellVolumeList());
        return mmp;
    }

    public static Mmp convertMmp(Service.ResponseMmp rsp) {
        return toMmp(rsp.getData());
    }

    public static Mmp convertLevel2(Service.ResponseLevel2 rsp) {
        return toMmp(rsp.getData());
    }

    /**
     * Broker lists are copied so the result can be modified independently of the reply.
     */
    public static Broker convertBrokerRow(Service.ResponseBrokerRow rsp) {
        Service.BrokerData data = rsp.getData();
        Broker broker = new Broker();
        broker.time = data.getTime();
        broker.buyBrokers = new ArrayList<>(data.getBuyBrokersList());
        broker.sellBrokers = new ArrayList<>(data.getSellBrokersList());
        return broker;
    }

    /**
     * Kline and minute replies share one row type and so one conversion; the order of rows is
     * kept.
     */
    private static List<FdzqQuotation> toQuotations(List<Service.KlineData> list) {
        List<FdzqQuotation> result = new ArrayList<>();
        for (Service.KlineData data : list) {
            FdzqQuotation quotation = new FdzqQuotation();
            quotation.time = data.getTime();
            quotation.tradingDay = data.getTradingDay();
            quotation.open = data.getOpen();
            quotation.high = data.getHigh();
            quotation.low = data.getLow();
            quotation.close = data.getClose();
            quotation.avg = data.getAvg();
            quotation.volume = data.getVolume();
            quotation.amount = data.getAmount();
            quotation.preClose = data.getPreClose();
            result.add(quotation);
        }
        return result;
    }

    public static List<FdzqQuotation> convertKline(Service.ResponseKline rsp) {
        return toQuotations(rsp.getDataList());
    }

    public static List<FdzqQuotation> convertMin(Service.ResponseMin rsp) {
        return toQuotations(rsp.getDataList());
    }

    /**
     * Symbol and market come from the instrument embedded in the reply data.
     */
    public static BasePrice convertBasePrice(Service.ResponseBasePrice rsp) {
        Service.BasePriceData data = rsp.getData();
        BasePrice basePrice = new BasePrice();
        basePrice.symbol = data.getInstrument().getSymbol();
        basePrice.market = data.getInstrument().getMarket();
        basePrice.tradingDay = data.getTradingDay();
        basePrice.price = data.getPrice();
        return basePrice;
    }

    /**
     * A field-by-field copy through the Level2 class's setters.
     */
    public static EntrustTotalInfo convertEntrustTotalInfo(Service.ResponseEntrustTotalInfo rsp) {
        Level2OuterClass.EntrustTotalInfo data = rsp.getData();
        EntrustTotalInfo info = new EntrustTotalInfo();
        info.setTime(data.getTime());
        info.setTradingDay(data.getTradingDay());
        info.setBuyTotalVol(data.getBuyTotalVol());
        info.setSellTotalVol(data.getSellTotalVol());
        info.setBuyAvgPrice(data.getBuyAvgPrice());
        info.setSellAvgPrice(data.getSellAvgPrice());
        return info;
    }

    /**
     * Maps by wire number: 2 gives BIG, 3 gives SUPER_BIG, and every other number, including ones
     * this code does not know, falls back to SMALL.
     */
    private static FormBigFlag toBigFlag(Level2OuterClass.FormBigFlag flag) {
        switch (flag.getNumber()) {
            case 2:
                return FormBigFlag.BIG;
            case 3:
                return FormBigFlag.SUPER_BIG;
            default:
                return FormBigFlag.SMALL;
        }
    }

    /**
     * Number 1 gives BUY, 2 gives SELL, and any other number gives NONE.
     */
    private static TypeOrderDirection toDirection(Level2OuterClass.TypeOrderDirection direction) {
        switch (direction.getNumber()) {
            case 1:
                return TypeOrderDirection.BUY;
            case 2:
                return TypeOrderDirection.SELL;
            default:
                return TypeOrderDirection.NONE;
        }
    }

    /**
     * Each entry's direction and size flag go through the two mappings above, so unknown numbers
     * never stop the conversion.
     */
    public static List<EntrustDetail> convertEntrustDetails(Service.ResponseEntrustDetalList rsp) {
        List<EntrustDetail> list = new ArrayList<>();
        for (Level2OuterClass.EntrustDetail data : rsp.getEntrustDetailDataList()) {
            EntrustDetail detail = new EntrustDetail();
            detail.setFormNo(data.getFormNo());
            detail.setFormTime(data.getFormTime());
            detail.setTradingDay(data.getTradingDay());
            detail.setPrice(data.getPrice());
            detail.setVolume(data.getVolume());
            detail.setDirection(toDirection(data.getDirection()));
            detail.setBigFlag(toBigFlag(data.getBigFlag()));
            list.add(detail);
        }
        return list;
    }

    public static List<DealTickRel> convertDealTickRels(Service.ResponseDealTickRel rsp) {
        List<DealTickRel> list = new ArrayList<>();
        for (Level2OuterClass.DealTickRel data : rsp.getDealTickRelDataList()) {
            // The in-out flag is passed as its raw enum number, not mapped to an app enum.
            list.add(new DealTickRel(data.getId(), data.getTradingDay(), data.getTime(), data.getPrice(),
                    data.getVolume(), data.getBuyFormNo(), data.getSellFormNo(), data.getInoutFlag().getNumber()));
        }
        return list;
    }

    /**
     * Deals and cancels are collected first, each in the reply's order, because the FormDetailInfo
     * constructor takes both lists.
     */
    public static FormDetailInfo convertFormDetailInfo(Service.ResponseFormDetailInfo rsp) {
        Level2OuterClass.FormDetailInfo data = rsp.getData();
        List<FormDetailInfoDeal> deals = new ArrayList<>();
        for (Level2OuterClass.FormDeal deal : data.getDealListList()) {
            deals.add(new FormDetailInfoDeal(deal.getDealTime(), deal.getDealPrice(), deal.getDealVol(),
                    deal.getDealFlag(), deal.getDealSegmentFlag()));
        }
        List<FormDetailInfoCancel> cancels = new ArrayList<>();
        for (Level2OuterClass.FormCancel cancel : data.getCancelListList()) {
            cancels.add(new FormDetailInfoCancel(cancel.getCancelTime(), cancel.getDealVol()));
        }
        return new FormDetailInfo(data.getFormId(), data.getTradingDay(), data.getCurrentStatus(),
                data.getEntrustVol(), data.getWaitQueenVol(), data.getEntrustTime(), data.getEntrustPrice(),
                deals, cancels);
    }

    /**
     * A reply decoded into its data class, as the handler's hooks receive it; null for a reply
     * that failed, was an unsubscribe answer, or has no data class.
     */
    public static Object decode(BaseProto.BaseMsg msg, Stock stock) {
        // The stock is used only for the Dyna reply, where it decides whether the average is
        // derived; every other reply ignores it, so null is accepted.
        if (msg == null) {
            return null;
        }
        // Most replies parse these raw body bytes; the Level2 replies further down parse the
        // result of MessageDecoder.decodeBody instead.
        ByteString data = msg.getBody().getMsgData();
        try {
            switch (msg.getHead().getMsgID()) {
                case Msg_Quotation_RspAuth: {
                    Service.ResponseAuth rsp = Service.ResponseAuth.parseFrom(data);
                    // The auth reply skips the ok check and never returns null when it parses; any
                    // result other than ErrServiceOK becomes code 1.
                    return convertAuth(rsp.getResult() == Service.ServiceError.ErrServiceOK ? 0 : 1);
                }
                case Msg_Quotation_RspInstrumentList: {
                    Service.ResponseInstrumentList rsp = Service.ResponseInstrumentList.parseFrom(data);
                    // Each list-type reply that fails the ok check gives null, not an empty list,
                    // so hooks can tell a failure from an empty answer.
                    return ok(rsp.getResult(), rsp.getSub()) ? convertInstrumentList(rsp) : null;
                }
                case Msg_Quotation_RspInstrumentStatus: {
                    Service.ResponseInstStatus rsp = Service.ResponseInstStatus.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertInstrumentStatus(rsp) : null;
                }
                case Msg_Quotation_RspStatic: {
                    Service.ResponseStatic rsp = Service.ResponseStatic.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertStatic(rsp) : null;
                }
                case Msg_Quotation_RspStatistics: {
                    Service.ResponseStatistics rsp = Service.ResponseStatistics.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertStatistics(rsp) : null;
                }
                case Msg_Quotation_RspDyna: {
                    Service.ResponseDyna rsp = Service.ResponseDyna.parseFrom(data);
                    // Only this reply needs the stock, for the derived average.
                    return ok(rsp.getResult(), rsp.getSub()) ? convertDyna(rsp, stock) : null;
                }
                case Msg_Quotation_RspDynaPre: {
                    Service.ResponseDyna rsp = Service.ResponseDyna.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertDynaPre(rsp) : null;
                }
                case Msg_Quotation_RspDynaPost: {
                    Service.ResponseDyna rsp = Service.ResponseDyna.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertDynaPost(rsp) : null;
                }
                case Msg_Quotation_RspTick: {
                    Service.ResponseTick rsp = Service.ResponseTick.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertTicks(rsp) : null;
                }
                case Msg_Quotation_RspMMP: {
                    Service.ResponseMmp rsp = Service.ResponseMmp.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertMmp(rsp) : null;
                }
                case Msg_Quotation_RspLevel2: {
                    Service.ResponseLevel2 rsp = Service.ResponseLevel2.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertLevel2(rsp) : null;
                }
                case Msg_Quotation_RspBrokerRow: {
                    Service.ResponseBrokerRow rsp = Service.ResponseBrokerRow.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertBrokerRow(rsp) : null;
                }
                case Msg_Quotation_RspKline: {
                    Service.ResponseKline rsp = Service.ResponseKline.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertKline(rsp) : null;
                }
                // All three minute replies decode into the same list of quotations, so the message
                // id is the only way to tell them apart afterwards.
                case Msg_Quotation_RspMin:
                case Msg_Quotation_RspMinPre:
                case Msg_Quotation_RspMinPost: {
                    Service.ResponseMin rsp = Service.ResponseMin.parseFrom(data);
                    return ok(rsp.getResult(), rsp.getSub()) ? convertMin(rsp) : null;
                }
                case Msg_Quotation_RspBasePrice: {
                    Service.ResponseBasePrice rsp = Service.ResponseBasePrice.parseFrom(data);
                    // The base price reply is checked only for its result, not for SubOff, unlike
                    // the others.
                    return rsp.getResult() == Service.ServiceError.ErrServiceOK ? convertBasePrice(rsp) : null;
                }
                case Msg_Quotation_RspEntrustTotalInfo: {
                    // The body goes through MessageDecoder.decodeBody before parsing, as for every
                    // Level2 reply from here on.
                    Service.ResponseEntrustTotalInfo rsp = Service.ResponseEntrustTotalInfo.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub()) ? convertEntrustTotalInfo(rsp) : null;
                }
                case Msg_Quotation_RspEntrustDetailList: {
                    Service.ResponseEntrustDetalList rsp = Service.ResponseEntrustDetalList.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub()) ? convertEntrustDetails(rsp) : null;
                }
                case Msg_Quotation_RspDealTickRelList: {
                    Service.ResponseDealTickRel rsp = Service.ResponseDealTickRel.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub()) ? convertDealTickRels(rsp) : null;
                }
                case Msg_Quotation_RspFormDetailInfo: {
                    Service.ResponseFormDetailInfo rsp = Service.ResponseFormDetailInfo.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub()) ? convertFormDetailInfo(rsp) : null;
                }
                case Msg_Quotation_RspDealTick: {
                    Service.ResponseDealTick rsp = Service.ResponseDealTick.parseFrom(MessageDecoder.decodeBody(msg));
                    // The deal tick and following replies are converted by Level2Converter rather
                    // than by methods of this class.
                    return ok(rsp.getResult(), rsp.getSub())
                            ? Level2Converter.INSTANCE.convertDealTicks(rsp.getDealTickDataList()) : null;
                }
                case Msg_Quotation_RspPriceLevelTenInfo: {
                    Service.ResponsePriceLevelTenInfo rsp = Service.ResponsePriceLevelTenInfo.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub())
                            ? Level2Converter.INSTANCE.convertPriceLevelTenInfos(rsp.getPriceLevelTenInfoDataList()) : null;
                }
                case Msg_Quotation_RspEntrustPriceLevel: {
                    Service.ResponseEntrustPriceLevel rsp = Service.ResponseEntrustPriceLevel.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub())
                            ? Level2Converter.INSTANCE.convertEntrustPriceLevels(rsp.getEntrustPriceLevelDataList()) : null;
                }
                case Msg_Quotation_RspEntrustTransInfo: {
                    Service.ResponseEntrustTransInfo rsp = Service.ResponseEntrustTransInfo.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub())
                            ? Level2Converter.INSTANCE.convertEntrustTransInfos(rsp.getEntrustTransInfoDataList()) : null;
                }
                case Msg_Quotation_RspEntrustTransInfoTop1: {
                    Service.ResponseEntrustTransInfoTop1 rsp = Service.ResponseEntrustTransInfoTop1.parseFrom(MessageDecoder.decodeBody(msg));
                    return ok(rsp.getResult(), rsp.getSub())
                            ? Level2Converter.INSTANCE.convertEntrustTransInfoTop1s(rsp.getEntrustTransInfoDataList()) : null;
                }
                default:
                    // Request ids and reply ids with no data class decode to null.
                    return null;
            }
        } catch (Exception e) {
            // Any exception, from parsing, decodeBody or a converter, is logged and turned into
            // null, so the caller sees the same null as for a failed reply.
            Logger.logInfo("decode failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * A reply counts only when the server reports ErrServiceOK and it is not the answer to an
     * unsubscribe; for example an ErrServiceOK reply with SubOff gives false, so decode returns
     * null and the hooks never see it.
     */
    private static boolean ok(Service.ServiceError result, Service.SubType sub) {
        return result == Service.ServiceError.ErrServiceOK && sub != Service.SubType.SubOff;
    }
}
