/*
 * Decodes quote-service replies and routes each one to a typed callback. onReceiveMessage first
 * filters the message through isShouldProcess, using the shared authReqId and authorized fields.
 * It then switches on the header's message ID, parses the protobuf body for that ID, and sends
 * non-OK results of data replies to onErrorMessage. For OK results it converts the body with
 * MsgCodec or Level2Converter, calls the matching protected hook, and then passes the same value
 * to dispatch, which only logs it. Subclasses receive data by overriding the hooks, which do
 * nothing here. The class reads authorized but never assigns it.
 */
package com.lorneza.socketprovider.handler;

import static com.lorneza.app.stock.protobuf.quote.Service.ServiceError.ErrServiceOK;

import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.app.stock.protobuf.quote.Service.SubType;
import com.lorneza.data.Auth;
import com.lorneza.data.BasePrice;
import com.lorneza.data.Broker;
import com.lorneza.data.DynaQuotation;
import com.lorneza.data.FdzqQuotation;
import com.lorneza.data.Mmp;
import com.lorneza.data.Stock;
import com.lorneza.data.Tick;
import com.lorneza.data.level2.EntrustDetail;
import com.lorneza.data.level2.EntrustPriceLevel;
import com.lorneza.data.level2.EntrustTotalInfo;
import com.lorneza.data.level2.EntrustTransInfo;
import com.lorneza.data.level2.EntrustTransInfoTop1;
import com.lorneza.data.level2.PriceLevelTenInfo;
import com.lorneza.data.level2.dealtickrel.DealTickRel;
import com.lorneza.data.level2.dealtickrel.FormDetailInfo;
import com.lorneza.socketprovider.FdzqPackage;
import com.lorneza.socketprovider.MsgCodec;
import com.lorneza.socketprovider.SocketLogger;
import com.lorneza.socketprovider.convert.Level2Converter;
import com.lorneza.socketprovider.util.MessageDecoder;

import java.util.List;

/**
 * Base class to extend. Override the protected on... hooks, all empty here, to receive converted
 * data. onReceiveMessage is final, so the filter-parse-convert-hook-dispatch order cannot be
 * replaced, only the individual hooks.
 */
public class QuoteMessageHandler implements MessageHandler {
    /**
     * Request ID of the pending auth request. Null turns off all gating in isShouldProcess. It is
     * compared with the reply's request ID after unboxing, which is only reached after the null
     * check at the top of isShouldProcess has passed.
     */
    public Integer authReqId = null;
    /**
     * Starts false. While it is false and authReqId is set, only the reply whose request ID equals
     * authReqId passes isShouldProcess. Nothing in this class sets it, so whichever code sets it
     * decides when ordinary data starts flowing.
     */
    public boolean authorized;

    /**
     * Setting an ID starts gating: every later message is dropped until authorized is true, except
     * the reply carrying that ID. Setting null stops gating.
     */
    public void setAuthReqId(Integer value) {
        this.authReqId = value;
    }

    /**
     * Applies three checks in order: no auth ID means accept; an auth reply to a non-auth request
     * means reject and log; otherwise accept only when authorized, or when the reply's request ID
     * matches authReqId. Example: authReqId=7 and authorized=false, so a reply with reqID 7 passes
     * and one with reqID 8 is dropped. Once an ID is set, pack and message are dereferenced in the
     * second check, so both must be non-null.
     */
    public boolean isShouldProcess(FdzqPackage pack, BaseMsg message) {
        if (authReqId == null) return true; // 鉴权请求ID为null，则目前不需要鉴权，直接处理

        // 请求不是鉴权请求，收到的却是鉴权应答，则记录异常信息并不处理
        if (pack.getRequestHead().getMsgID() != EnumMsgID.Msg_Quotation_ReqAuth &&
                message.getHead().getMsgID() == EnumMsgID.Msg_Quotation_RspAuth) {
            // The reply claims to answer an auth request, but the package's own request head says
            // otherwise, so the reply is logged against pack and discarded rather than treated as
            // the auth result.
            SocketLogger.INSTANCE
                    .logFailure(pack, "错误场景（isShouldProcess）：订阅在鉴权请求完成之前");
            return false;
        }

        // 未通过鉴权的消息不向上层处理
        if (!authorized && !(message != null && message.getHead().getReqID() == authReqId)) {
            return false;
        }

        return true;
    }

