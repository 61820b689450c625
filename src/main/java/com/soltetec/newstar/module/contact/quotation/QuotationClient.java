package com.soltetec.newstar.module.contact.quotation;

import android.content.Context;
import com.nortevio.quotation.ConnectResult;
import com.nortevio.quotation.DataType;
import com.nortevio.quotation.QuoteKey;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import quote.Service;

/**
 * The contract (gold T+D) quote socket: connects to the configured server and keeps, per data
 * type, the keys subscribed. SubOn adds keys, SubOff removes them, SubNone asks for a one-off
 * snapshot and changes nothing.
 */
public final class QuotationClient {

    private static final QuotationClient INSTANCE = new QuotationClient();
    private static final int DEFAULT_TIMEOUT_MS = 10_000;

    private Context context;
    private QuotationConfig config = new QuotationConfig(true);
    private Socket socket;
    private final Map<DataType, Set<QuoteKey>> subscriptions = new EnumMap<>(DataType.class);

    private QuotationClient() {
    }

    public static QuotationClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, QuotationConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    /** Opens the socket on an io thread; timeoutMs 0 or less uses ten seconds. */
    public Observable<ConnectResult> connect(int timeoutMs) {
        final int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
        return Observable.fromCallable(() -> open(timeout)).subscribeOn(Schedulers.io());
    }

    private synchronized ConnectResult open(int timeout) {
        close();
        Socket next = new Socket();
        try {
            next.connect(new InetSocketAddress(config.host, config.port), timeout);
            socket = next;
            return new ConnectResult(true, config.host, config.port, "connected");
        } catch (IOException e) {
            try {
                next.close();
            } catch (IOException ignored) {
                // the socket never opened
            }
            return new ConnectResult(false, config.host, config.port, String.valueOf(e.getMessage()));
        }
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing a broken socket
            }
            socket = null;
        }
    }

    /**
     * Changes the subscription of keys for type. extra is passed through unused; begin and end
     * bound the time range of a snapshot request.
     */
    public synchronized void subscribe(DataType type, Service.SubType subType, List<? extends QuoteKey> keys,
                                       Object extra, long begin, long end) {
        if (type == null || keys == null) {
            return;
        }
        Set<QuoteKey> current = subscriptions.get(type);
        if (current == null) {
            current = new LinkedHashSet<>();
            subscriptions.put(type, current);
        }
        if (subType == Service.SubType.SubOn) {
            current.addAll(keys);
        } else if (subType == Service.SubType.SubOff) {
            current.removeAll(keys);
        }
    }

    /** The keys currently subscribed for type. */
    public synchronized Set<QuoteKey> getSubscriptions(DataType type) {
        Set<QuoteKey> current = subscriptions.get(type);
        return current == null ? new LinkedHashSet<>() : new LinkedHashSet<>(current);
    }
}
