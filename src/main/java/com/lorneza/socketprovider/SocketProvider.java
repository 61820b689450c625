/*
 * Manages one named socket channel. It opens, reconnects and closes a SocketClient, tracks a
 * numeric connection state, logs in after connecting, and routes requests and responses.
 * sendRequest registers a package and its callback under the request ID, and send then runs on the
 * task runner. Send goes out through the PackageSender only when the channel is connected and
 * either authorized or the package is the auth request. Incoming packages enter through
 * handleResponse, move to the executor and reach every message listener, including the built-in
 * handler that resolves the matching callback. The connecting flag is set by startConnect and
 * reconnect and cleared by the connection notifications.
 */
package com.lorneza.socketprovider;

import android.text.TextUtils;
import android.util.SparseArray;

import com.nortevio.socket.sender.PackageSender;
import com.nortevio.socket.sender.SendCallback;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto;
import com.lorneza.data.Auth;
import com.lorneza.socketprovider.cache.SocketCache;
import com.lorneza.socketprovider.handler.ConnectionListener;
import com.lorneza.socketprovider.handler.MessageHandler;
import com.lorneza.socketprovider.options.SocketOptions;
import com.lorneza.socketprovider.util.AuthManager;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SocketProvider {
    private String name;
    private String host;
    private int port;
    /**
     * Set only by a successful auth result and cleared on every disconnect; while false, send lets
     * through only the auth request.
     */
    private boolean authorized = false;
    private int authRetries = 0;// 记录鉴权失败重试次数
    /**
     * Sticky: once doDisconnect records an explicit disconnect it stays true until startConnect
     * resets it, so later passive disconnects still end in state 6.
     */
    private boolean disconnectRequested;
    private volatile SocketClient socketClient;

    private final CopyOnWriteArraySet<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<MessageHandler> msgListeners = new CopyOnWriteArraySet<>();
    /**
     * Requests waiting for a response, keyed by the request ID narrowed to int and guarded by
     * pendingLock. After a successful login every entry here is sent again.
     */
    private final SparseArray<FdzqPackage> pendingRequests = new SparseArray<>();
    /**
     * Callbacks keyed the same way and guarded by callbackLock; removeRequest drops the entry from
     * both maps together.
     */
    private final SparseArray<ResponseCallback2> callbacks = new SparseArray<>();
    private final Object pendingLock = new Object();
    private final Object callbackLock = new Object();
    /**
     * Runs response dispatch off the caller's thread; postExecutor builds a fresh pool if this one
     * is null or shut down.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    private final TaskRunner taskRunner = new TaskRunner();
    // 0: 空闲, 1: 连接中, 2: 已连接, 3: 重连中, 4: 已断开, 6: 主动断开
    private volatile int state = 0;
    private final AtomicBoolean connecting = new AtomicBoolean(false);

    private SocketOptions reconnectConfig = new SocketOptions();
    /**
     * Counts reconnect calls since the last successful connect; it is compared with
     * maxReconnectAttempts only when the state is 4 or 5.
     */
    private long reconnectAttempts = 0;
    public ProviderExtras extras = new ProviderExtras();

    /**
     * One provider per channel name, created lazily; getInstance is synchronized so a name never
     * gets two providers.
     */
    private static final ConcurrentHashMap<String, SocketProvider> instances = new ConcurrentHashMap<>(2);

    private boolean enabled;

    private boolean interceptorEnabled;

    public static SocketProvider getInstance() {
        return getInstance("normal");
    }

    public static synchronized SocketProvider getInstance(String name) {
        if (!instances.containsKey(name)) {
            SocketProvider provider = new SocketProvider();
            provider.name = name;
            instances.put(name, provider);
        }
        return instances.get(name);
    }

    PackageSender sender;
    protected AtomicInteger reqIdCounter;
    protected AtomicInteger sequence;

    /**
     * On a send failure every message listener gets onErrorMessage with the registered request,
     * then onSendFailed calls onTimeout. The built-in handler runs first and removes an
     * uncompleted request together with its callback, so onTimeout fires only when that callback
     * is still registered.
     */
    private final SendCallback<FdzqPackage> sendFailedListener = new SendCallback<FdzqPackage>() {
        @Override
        public void onFailed(FdzqPackage pkg) {
            if (pkg != null) {
                Logger.logInfo(name + " send_failed\n" + pkg.getMsg());
                BaseProto.BaseMsg message = pkg.getMsg();
                FdzqPackage request = getPendingRequest((int) message.getHead().getReqID());
                for (MessageHandler handler : msgListeners) {
                    handler.onErrorMessage(request, pkg.getMsg());
                }
                onSendFailed(pkg);
            }
        }
    };

    private final MessageHandler messageHandler = new MessageHandler() {
        @Override
        public void onSessionOpen(FdzqPackage pkg) {

        }

        @Override
        public void onReceiveMessage(FdzqPackage pkg, BaseProto.BaseMsg message) {
            // The header ID is a long; it is narrowed to int because both maps use int keys.
            int reqId = (int) message.getHead().getReqID();
            try {
                ResponseCallback2 callback = getCallback(reqId);
                if (callback != null) {
                    // An auth response is unregistered before its callback runs, which leaves
                    // nothing for the removal check below.
                    if (message.getHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_RspAuth) {
                        removeRequest((int) (message.getHead().getReqID()));
                    }
                    callback.onMessage(pkg, message);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            FdzqPackage request = getPendingRequest(reqId);
            // Completed requests stay registered, so later messages with the same request ID keep
            // reaching the same callback.
            boolean needRemove = request != null
                    && !request.isCompleted();
            if (needRemove) {
                removeRequest((int) message.getHead().getReqID());
            }
        }

        @Override
        public void onErrorMessage(FdzqPackage pkg, BaseProto.BaseMsg message) {
            int reqId = (int) message.getHead().getReqID();
            try {
                ResponseCallback2 callback = getCallback(reqId);
                if (callback != null) {
                    callback.onError(pkg, message);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            FdzqPackage request = getPendingRequest(reqId);
            boolean needRemove = request != null
                    && !request.isCompleted();
            if (needRemove) {
                removeRequest((int) message.getHead().getReqID());
            }
        }
    };

    public SocketProvider() {
        sender = new PackageSender();
        sender.setSendCallback(sendFailedListener);
        reqIdCounter = new AtomicInteger();
        sequence = new AtomicInteger();
        // The built-in handler is added as an ordinary listener, so every response dispatched to
        // listeners also resolves callbacks.
        addConnectionListener(new ConnectionMonitor(this));
        addMsgListener(messageHandler);
    }

    public void post(Runnable r) {
        taskRunner.execute(r);
    }

    public FdzqPackage getPendingRequest(int reqID) {
        FdzqPackage pkg = null;
        synchronized (pendingLock) {
            pkg = pendingRequests.get(reqID);
        }
        return pkg;
    }

    public ResponseCallback2 getCallback(int reqID) {
        ResponseCallback2 cb = null;
        synchronized (callbackLock) {
            cb = callbacks.get(reqID);
        }
        return cb;
    }

    public void postExecutor(Runnable r) {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(1, 5, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        }
        executor.execute(r);
    }

    /**
     * 发送失败，通知请求callback onTimeout
     */
    private void onSendFailed(FdzqPackage pkg) {
        ResponseCallback2 callback = getCallback((int) (pkg.getMsg().getHead().getReqID()));
        if (callback != null) {
            callback.onTimeout();
        }
    }

    public void connect(String host, int port) {
        // Only records the target and resets the state to idle; nothing opens until startConnect
        // runs.
        setServer(host, port);
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
        setState(0);
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int nextReqId() {
        // IDs start above one million: the first call returns 1000001.
        return 1000000 + reqIdCounter.incrementAndGet();
    }

    public int nextSequence() {
        return sequence.incrementAndGet();
    }

    public SocketOptions getReconnectConfig() {
        return reconnectConfig;
    }

    public String getName() {
        return name;
    }

    private boolean shouldConnect() {
        // Reached from startConnect only in states other than 1, 2 and 3. An empty host or a zero
        // port never connects. Idle, disconnected or clientless states always connect; otherwise a
        // new connection is made only if the host or port changed.
        if (TextUtils.isEmpty(host) || port == 0) {
            Logger.logInfo(name + " host is empty or port == 0");
            return false;
        }

        if (state == 0
                || state == 4
                || socketClient == null) {
            return true;
        }

        String prevHost = socketClient.getHost();
        int prevPort = socketClient.getPort();
        if (!TextUtils.isEmpty(prevHost) && prevHost.equals(host) && prevPort == port) {
            Logger.logInfo(name + " host and port is same, and socketClient is enabled ");
            return false;
        }

        return true;
    }

    private boolean canConnect() {
        return state != 1
                && state != 2
                && state != 3
                ;
    }

    /**
     * Two gates: the state check rejects calls while connecting, connected or reconnecting, and
     * the CAS lets only one caller through. The flag is cleared again by notifyConnected,
     * notifyConnectFailed or notifyDisconnected, or here when no new connection is needed.
     */
    public void startConnect() {
        if (!canConnect()) {
            return;
        }

        if (!connecting.compareAndSet(false, true)) {
            return;
        }

        synchronized (this) {
            try {
                if (shouldConnect()) {
                    if (socketClient != null) {// 在新连接之前先断开旧的连接，避免出现重复的连接
                        // Passing false marks this as a passive close, so the state becomes 4
                        // rather than 6 unless an explicit disconnect was already recorded.
                        doDisconnect(false);
                    }

                    sender.setOptions(reconnectConfig);

                    Logger.logInfo(name + " connect host: " + host + ", port: " + port);
                    // A fresh connect restarts the retry budget and clears any earlier explicit
                    // disconnect.
                    reconnectAttempts = 0;
                    disconnectRequested = false;
                    setState(1);
                    socketClient = new SocketClient(this, host, port);
                    sender.setClient(socketClient);

                    // Opening happens on its own thread; resumeConnect checks that the state is
                    // still 1, so a disconnect in between skips the open.
                    new Thread(this::resumeConnect).start();
                } else {
                    connecting.set(false);
                }
            } catch (Throwable t) {
                // A failure here still clears the connecting flag through notifyConnectFailed.
                notifyConnectFailed();
            }
        }
    }

    private void resumeConnect() {
        if (state != 1) {
            return;
        }

        openSocket();
    }

    private synchronized void openSocket() {
        if (socketClient == null) {
            socketClient = new SocketClient(this, host, port);
        }
        socketClient.open();
    }

    private boolean canReconnect() {
        if (TextUtils.isEmpty(host) || port == 0) {
            Logger.logInfo(name + " reconnect host is empty or port == 0");
            return false;
        }

        // After a passive disconnect, retries are bounded by maxReconnectAttempts. State 6 (an
        // explicit disconnect) never reconnects until startConnect runs again.
        if (state == 4 || state == 5) {
            return reconnectConfig.enabled && reconnectAttempts < reconnectConfig.maxReconnectAttempts;
        }

        return state != 6;
    }

    public void reconnect() {
        if (!canReconnect()) {
            return;
        }

        if (!connecting.compareAndSet(false, true)) {
            return;
        }

        synchronized (this) {
            // Checked again under the lock because the state may change between the first check
            // and the CAS. If the budget is used up, the provider disconnects explicitly, which
            // also clears the connecting flag.
            if (canReconnect()) {
                setState(3);
                Logger.logInfo(name + " reconnecting host: " + host + ", port: " + port);

                if (socketClient != null) {// 在新连接之前先断开旧的连接，避免出现重复的连接
                    socketClient.close();
                }
                socketClient = new SocketClient(this, host, port);
                // Listeners get the count before the increment, so the first reconnect reports 0.
                notifyReconnecting(reconnectAttempts);
                sender.setClient(socketClient);
                socketClient.open();

                reconnectAttempts++;
            } else {
                disconnect();
            }
        }
    }

    public void disconnect() {
        doDisconnect(true);
    }

    synchronized void doDisconnect(boolean disconnectRequested) {
        Logger.logInfo(name + " disconnect");
        if (!this.disconnectRequested) {
            this.disconnectRequested = disconnectRequested;
        }
        // Sending stays paused until notifyConnected resumes it; queued packages are cleared only
        // on an explicit disconnect.
        sender.pause();
        if (interceptorEnabled) {
            SocketCache.INSTANCE.clearResponses();
        }
        if (this.disconnectRequested) {
            setState(6);
            sender.clear();
        } else {
            setState(4);
        }
        if (socketClient != null) {
            socketClient.close();
            socketClient = null;
        }
        notifyDisconnected(this.disconnectRequested);
    }

    void authenticate() {
        // The channel named lv2 logs in with "l2", and every other name with "rhAuth".
        AuthClient.login(AuthManager.getAppKey(), AuthManager.getAppSecret(),
                AuthManager.getCachedToken(name), "rh", (name.equals("lv2")) ? "l2" : "rhAuth",
                name, new ResponseCallback2() {
                    @Override
                    protected void onResult(Object result) {
                        handleAuth((Auth) result);
                    }

                    protected void handleAuth(Auth auth) {
                        if (auth.isAuthSuccess()) {
                            authorized = true;
                            authRetries = 0;
                            SparseArray<FdzqPackage> snapshot;
                            synchronized (pendingLock) {
                                // A copy is taken under the lock so that the resend loop runs
                                // without holding pendingLock.
                                snapshot = pendingRequests.clone();
                            }
                            for (int i = 0; i < snapshot.size(); i++) {
                                FdzqPackage pkg = snapshot.valueAt(i);
                                if (pkg != null) {
                                    try {
                                        // Each pending request is resent now that the gate in send
                                        // is open; a failure on one does not stop the rest.
                                        send(pkg);
                                    } catch (Throwable t) {
                                        t.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            authorized = false;
                            // While authRetries is below 2 the login repeats. After that the
                            // counter resets and only the lv2 or normal channel's failure
                            // listener, if set, is told.
                            if (authRetries < 2) {
                                authenticate();
                                authRetries++;
                            } else {
                                authRetries = 0;
                                if (name.equals("lv2") && AuthManager.getLv2Listener() != null) {
                                    AuthManager.getLv2Listener().onFailure(name, "鉴权失败");
                                } else if (name.equals("normal") && AuthManager.getLv1Listener() != null) {
                                    AuthManager.getLv1Listener().onFailure(name, "鉴权失败");
                                }
                            }
                        }

                    }
                });
    }

    public Subscription sendRequest(FdzqPackage pkg, ResponseCallback2 cb) {
        // With the interceptor on, the callback learns its ID first and the cache may serve the
        // request. Only a null subscription from the cache falls through to a real send.
        if (interceptorEnabled) {
            if (cb != null) {
                int reqID = (int) pkg.getRequestHead().getReqID();
                cb.onResult(reqID);
            }
            Subscription subscription = SocketCache.INSTANCE.subscribe(pkg, cb);
            if (subscription != null) {
                return subscription;
            }

        }
        registerRequest(pkg, cb);
        return sendAsync(pkg, name);
    }

    private void sendDeferred(FdzqPackage pkg) {
        send(pkg);
    }

    public Subscription sendAsync(FdzqPackage pkg, String providerName) {
        post(() -> sendDeferred(pkg));
        // The returned subscription uses this provider's name; providerName is not read.
        return new Subscription(pkg, name);
    }

    public void replaceRequest(FdzqPackage request, FdzqPackage pkg) {
        // Cacheable responses leave the request untouched. Otherwise the old request is marked
        // state 2 and unregistered, and the new package is queued for sending.
        if (!SocketCache.INSTANCE.isCacheableResponse(pkg)) {
            request.setState(2);
            removeRequest((int) request.getMsg().getHead().getReqID());
            post(() -> sendQueued(pkg));
        }
    }

    private void sendQueued(FdzqPackage pkg) {
        send(pkg);
    }

    public void send(FdzqPackage pkg) {
        if (isConnected()) {
            // A package that is not the auth request and arrives while unauthorized is not sent
            // here, but it stays in pendingRequests, so handleAuth resends it after login.
            if (authorized || (pkg.getRequestHead()!= null && pkg.getRequestHead().getMsgID() == MsgIDProto.EnumMsgID.Msg_Quotation_ReqAuth)) {
                pkg.setSeqId(nextSequence());
                sender.send(pkg);
            }
        } else {
            // Completed packages are not reported while offline; others trigger onTimeout on their
            // callback.
            if (!pkg.isCompleted()) {
                onSendFailed(pkg);
            }

            Logger.logInfo(name + " send message no connected");
        }
    }

    final void registerRequest(FdzqPackage pkg, ResponseCallback2 cb) {
        if (pkg != null) {
            int reqID = (int) pkg.getMsg().getHead().getReqID();
            Logger.logInfo(name + " add FdzqPackage reqId:" + reqID);
            synchronized (pendingLock) {
                pendingRequests.put(reqID, pkg);
            }
            if (cb != null) {
                // The callback receives its request ID before it is stored.
                cb.onResult(reqID);
                synchronized (callbackLock) {
                    callbacks.put(reqID, cb);
                }
            }
        }
    }

    /**
     * Registers without a callback, so a response for this package reaches only the message
     * listeners.
     */
    public final void registerPending(FdzqPackage pkg) {
        if (pkg != null) {
            int reqID = (int) pkg.getMsg().getHead().getReqID();
            Logger.logInfo(name + " add FdzqPackage reqId:" + reqID);
            synchronized (pendingLock) {
                pendingRequests.put(reqID, pkg);
            }
        }
    }

    public final void removeRequest(int reqID) {
        Logger.logInfo(name + " remove FdzqPackage reqId:" + reqID);
        synchronized (pendingLock) {
            pendingRequests.remove(reqID);
        }
        synchronized (callbackLock) {
            callbacks.remove(reqID);
        }
    }


    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null) {
            connectionListeners.add(listener);
        }
    }

    public void addMsgListener(MessageHandler listener) {
        if (listener != null) {
            msgListeners.add(listener);
        }
    }

    public void removeMsgListener(MessageHandler listener) {
        if (listener != null) {
            msgListeners.remove(listener);
        }
    }

    public boolean isInterceptorEnabled() {
        return interceptorEnabled;
    }

    public boolean isConnected() {
        return state == 2;
    }

    void notifyReconnecting(long attempt) {
        for (ConnectionListener listener : connectionListeners) {
            listener.onReconnecting(attempt);
        }
    }

    void notifyConnecting() {
        connecting.set(true);
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnecting();
        }
    }

    void notifyConnected() {
        // A successful connect restores the retry budget, sets state 2 and resumes the sender that
        // doDisconnect paused.
        reconnectAttempts = 0;
        connecting.set(false);
        setState(2);
        sender.resume();
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    void notifyConnectFailed() {
        connecting.set(false);
        for (ConnectionListener listener : connectionListeners) {
            listener.onConnectFailed();
        }
    }

    void notifyDisconnected(boolean disconnectRequested) {
        connecting.set(false);
        // Losing the link drops authorization, so only the auth request can be sent until the next
        // login succeeds.
        authorized = false;
        for (ConnectionListener listener : connectionListeners) {
            listener.onDisconnected(disconnectRequested);
        }
    }

    void handleResponse(FdzqPackage pkg) {
        if (pkg != null) {
            if (interceptorEnabled) {
                SocketCache.INSTANCE.dispatchResponse(pkg);
            }
            // The sender is acknowledged before dispatch. The registered request, or null if none
            // matches, goes to the listeners together with the response.
            sender.acknowledge(pkg);
            dispatchResponse(getPendingRequest((int) pkg.getMsg().getHead().getReqID()), pkg);
        }
    }

    public void dispatchResponse(FdzqPackage pkg, FdzqPackage response) {
        // Listener work runs on the executor, not on the caller's thread.
        postExecutor(() -> notifyMsgListeners(pkg, response));
    }

    private void notifyMsgListeners(FdzqPackage pkg, FdzqPackage response) {
        for (MessageHandler handler : msgListeners) {
            handler.onReceiveMessage(pkg, response.getMsg());
        }
    }

    void notifyPush(FdzqPackage pkg) {
        for (MessageHandler handler : msgListeners) {
            // Packages passed to notifyPush reach only onSessionOpen, which the built-in handler
            // leaves empty.
            handler.onSessionOpen(pkg);
        }
    }
}
