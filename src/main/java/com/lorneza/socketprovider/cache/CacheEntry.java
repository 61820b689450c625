/*
 * Holds one shared subscription for SocketCache: the request that was sent, the last server
 * response, the callbacks keyed by request id, and a reference count that decides when the
 * subscription can be torn down.
 */
package com.lorneza.socketprovider.cache;

import com.lorneza.socketprovider.FdzqPackage;
import com.lorneza.socketprovider.ResponseCallback2;
import com.lorneza.socketprovider.Subscription;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 存储会专用实体，用于SocketCache内部使用
 *
 */

public class CacheEntry {
    /**
     * 服务端发送的消息，保存为缓存
     */
    public FdzqPackage response;

    /**
     * 客户端发往服务端的socket
     */
    public FdzqPackage request;

    /**
     * 订阅此值的回调
     */
    public Map<Long, ResponseCallback2> listeners = new ConcurrentHashMap<>();

    /**
     * 此值被订阅的次数，当没有消息订阅该值时，下次请求，网络请求此值。
     *
     */
    public volatile int refCount = 0;

    /**
     * Returns the count after the change; SocketCache schedules teardown only when a decrease
     * returns exactly 0, e.g. going from 1 to 0.
     */
    public int adjustRefCount(boolean decrease) {
        if (decrease) {
            return --refCount;
        } else {
            return ++refCount;
        }
    }


    //缓存没有数据
    public boolean isEmpty() {
        return request == null;
    }


    public Subscription handle;


    //添加新的监听程序
    public void addListener(ResponseCallback2 responseCallback2) {
        // Callbacks without a request id are not stored, since the id is the map key.
        if (responseCallback2.reqId == null) {
            return;
        }

        long reqId = responseCallback2.reqId.intValue();
        listeners.put(reqId, responseCallback2);
    }


    //移除监听程序
    public void removeListener(long reqId) {
        listeners.remove(reqId);
    }
}
