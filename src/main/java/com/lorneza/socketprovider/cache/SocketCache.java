/*
 * Shares one server subscription among callers asking for the same message id and market code.
 * subscribe finds or creates a CacheEntry through buildKey, sends the request only when the entry
 * has none yet, and otherwise counts the caller in and replays the stored response.
 * dispatchResponse stores each cacheable response on the entry found through keyByReqId and passes
 * it to every listener. unsubscribe drops a caller; when the count reaches zero it waits
 * unsubscribeDelayMs on a background thread, then on the provider's thread removes the entry and
 * sends an unsubscribe message unless someone subscribed again meanwhile.
 */
package com.lorneza.socketprovider.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.socketprovider.FdzqPackage;
import com.lorneza.socketprovider.Logger;
import com.lorneza.socketprovider.MsgCodec;
import com.lorneza.socketprovider.ResponseCallback2;
import com.lorneza.socketprovider.SocketProvider;
import com.lorneza.socketprovider.Subscription;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SocketCache {
    /**
     * Message ids that are never cached: heartbeat, auth and the kline, minute and tick
     * request/response pairs; both isCacheable and isCacheableResponse check this list.
     */
    private static List<MsgIDProto.EnumMsgID> ignoredMsgIds = Arrays.asList(
            MsgIDProto.EnumMsgID.Msg_Heartbeat, MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth, MsgIDProto.EnumMsgID.Msg_Quotation_ReqKline, MsgIDProto.EnumMsgID.Msg_Quotation_RspKline, MsgIDProto.EnumMsgID.Msg_Quotation_ReqMin,
            MsgIDProto.EnumMsgID.Msg_Quotation_RspMin, MsgIDProto.EnumMsgID.Msg_Quotation_ReqMinPre, MsgIDProto.EnumMsgID.Msg_Quotation_RspMinPre, MsgIDProto.EnumMsgID.Msg_Quotation_ReqMinPost, MsgIDProto.EnumMsgID.Msg_Quotation_RspMinPost,
            MsgIDProto.EnumMsgID.Msg_Quotation_ReqTick, MsgIDProto.EnumMsgID.Msg_Quotation_RspTick, MsgIDProto.EnumMsgID.Msg_Quotation_RspAuth);
    /**
     * Grace period before a subscription whose count reached zero is torn down, so a quick
     * resubscribe reuses the entry and its stored response.
     */
    private static long unsubscribeDelayMs=5000;
    private static String logTag = "SocketCache";
    public static SocketCache INSTANCE = new SocketCache();
    private SocketProvider sender = SocketProvider.getInstance();
    /**
     * entriesByKey maps buildKey strings to entries; keyByReqId maps each subscribing request id
     * to its key, so responses and unsubscribes addressed by request id find the shared entry.
     */
    private Map<String, CacheEntry> entriesByKey = new ConcurrentHashMap<>();
    private Map<Long, String> keyByReqId = new ConcurrentHashMap<>();

    /**
     * Dedicated thread that only runs the delayed unsubscribe checks.
     */
    private HandlerThread workerThread = new HandlerThread("socketCache");
    private Handler workerHandler;


    private SocketCache() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    //订阅
    public Subscription subscribe(final FdzqPackage fdzqPackage, ResponseCallback2 responseCallback) {
        if (!isCacheable(fdzqPackage)) {
            return null;
        }
        // The request id is recorded under the key even when the entry already exists, so later
        // responses or an unsubscribe with this id reach the shared entry.
        CacheEntry entry = getOrCreateEntry(fdzqPackage, true);
        // An entry with no request is new: this caller becomes its first reference and the only
        // one that actually sends to the server.
        if (entry.isEmpty()) {
            entry.adjustRefCount(false);
            if (responseCallback != null) {
                entry.addListener(responseCallback);
            }
            entry.request = fdzqPackage;
            sender.registerPending(fdzqPackage);
            entry.handle = sender.sendAsync(fdzqPackage, sender.getName());
            return entry.handle;
        }

        // A count of zero or less means a delayed teardown is pending; raising the count first
        // makes that task give up, and the lookup is repeated because the task may already have
        // removed the entry, in which case a fresh one is created and the request is sent again.
        if (entry.refCount <= 0) {//这个请求在延迟取消订阅中，若已清空缓存，或现在已为空notSafe
            synchronized (entry) {
                entry.adjustRefCount(false);
            }
            entry = getOrCreateEntry(fdzqPackage, true);
            if (entry.isEmpty()) {
                entry.adjustRefCount(false);
                if (responseCallback != null) {
                    entry.addListener(responseCallback);
                }
                entry.request = fdzqPackage;
                sender.registerPending(fdzqPackage);
                entry.handle = sender.sendAsync(fdzqPackage, sender.getName());
                return entry.handle;
            }
        } else {
            synchronized (entry) {
                entry.adjustRefCount(false);
            }
        }


        //缓存里有数据
        if (responseCallback != null) {
            entry.addListener(responseCallback);
            responseCallback.fromCache = true;
        }

        //直接分发
        if (entry.response != null) {
            if (responseCallback != null) {
                responseCallback.onResponse(fdzqPackage, entry.response.getBaseMsg());
            } else {
                // Without a callback the stored response goes through the provider's normal
                // dispatch instead.
                sender.dispatchResponse(entry.request, entry.response);
            }

        }

        // Only the first subscriber receives the handle from sendAsync; later ones get a new
        // Subscription for their own package.
        return new Subscription(fdzqPackage, sender.getName());
    }

    /**
     * 取消订阅
     * @param fdzqPackage 消息包
     */
    public boolean unsubscribe(final FdzqPackage fdzqPackage) {
        // The key is found by the caller's own request id, so only packages that went through
        // subscribe can be unsubscribed; unknown ids return false.
        final String key = keyByReqId.get(fdzqPackage.getBaseMsg().getHead().getReqID());
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        final CacheEntry entry = getEntry(key, Boolean.FALSE);
        if (entry == null) {
            return false;
        }

        long reqId = fdzqPackage.getBaseMsg().getHead().getReqID();
        // Ids of later subscribers are forgotten at once; the id that owns entry.request stays
        // mapped until teardown so server responses still route to the entry.
        if (reqId != entry.request.getHead().getReqID()) {
            keyByReqId.remove(reqId);
        }
        entry.removeListener(reqId);
        // Only the step to zero schedules teardown, e.g. two subscribers leaving take the count to
        // 1 then 0, and only the second posts the task.
        if (entry.adjustRefCount(true) == 0) {
            workerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again after the delay: a resubscribe raised refCount or the entry is
                    // already gone, and either ends the task.
                    final CacheEntry current = getEntry(key, Boolean.FALSE);
                    if (current == null || current.refCount > 0) {
                        return;
                    }
                    // Removal runs on the provider's thread, with refCount checked once more there
                    // and again under the entry lock that subscribe also holds while incrementing.
                    SocketProvider.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (current.refCount > 0) {
                                    return;
                                }
                                synchronized (entry) {
                                    if (current.refCount > 0) {
                                        return;
                                    }
                                    // Unmaps the owning id, drops the entry so the next subscribe
                                    // starts fresh, removes the pending request, and sends an
                                    // unsubscribe built by MsgCodec from the original message
                                    // after its sub type is set to 2.
                                    keyByReqId.remove(entry.request.getHead().getReqID());
                                    removeEntry(key);
                                    sender.removeRequest((int) current.request.getHead().getReqID());
                                    current.request.setSubType(2);
                                    BaseProto.BaseMsg baseMsg = MsgCodec.buildUnsubscribeMsg(current.request.getBaseMsg());
                                    if (baseMsg != null) {
                                        FdzqPackage baseFromMsg = FdzqPackage.create(baseMsg, null);
                                        SocketProvider.getInstance().send(baseFromMsg);
                                    }else{
                                        Logger.log("unsubscribe baseMsg is null");
                                    }

                                }//synchronized (entry)

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
            }, unsubscribeDelayMs);
        }
        return true;
    }


    //分发响应,保存为缓存
    public void dispatchResponse(FdzqPackage response) {
        // Responses for ignored message ids are left alone; others replace the entry's stored
        // response, which later subscribers receive as cached data.
        if (!isCacheableResponse(response)) {
            return;
        }
        CacheEntry entry = getEntryByReqId(response.getBaseMsg().getHead().getReqID());
        if (entry == null) {
            return;
        }
        entry.response = response;
        // Each listener gets the entry's original request rather than its own package, together
        // with the new message.
        for (Map.Entry<Long, ResponseCallback2> item : entry.listeners.entrySet()) {
            item.getValue().onResponse(entry.request, response.getBaseMsg());
        }
    }

    //判断是消息是否缓存
    public Boolean isCacheable(FdzqPackage fdzqPackage) {
        // Cacheable only when the id is not ignored, the package is a subscription, and buildKey
        // yields a key, which needs a stock.
        return !ignoredMsgIds.contains(fdzqPackage.getHead().getMsgID())
                && fdzqPackage.isSubscribe() && !TextUtils.isEmpty(buildKey(fdzqPackage))
                ;
    }

    public Boolean isCacheableResponse(FdzqPackage fdzqPackage) {
        return !ignoredMsgIds.contains(fdzqPackage.getBaseMsg().getHead().getMsgID());
    }

    //创建唯一标识
    public String buildKey(FdzqPackage fdzqPackage) {
        // The key joins message id and market code with an underscore, so all subscribers of one
        // message type for one stock share an entry; no stock gives null, which isCacheable
        // rejects.
        if (fdzqPackage.getStock() == null) {
            return null;
        }
        return fdzqPackage.getHead().getMsgID() + "_" + fdzqPackage.getStock().getMarketCode();
    }

    /**
     * 线程安全，保护添加 entriesByKey
     *
     * @param key     Map：entriesByKey key
     * @param autoNew 若不存在是否创建
     * @return null:key为空，或者为不存在，并且 autoNew == false
     */
    public synchronized CacheEntry getEntry(String key, Boolean autoNew) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        CacheEntry entry = entriesByKey.get(key);
        // Check and insert happen as one step because the method is synchronized, so concurrent
        // subscribes for one key get the same entry.
        if (entry == null && autoNew) {
            entry = new CacheEntry();
            entriesByKey.put(key, entry);
        }
        return entry;
    }

    //若无，创建此值的entries并返回
    public synchronized CacheEntry getOrCreateEntry(FdzqPackage request, boolean autoNew) {
        String key = buildKey(request);
        CacheEntry entry = getEntry(key, autoNew);
        if (entry != null) {
            //保存reqId
            keyByReqId.put(request.getHead().getReqID(), key);
        }
        return entry;
    }

    /**
     * Returns null when the id was never subscribed or unsubscribe has already unmapped it.
     */
    public synchronized CacheEntry getEntryByReqId(long reqId) {
        String key = keyByReqId.get(reqId);
        if (key == null) {
            return null;
        }
        return entriesByKey.get(key);
    }


    public synchronized void removeEntry(String key) {
        CacheEntry entry = getEntry(key, Boolean.FALSE);
        if (entry == null) {
            return;
        }
        entriesByKey.remove(key);
    }


    /**
     * Forgets stored responses but keeps entries, counts and listeners, so subscribers stay
     * registered and only wait for fresh data.
     */
    public synchronized void clearResponses() {
        Set<Map.Entry<String,CacheEntry>> set = entriesByKey.entrySet();
        Iterator<Map.Entry<String , CacheEntry>> iterator = set.iterator();
        while (iterator.hasNext()){
            iterator.next().getValue().response=null;
        }
    }

}
