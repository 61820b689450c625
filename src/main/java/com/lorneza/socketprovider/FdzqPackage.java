package com.lorneza.socketprovider;

import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.quote.Service;
import com.lorneza.data.Stock;

/**
 * One message on the quote socket, with the stock it concerns (null for replies and for requests
 * not about one stock). State: 0 new, 1 sent and in service, 2 cancelled.
 */
public class FdzqPackage {
    private volatile BaseProto.BaseMsg msg;
    private final Stock stock;
    private final boolean cancel;
    private volatile int state = 0;

    private FdzqPackage(BaseProto.BaseMsg msg, Stock stock, boolean cancel) {
        this.msg = msg;
        this.stock = stock;
        this.cancel = cancel;
        if (cancel) {
            state = 2;
        }
    }

    public static FdzqPackage create(BaseProto.BaseMsg msg, Stock stock) {
        return new FdzqPackage(msg, stock, false);
    }

    public static FdzqPackage wrap(BaseProto.BaseMsg msg, Stock stock) {
        return new FdzqPackage(msg, stock, false);
    }

    /**
     * A package that stops a subscription: its body is the request with SubOff, and it counts as
     * completed from the start.
     */
    public static FdzqPackage wrapCancel(BaseProto.BaseMsg msg, Stock stock) {
        BaseProto.BaseMsg cancelMsg = MsgCodec.withSub(msg, Service.SubType.SubOff);
        return new FdzqPackage(cancelMsg != null ? cancelMsg : msg, stock, true);
    }

    public BaseProto.BaseMsg getMsg() {
        return msg;
    }

    public BaseProto.BaseMsg getBaseMsg() {
        return msg;
    }

    public BaseProto.BaseHead getHead() {
        return msg.getHead();
    }

    /**
     * The head of the request this package carries; the same as getHead.
     */
    public BaseProto.BaseHead getRequestHead() {
        return msg.getHead();
    }

    public Stock getStock() {
        return stock;
    }

    /**
     * The parsed request body, or null for a reply or a body that does not parse.
     */
    public Message getRequest() {
        return MsgCodec.parseRequest(msg);
    }

    /**
     * Whether the request subscribes to pushes (SubOn).
     */
    public boolean isSubscribe() {
        return MsgCodec.getSub(msg) == Service.SubType.SubOn;
    }

    /**
     * Rewrites the body's subscription type: 0 none, 1 on, 2 off.
     */
    public void setSubType(int subType) {
        Service.SubType sub = Service.SubType.forNumber(subType);
        if (sub == null) {
            return;
        }
        BaseProto.BaseMsg changed = MsgCodec.withSub(msg, sub);
        if (changed != null) {
            msg = changed;
        }
    }

    /**
     * True for a standing subscription, which keeps getting pushes and so stays registered after
     * its first reply, and for a cancel package.
     */
    public boolean isCompleted() {
        return cancel || isSubscribe();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stamps the send sequence number into the head before each send and marks a new package as
     * in service. The reqID that pairs the reply with this request stays as it is.
     */
    public void setSeqId(int sequence) {
        msg = msg.toBuilder().setHead(msg.getHead().toBuilder().setSeqID(sequence)).build();
        if (state == 0) {
            state = 1;
        }
    }

    @Override
    public String toString() {
        return "FdzqPackage{" + msg.getHead().getMsgID() + ", reqID=" + msg.getHead().getReqID()
                + (stock != null ? ", " + stock.getMarketCode() : "") + "}";
    }
}