    @Override
    public final void onReceiveMessage(FdzqPackage pack, BaseMsg message) {//接收数据回调
        // Any Throwable from parseFrom (such as protobuf's InvalidProtocolBufferException), from a
        // converter or from a subclass hook is caught below and logged against pack, so one bad
        // reply does not escape to the caller.
        try {
            // 业务处理
            Stock stock = pack != null ? pack.getStock() : null;
            // Filtering runs before any body is parsed, so a dropped message costs no decoding.
            // stock was read from pack just above and may be null when pack is null; it is handed
            // to the hooks as it is.
            if (!isShouldProcess(pack, message)) {
                return;
            }

            // message is dereferenced without a null check from here on. A message ID with no
            // matching case falls out of the switch and is ignored, with no hook and no dispatch.
            EnumMsgID msgid = message.getHead().getMsgID();
            // Shared locals for parsed bodies. The Dyna, DynaPre and DynaPost cases reuse rspDyna,
            // and the Min, MinPre and MinPost cases reuse rspMin, because each group shares one
            // body type. The Level2 cases further down declare their own locals inside their case
            // blocks instead.
            Service.ResponseAuth rspAuth;
            Service.ResponseInstrumentList rspInList;
            Service.ResponseInstStatus rspInstStatus;
            Service.ResponseStatic rspStatic;
            Service.ResponseStatistics rspStatistics;
            Service.ResponseDyna rspDyna;
            Service.ResponseTick rspTicks;
            Service.ResponseMmp rspMmp;
            Service.ResponseLevel2 rspLevel2;
            Service.ResponseBrokerRow rspBroker;
            Service.ResponseKline rspKline;
            Service.ResponseMin rspMin;
            Service.ResponseBasePrice rspBasePrice;
            switch (msgid) {
                // Success needs an OK result and a tag equal to either rhAuth or l2. An OK result
                // with any other tag is handled exactly like a failure, and both outcomes yield an
                // Auth. In both branches onAuth runs before dispatch, and onErrorMessage is not
                // used for auth replies.
                case Msg_Quotation_RspAuth: {
                    rspAuth = Service.ResponseAuth.parseFrom(message.getBody().getMsgData());
                    if (rspAuth.getResult() == ErrServiceOK
                            && ("rhAuth".equals(rspAuth.getTag())
                            || "l2".equals(rspAuth.getTag()))) {
                        Auth auth = MsgCodec.convertAuth(Service.ServiceError.ErrServiceOK.getNumber());
                        onAuth(auth);
                        dispatch(pack, auth);
                    } else {
                        // The failure Auth is built from the literal code 1 instead of a
                        // ServiceError constant, so subclasses see a result that differs from
                        // ErrServiceOK's number.
                        Auth auth = MsgCodec.convertAuth(1);
                        onAuth(auth);
                        dispatch(pack, auth);
                    }
                    break;
                }
                // Pattern shared by most cases below: parse the body, and on a non-OK result hand
                // the raw message to onErrorMessage and return. On SubOff the case converts
                // nothing and calls neither the hook nor dispatch. Otherwise it converts, calls
                // the hook, then dispatches.
                case Msg_Quotation_RspInstrumentList: {
                    rspInList = Service.ResponseInstrumentList.parseFrom(message.getBody().getMsgData());
                    if (rspInList.getResult() != ErrServiceOK) {
                        // The case returns rather than breaks; the effect is the same, since
                        // nothing follows the switch. onErrorMessage parses the same bytes again,
                        // this time as a ResponseError.
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspInList.getSub() != SubType.SubOff) {
                        List<String> list = MsgCodec.convertInstrumentList(rspInList);
                        onQuoteLines(stock, list);
                        dispatch(pack, list);
                    }
                    break;
                }
                case Msg_Quotation_RspInstrumentStatus: {
                    rspInstStatus = Service.ResponseInstStatus.parseFrom(message.getBody().getMsgData());
                    if (rspInstStatus.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspInstStatus.getSub() != SubType.SubOff) {
                        // The status reaches onStatus as a plain int produced by
                        // convertInstrumentStatus, not as the protobuf enum.
                        int state = MsgCodec.convertInstrumentStatus(rspInstStatus);
                        onStatus(stock, state);
                        dispatch(pack, state);
                    }
                    break;
                }
                case Msg_Quotation_RspStatic: {
                    rspStatic = Service.ResponseStatic.parseFrom(message.getBody().getMsgData());
                    if (rspStatic.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspStatic.getSub() != SubType.SubOff) {
                        Stock.Static stat = MsgCodec.convertStatic(rspStatic);
                        onStatic(stock, stat);
                        dispatch(pack, stat);
                    }
                    break;
                }
                case Msg_Quotation_RspStatistics: {
                    rspStatistics = Service.ResponseStatistics.parseFrom(message.getBody().getMsgData());
                    if (rspStatistics.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspStatistics.getSub() != SubType.SubOff) {
                        Stock.Statistics stat = MsgCodec.convertStatistics(rspStatistics);
                        onStatistics(stock, stat);
                        dispatch(pack, stat);
                    }
                    break;
                }
                case Msg_Quotation_RspDyna: {
                    rspDyna = Service.ResponseDyna.parseFrom(message.getBody().getMsgData());
                    if (rspDyna.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspDyna.getSub() != SubType.SubOff) {
                        // This is the only MsgCodec conversion that also receives the stock taken
                        // from the package, and that stock may be null.
                        DynaQuotation dyna = MsgCodec.convertDyna(rspDyna, stock);
                        onDynaQuotation(stock, dyna);
                        dispatch(pack, dyna);
                    }
                    break;
                }
                // Same body type as RspDyna, but it is converted to PreData and sent to onPreData.
                case Msg_Quotation_RspDynaPre: {
                    rspDyna = Service.ResponseDyna.parseFrom(message.getBody().getMsgData());
                    if (rspDyna.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspDyna.getSub() != SubType.SubOff) {
                        DynaQuotation.PreData dyna = MsgCodec.convertDynaPre(rspDyna);
                        onPreData(stock, dyna);
                        dispatch(pack, dyna);
                    }
                    break;
                }
                // Same body type as RspDyna, but it is converted to PostData and sent to
                // onPostData.
                case Msg_Quotation_RspDynaPost: {
                    rspDyna = Service.ResponseDyna.parseFrom(message.getBody().getMsgData());
                    if (rspDyna.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspDyna.getSub() != SubType.SubOff) {
                        DynaQuotation.PostData dyna = MsgCodec.convertDynaPost(rspDyna);
                        onPostData(stock, dyna);
                        dispatch(pack, dyna);
                    }
                    break;
                }
                case Msg_Quotation_RspTick: {
                    rspTicks = Service.ResponseTick.parseFrom(message.getBody().getMsgData());
                    if (rspTicks.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspTicks.getSub() != SubType.SubOff) {
                        List<Tick> list = MsgCodec.convertTicks(rspTicks);
                        onTicks(stock, list);
                        dispatch(pack, list);
                    }
                    break;
                }
                case Msg_Quotation_RspMMP: {
                    rspMmp = Service.ResponseMmp.parseFrom(message.getBody().getMsgData());
                    if (rspMmp.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspMmp.getSub() != SubType.SubOff) {
                        Mmp mmp = MsgCodec.convertMmp(rspMmp);
                        onMmp(stock, mmp);
                        dispatch(pack, mmp);
                    }
                    break;
                }
                case Msg_Quotation_RspLevel2: {
                    rspLevel2 = Service.ResponseLevel2.parseFrom(message.getBody().getMsgData());
                    if (rspLevel2.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspLevel2.getSub() != SubType.SubOff) {
                        // The result has the same Mmp type as the RspMMP case but goes to
                        // onMmpPush instead of onMmp, so an overrider can tell the two replies
                        // apart only by which hook fires.
                        Mmp mmp = MsgCodec.convertLevel2(rspLevel2);
                        onMmpPush(stock, mmp);
                        dispatch(pack, mmp);
                    }
                    break;
                }
                case Msg_Quotation_RspBrokerRow: {
                    rspBroker = Service.ResponseBrokerRow.parseFrom(message.getBody().getMsgData());
                    if (rspBroker.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspBroker.getSub() != SubType.SubOff) {
                        Broker broker = MsgCodec.convertBrokerRow(rspBroker);
                        onBroker(stock, broker);
                        dispatch(pack, broker);
                    }
                    break;
                }
                case Msg_Quotation_RspKline: {
                    rspKline = Service.ResponseKline.parseFrom(message.getBody().getMsgData());
                    if (rspKline.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspKline.getSub() != SubType.SubOff) {
                        // The period is not in the reply, so it is recovered from the original
                        // request held in pack. If pack has no RequestKline request, onKline
                        // receives a null period.
                        Service.RequestKline reqKLine = null;
                        if (pack != null && pack.getRequest() != null && pack.getRequest() instanceof Service.RequestKline) {
                            reqKLine = (Service.RequestKline)pack.getRequest();
                        }
                        List<FdzqQuotation> list = MsgCodec.convertKline(rspKline);
                        onKline(stock, reqKLine != null ? reqKLine.getPeriod() : null, list);
                        dispatch(pack, list);
                    }
                    break;
                }
                case Msg_Quotation_RspMin: {
                    rspMin = Service.ResponseMin.parseFrom(message.getBody().getMsgData());
                    if (rspMin.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspMin.getSub() != SubType.SubOff) {
                        // Min, MinPre and MinPost all use the same convertMin and the same List
                        // type. They differ only in which hook receives the list.
                        List<FdzqQuotation> list = MsgCodec.convertMin(rspMin);
                        onMin(stock, list);
                        dispatch(pack, list);
                    }
                    break;
                }
                case Msg_Quotation_RspMinPre: {
                    rspMin = Service.ResponseMin.parseFrom(message.getBody().getMsgData());
                    if (rspMin.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspMin.getSub() != SubType.SubOff) {
                        // Same conversion as Msg_Quotation_RspMin; the result goes to onMinPre.
                        List<FdzqQuotation> list = MsgCodec.convertMin(rspMin);
                        onMinPre(stock, list);
                        dispatch(pack, list);
                    }
                    break;
                }
                case Msg_Quotation_RspMinPost: {
                    rspMin = Service.ResponseMin.parseFrom(message.getBody().getMsgData());
                    if (rspMin.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspMin.getSub() != SubType.SubOff) {
                        // Same conversion as Msg_Quotation_RspMin; the result goes to onMinPost.
                        List<FdzqQuotation> list = MsgCodec.convertMin(rspMin);
                        onMinPost(stock, list);
                        dispatch(pack, list);
                    }
                    break;
                }
                case Msg_Quotation_RspBasePrice: {
                    rspBasePrice = Service.ResponseBasePrice.parseFrom(message.getBody().getMsgData());
                    if (rspBasePrice.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    // Unlike the other data cases, base price has no SubOff check, so any OK reply
                    // is converted and passed to the hook. onBasePrice also takes no stock.
                    BasePrice basePrice = MsgCodec.convertBasePrice(rspBasePrice);
                    onBasePrice(basePrice);
                    dispatch(pack, basePrice);
                    break;
                }
                case Msg_Quotation_RspEntrustTotalInfo: {
                    // From this case on, bodies are parsed from MessageDecoder.decodeBody(message)
                    // instead of getMsgData() directly. onErrorMessage still parses the raw
                    // getMsgData() bytes when it receives one of these messages.
                    Service.ResponseEntrustTotalInfo rspEntrustTotalInfo = Service.ResponseEntrustTotalInfo.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspEntrustTotalInfo.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspEntrustTotalInfo.getSub() != SubType.SubOff) {
                        EntrustTotalInfo entrustTotalInfo = MsgCodec.convertEntrustTotalInfo(rspEntrustTotalInfo);
                        onEntrustTotalInfo(stock, entrustTotalInfo);
                        dispatch(pack, entrustTotalInfo);
                    }
                    break;
                }
                case Msg_Quotation_RspEntrustDetailList: {
                    // The ResponseEntrustDetalList type name is used as the generated protobuf
                    // class declares it.
                    Service.ResponseEntrustDetalList rspEntrustDetailList = Service.ResponseEntrustDetalList.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspEntrustDetailList.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspEntrustDetailList.getSub() != SubType.SubOff) {
                        List<EntrustDetail> entrustDetails = MsgCodec.convertEntrustDetails(rspEntrustDetailList);
                        onEntrustDetail(stock, entrustDetails);
                        dispatch(pack, entrustDetails);
                    }
                    break;
                }
                case Msg_Quotation_RspDealTickRelList: {
                    Service.ResponseDealTickRel rspDealTick = Service.ResponseDealTickRel.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspDealTick.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspDealTick.getSub() != SubType.SubOff) {
                        // Each element type here comes from the dealtickrel package, and the whole
                        // list is passed on without filtering.
                        List<DealTickRel> dealTickRels = MsgCodec.convertDealTickRels(rspDealTick);
                        onDealTickRel(stock, dealTickRels);
                        dispatch(pack, dealTickRels);
                    }
                    break;
                }
                case Msg_Quotation_RspFormDetailInfo: {
                    Service.ResponseFormDetailInfo rspFormDetailInfo = Service.ResponseFormDetailInfo.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspFormDetailInfo.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspFormDetailInfo.getSub() != SubType.SubOff) {
                        FormDetailInfo formDetailInfo = MsgCodec.convertFormDetailInfo(rspFormDetailInfo);
                        onFormDetailInfo(stock, formDetailInfo);
                        dispatch(pack, formDetailInfo);
                    }
                    break;
                }

