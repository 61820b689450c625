package com.soltetec.newstar.module.contact.quotation;

import android.content.Context;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.nortevio.quotation.ConnectResult;
import com.nortevio.quotation.DataType;
import com.nortevio.quotation.QuotationDataManager;
import com.nortevio.quotation.QuotationManager;
import com.nortevio.quotation.QuoteKey;
import com.nortevio.quotation.StatisticsData;
import com.nortevio.quotation.TimeSync;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import quote.DynaOuterClass;
import quote.Service;

/**
 * The contract (gold T+D) quote socket: connects to the configured server and keeps, per data
 * type, the keys subscribed. SubOn adds keys, SubOff removes them, SubNone asks for a one-off
 * snapshot and changes nothing.
 * <p>
 * Its frames are those of the quote socket: BaseMsg, length-delimited. Each key of a subscribe
 * goes out as a RequestQuote (instrument.market = market id, instrument.symbol = instrument id)
 * under ReqDyna or ReqStatistics, on connecting for every key held. Back come RspDyna with a
 * quote.Dyna, RspStatistics with a ResponseStatistics of the request's key, RspInstrumentList
 * with the instruments of a whole-market statistics request (each then asked for), and a
 * Heartbeat whose head carries the server time.
 */
public final class QuotationClient {

    private static final QuotationClient INSTANCE = new QuotationClient();
    private static final int DEFAULT_TIMEOUT_MS = 10_000;

    private Context context;
    private QuotationConfig config = new QuotationConfig(true);
    private Socket socket;
    private final Map<DataType, Set<QuoteKey>> subscriptions = new EnumMap<>(DataType.class);
    /** The key of each statistics request sent, by its reqID. */
    private final Map<Long, QuoteKey> statisticsRequests = new ConcurrentHashMap<>();
    private long nextReqId;
    private final ExecutorService writer = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "quotation-client-writer");
        thread.setDaemon(true);
        return thread;
    });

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
            Thread reader = new Thread(() -> read(next), "quotation-client");
            reader.setDaemon(true);
            reader.start();
            for (Map.Entry<DataType, Set<QuoteKey>> each : subscriptions.entrySet()) {
                send(each.getKey(), Service.SubType.SubOn, each.getValue());
            }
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

    private synchronized void closeIfCurrent(Socket broken) {
        if (socket == broken) {
            close();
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
        if (isConnected()) {
            send(type, subType, keys);
        }
    }

    /** Sends a request per key, written on a thread of its own: no network on the caller's (main) thread. */
    private synchronized void send(DataType type, Service.SubType subType, Iterable<? extends QuoteKey> keys) {
        final Socket target = socket;
        if (target == null) {
            return;
        }
        final List<BaseProto.BaseMsg> requests = new ArrayList<>();
        for (QuoteKey key : keys) {
            long reqId = ++nextReqId;
            if (type == DataType.STATISTIC) {
                statisticsRequests.put(reqId, key);
            }
            com.lorneza.app.stock.protobuf.quote.Service.RequestQuote request =
                    com.lorneza.app.stock.protobuf.quote.Service.RequestQuote.newBuilder()
                            .setSubValue(subType.getNumber())
                            .setInstrument(com.lorneza.app.stock.protobuf.quote.Service.Instrument.newBuilder()
                                    .setMarket(key.getMarket() == null ? "" : key.getMarket())
                                    .setSymbol(key.getInstrument() == null ? "" : key.getInstrument()))
                            .build();
            requests.add(BaseProto.BaseMsg.newBuilder()
                    .setHead(BaseProto.BaseHead.newBuilder().setReqID(reqId).setTimestamp(System.currentTimeMillis())
                            .setMsgID(type == DataType.DYNA_DATA ? EnumMsgID.Msg_Quotation_ReqDyna : EnumMsgID.Msg_Quotation_ReqStatistics))
                    .setBody(BaseProto.BaseBody.newBuilder().setMsgData(request.toByteString()))
                    .build());
        }
        writer.execute(() -> {
            try {
                OutputStream out = target.getOutputStream();
                for (BaseProto.BaseMsg request : requests) {
                    request.writeDelimitedTo(out);
                }
                out.flush();
            } catch (IOException e) {
                closeIfCurrent(target);
            }
        });
    }

    /** Reads the replies of one socket until it closes, and hands each on to the quotation managers. */
    private void read(Socket from) {
        try {
            InputStream input = from.getInputStream();
            BaseProto.BaseMsg msg;
            while ((msg = BaseProto.BaseMsg.parseDelimitedFrom(input)) != null) {
                receive(msg);
            }
        } catch (IOException | RuntimeException e) {
            // the socket was closed
        }
        closeIfCurrent(from);
    }

    private void receive(BaseProto.BaseMsg msg) throws IOException {
        switch (msg.getHead().getMsgID()) {
            case Msg_Heartbeat: {
                String time = timeOf(msg.getHead().getTimestamp());
                QuotationManager.getInstance().syncTime(time, time, new TimeSync(msg.getHead().getTimestamp()));
                break;
            }
            case Msg_Quotation_RspDyna: {
                DynaOuterClass.Dyna dyna = DynaOuterClass.Dyna.parseFrom(msg.getBody().getMsgData());
                QuotationDataManager.getInstance().onDynaReceived(dyna.getMarketID(), dyna.getInstrumentID(), dyna,
                        timeOf(dyna.getTime() * 1000));
                break;
            }
            case Msg_Quotation_RspStatistics: {
                com.lorneza.app.stock.protobuf.quote.Service.ResponseStatistics reply =
                        com.lorneza.app.stock.protobuf.quote.Service.ResponseStatistics.parseFrom(msg.getBody().getMsgData());
                QuoteKey key = statisticsRequests.remove(msg.getHead().getReqID());
                if (key != null && reply.getResult() == com.lorneza.app.stock.protobuf.quote.Service.ServiceError.ErrServiceOK) {
                    StatisticsData statistics = new StatisticsData(key.getMarket(), key.getInstrument());
                    statistics.setTradingDay(reply.getData().getTradingDay());
                    statistics.setOpen(reply.getData().getOpenPrice());
                    statistics.setPreClose(reply.getData().getPreClosePrice());
                    statistics.setPreSettlement(reply.getData().getPreSettlementPrice());
                    statistics.setLimitUp(reply.getData().getUpLimitPrice());
                    statistics.setLimitDown(reply.getData().getDownLimitPrice());
                    QuotationDataManager.getInstance().onStatisticsReceived(statistics);
                }
                break;
            }
            case Msg_Quotation_RspInstrumentList: {
                com.lorneza.app.stock.protobuf.quote.Service.ResponseInstrumentList reply =
                        com.lorneza.app.stock.protobuf.quote.Service.ResponseInstrumentList.parseFrom(msg.getBody().getMsgData());
                statisticsRequests.remove(msg.getHead().getReqID());
                for (com.lorneza.app.stock.protobuf.quote.Service.Instrument instrument : reply.getInstrumentsList()) {
                    send(DataType.STATISTIC, Service.SubType.SubNone,
                            Collections.singletonList(new QuoteKey(instrument.getMarket(), instrument.getSymbol())));
                }
                break;
            }
            default:
                // an error reply: the quote stays as it is
                statisticsRequests.remove(msg.getHead().getReqID());
                break;
        }
    }

    private static String timeOf(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** The keys currently subscribed for type. */
    public synchronized Set<QuoteKey> getSubscriptions(DataType type) {
        Set<QuoteKey> current = subscriptions.get(type);
        return current == null ? new LinkedHashSet<>() : new LinkedHashSet<>(current);
    }
}
