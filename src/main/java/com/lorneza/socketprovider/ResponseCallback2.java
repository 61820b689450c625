package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

/**
 * Callback of one request. The provider first hands it the reqID (onResult(int)); replies are then
 * decoded with MsgCodec and passed to onResult(Object).
 */
public abstract class ResponseCallback2 {
    /**
     * The reqID of the request, set before any reply arrives.
     */
    public Integer reqId;
    /**
     * Set when the reply came from the socket cache instead of the server.
     */
    public boolean fromCache;

    public void onResult(int reqId) {
        this.reqId = reqId;
    }

    /**
     * The decoded reply (Auth, DynaQuotation, a list of ticks ...).
     */
    protected abstract void onResult(Object result);

    public void onMessage(FdzqPackage pkg, BaseProto.BaseMsg message) {
        Object result = MsgCodec.decode(message, pkg != null ? pkg.getStock() : null);
        if (result != null) {
            onResult(result);
        }
    }

    /**
     * A reply delivered by the socket cache.
     */
    public void onResponse(FdzqPackage pkg, BaseProto.BaseMsg message) {
        onMessage(pkg, message);
    }

    public void onError(FdzqPackage pkg, BaseProto.BaseMsg message) {
    }

    /**
     * The request could not be sent, or got no reply in time.
     */
    public void onTimeout() {
    }
}