                case Msg_Quotation_RspDealTick: {
                    // rspDealTick is declared again here without a clash, because each case body
                    // has its own braces and scope. From here to the end of the switch, conversion
                    // goes through Level2Converter on the repeated data list rather than through
                    // MsgCodec on the whole response.
                    Service.ResponseDealTick rspDealTick = Service.ResponseDealTick.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspDealTick.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspDealTick.getSub() != SubType.SubOff) {
                        // The result uses the same Tick type as the RspTick case but is delivered
                        // through onDealTick, not onTicks.
                        List<Tick> ticks = Level2Converter.INSTANCE.convertDealTicks(rspDealTick.getDealTickDataList());
                        onDealTick(stock, ticks);
                        dispatch(pack, ticks);
                    }
                    break;
                }
                case Msg_Quotation_RspPriceLevelTenInfo: {
                    Service.ResponsePriceLevelTenInfo rspPriceLevelTenInfo = Service.ResponsePriceLevelTenInfo.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspPriceLevelTenInfo.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspPriceLevelTenInfo.getSub() != SubType.SubOff) {
                        // Only the repeated PriceLevelTenInfoData list is converted; no other
                        // field of the response reaches the hook.
                        List<PriceLevelTenInfo> priceLevelTenInfos = Level2Converter.INSTANCE.convertPriceLevelTenInfos(rspPriceLevelTenInfo.getPriceLevelTenInfoDataList());
                        onPriceLevelTen(stock, priceLevelTenInfos);
                        dispatch(pack, priceLevelTenInfos);
                    }
                    break;
                }
                case Msg_Quotation_RspEntrustPriceLevel: {
                    Service.ResponseEntrustPriceLevel rspEntrustPriceLevel = Service.ResponseEntrustPriceLevel.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspEntrustPriceLevel.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspEntrustPriceLevel.getSub() != SubType.SubOff) {
                        List<EntrustPriceLevel> entrustPriceLevels = Level2Converter.INSTANCE.convertEntrustPriceLevels(rspEntrustPriceLevel.getEntrustPriceLevelDataList());
                        onEntrustPriceLevel(stock, entrustPriceLevels);
                        dispatch(pack, entrustPriceLevels);
                    }
                    break;
                }
                case Msg_Quotation_RspEntrustTransInfo: {
                    Service.ResponseEntrustTransInfo rspEntrustTransInfo = Service.ResponseEntrustTransInfo.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspEntrustTransInfo.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspEntrustTransInfo.getSub() != SubType.SubOff) {
                        List<EntrustTransInfo> entrustTransInfos = Level2Converter.INSTANCE.convertEntrustTransInfos(rspEntrustTransInfo.getEntrustTransInfoDataList());
                        onEntrustTransInfo(stock, entrustTransInfos);
                        dispatch(pack, entrustTransInfos);
                    }
                    break;
                }
                case Msg_Quotation_RspEntrustTransInfoTop1: {
                    Service.ResponseEntrustTransInfoTop1 rspEntrustTransInfoTop1 = Service.ResponseEntrustTransInfoTop1.parseFrom(MessageDecoder.decodeBody(message));
                    if (rspEntrustTransInfoTop1.getResult() != ErrServiceOK) {
                        onErrorMessage(pack, message);
                        return;
                    }

                    if (rspEntrustTransInfoTop1.getSub() != SubType.SubOff) {
                        // The Top1 reply's list accessor is getEntrustTransInfoDataList, the same
                        // name as the non-Top1 reply, but it is passed to
                        // convertEntrustTransInfoTop1s.
                        List<EntrustTransInfoTop1> entrustTransInfoTop1s = Level2Converter.INSTANCE.convertEntrustTransInfoTop1s(rspEntrustTransInfoTop1.getEntrustTransInfoDataList());
                        onEntrustTransInfoTop1(stock, entrustTransInfoTop1s);
                        dispatch(pack, entrustTransInfoTop1s);
                    }
                    break;
                }
            }
        } catch (Throwable e) {
            // The stack trace goes to standard error first, then a failure entry is logged against
            // pack. A Throwable with no message adds the text "null", because Java string
            // concatenation turns a null into "null".
            e.printStackTrace();
            SocketLogger.INSTANCE.logFailure(pack, "错误场景（onReceiveMessage）：" + e.getMessage());
        }
    }

    /**
     * Delivers nothing to subscribers; hooks are the only delivery path. It logs the converted
     * result only when SocketLogger is not in raw-protobuf mode. A logging exception is caught and
     * logged here, so it never reaches onReceiveMessage's catch and never skips later work.
     */
    public <T> void dispatch(FdzqPackage pack, T result) {
        if (!SocketLogger.INSTANCE.isProtobufRaw()) {
            try {
                SocketLogger.INSTANCE.logResponse(pack, result);
            } catch (Exception e) {
                SocketLogger.INSTANCE.logError(e.getMessage());
            }
        }
    }

    /**
     * Parses the body as a ResponseError and only logs. Already-subscribed and upper-bound results
     * are logged as failures tied to pack, while any other non-OK result is logged as info with no
     * pack. No hook is called, so subclasses see these errors only by overriding this public,
     * non-final method.
     */
    @Override
    public void onErrorMessage(FdzqPackage pack, BaseMsg message) {
        try {
            Service.ResponseError rspErr = Service.ResponseError.parseFrom(message.getBody().getMsgData());
            if (rspErr.getResult() == ErrServiceOK) return; // 错误信息如果是ErrServiceOK，则不处理

            if (rspErr.getResult() == Service.ServiceError.ErrServiceAlreadySubscribe) { // 重复订阅消息
                SocketLogger.INSTANCE.logFailure(pack, "重复订阅：" + rspErr.getResult().name());
            } else if (rspErr.getResult() == Service.ServiceError.ErrServiceSubOnUpperBound) { // 订阅总量超过上限
                SocketLogger.INSTANCE.logFailure(pack, "订阅总量超过上限：" + rspErr.getResult().name());
            } else { // 错误信息如果是其他(比如取消订阅回调等)，则不推送给订阅者
                SocketLogger.INSTANCE.logInfo("其他（比如取消订阅回调等）：" + rspErr.getResult().name());
            }
        } catch(Throwable e) {
            e.printStackTrace();
            SocketLogger.INSTANCE.logFailure(pack, "错误场景（onErrorMessage）：" + e.getMessage());
        }
    }

    /**
     * Called with the success Auth or the failure Auth from the RspAuth case, always before that
     * Auth is dispatched.
     */
    protected void onAuth(Auth result) {
    }

    /**
     * Does nothing here; this class does not call it.
     */
    @Override
    public void onSessionOpen(FdzqPackage pack) {
    }

    /**
     * Receives the list produced by convertInstrumentList; it is not called when the reply has
     * SubOff.
     */
    protected void onQuoteLines(Stock stock, List<String> result) {
    }

    /**
     * Receives the int from convertInstrumentStatus.
     */
    protected void onStatus(Stock stock, int result) {
    }

    protected void onStatic(Stock stock, Stock.Static result) {
    }

    protected void onStatistics(Stock stock, Stock.Statistics result) {
    }

    /**
     * Called only for Msg_Quotation_RspDyna. The Pre and Post variants go to onPreData and
     * onPostData.
     */
    protected void onDynaQuotation(Stock stock, DynaQuotation result) {
    }

    protected void onPreData(Stock stock, DynaQuotation.PreData result) {
    }

    protected void onPostData(Stock stock, DynaQuotation.PostData result) {
    }

    protected void onTicks(Stock stock, List<Tick> result) {
    }

    protected void onMmp(Stock stock, Mmp result) {
    }

    /**
     * Receives the Mmp converted from a Msg_Quotation_RspLevel2 reply, not from RspMMP.
     */
    protected void onMmpPush(Stock stock, Mmp result) {
    }

    protected void onBroker(Stock stock, Broker result) {
    }

    /**
     * period may be null when the request in the package was not a RequestKline.
     */
    protected void onKline(Stock stock, Service.PeriodType period, List<FdzqQuotation> result) {
    }

    protected void onMin(Stock stock, List<FdzqQuotation> result) {
    }

    protected void onMinPre(Stock stock, List<FdzqQuotation> result) {
    }

    protected void onMinPost(Stock stock, List<FdzqQuotation> result) {
    }

    /**
     * The only data hook with no stock parameter, and the only one also called when the reply has
     * SubOff.
     */
    protected void onBasePrice(BasePrice result) {
    }

    /**
     * The Ticks come from Level2Converter.convertDealTicks on an RspDealTick reply.
     */
    protected void onDealTick(Stock stock, List<Tick> result) {
    }

    protected void onPriceLevelTen(Stock stock, List<PriceLevelTenInfo> result) {
    }

    protected void onEntrustPriceLevel(Stock stock, List<EntrustPriceLevel> result) {
    }

    protected void onEntrustTransInfo(Stock stock, List<EntrustTransInfo> result) {
    }

    protected void onEntrustTransInfoTop1(Stock stock, List<EntrustTransInfoTop1> result) {
    }

    /**
     * Receives the list from MsgCodec.convertEntrustDetails, decoded through MessageDecoder first.
     */
    protected void onEntrustDetail(Stock stock, List<EntrustDetail> result) {
    }

    protected void onDealTickRel(Stock stock, List<DealTickRel> result) {
    }

    /**
     * Receives a single EntrustTotalInfo, not a list, converted by MsgCodec from a
     * MessageDecoder-decoded body.
     */
    protected void onEntrustTotalInfo(Stock stock, EntrustTotalInfo result) {
    }

    /**
     * Receives the FormDetailInfo from MsgCodec.convertFormDetailInfo. Like every hook here, it
     * does nothing unless overridden.
     */
    protected void onFormDetailInfo(Stock stock, FormDetailInfo result) {
    }
}
