/*
 * Part of the stand-in back end (see BackendServer): the quote socket. TCP, protobuf BaseMsg frames
 * length-delimited both ways. A connection first authorizes (ReqAuth) with a token that the HTTP
 * call quote/api/1/auth handed out; then each RequestQuote of an instrument of the data set
 * (static, statistics, dyna, pre/post-market dyna, instrument status, order book) is answered
 * with a snapshot on its reqID, and a SubOn dyna request gets a push of the moving quote every
 * QuoteBook.STEP_MS until the same request comes with SubOff. K line and minute requests of a
 * stock, index or contract are answered with its chart data (QuoteCharts).
 */
package com.soltetec.backend;

import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * An acceptor thread starts one reader thread per accepted connection, and a single daemon
 * scheduler pushes the dyna of every subscription on every open connection, so each Connection's
 * send holds its own lock while it writes a frame. The tokens from newToken are shared by all
 * connections: a ReqAuth sets the connection's flag from that set, and until the flag is true
 * every other request gets an error frame. Replies other than errors take the message ID one above
 * the request's. Each dyna built, whether pushed or answered, stores its price under the item's
 * key for lastPrice.
 */
public final class QuoteSocketServer implements AutoCloseable {

    private final QuoteBook book;
    private final ServerSocket server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "backend-quote-push");
        thread.setDaemon(true);
        return thread;
    });
    /** The last price pushed or answered per market code, for tests to compare with a screen. */
    private final Map<String, Double> lastPrices = new ConcurrentHashMap<>();

    private static volatile QuoteSocketServer running;

    QuoteSocketServer(QuoteBook book, int port) throws IOException {
        this.book = book;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "backend-quote-socket");
        acceptor.setDaemon(true);
        acceptor.start();
        pusher.scheduleAtFixedRate(this::push, QuoteBook.STEP_MS, QuoteBook.STEP_MS, TimeUnit.MILLISECONDS);
        running = this;
    }

    /** The quote socket of the stand-in running in this JVM, or null. */
    public static QuoteSocketServer get() {
        return running;
    }

    /** A new token for the socket's authorization, as quote/api/1/auth hands it out. */
    String newToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        return token;
    }

    /** The last price that the socket sent for the market code (e.g. sz000001), or null. */
    public Double lastPrice(String marketCode) {
        return lastPrices.get(marketCode.toLowerCase(java.util.Locale.ROOT));
    }

    /** How many dyna subscriptions the connections hold now. */
    public int subscriptions() {
        int count = 0;
        for (Connection connection : connections) {
            count += connection.subscribed.size();
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        running = null;
        pusher.shutdownNow();
        server.close();
        for (Connection connection : connections) {
            connection.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Connection connection = new Connection(server.accept());
                connections.add(connection);
                Thread reader = new Thread(connection::read, "backend-quote-connection");
                reader.setDaemon(true);
                reader.start();
            }
        } catch (IOException closed) {
            // the stand-in stops
        }
    }

    private void push() {
        long now = System.currentTimeMillis();
        for (Connection connection : connections) {
            for (Map.Entry<Long, QuoteBook.Item> each : connection.subscribed.entrySet()) {
                connection.send(EnumMsgID.Msg_Quotation_RspDyna, each.getKey(), Service.ResponseDyna.newBuilder()
                        .setSub(Service.SubType.SubOn).setData(dyna(each.getValue(), now)).build());
            }
        }
    }

    /** One client's connection: authorized or not, and its dyna subscriptions by reqID. */
    private final class Connection {
        final Socket socket;
        final Map<Long, QuoteBook.Item> subscribed = new ConcurrentHashMap<>();
        volatile boolean authorized;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void read() {
            try {
                BaseMsg request;
                while ((request = BaseMsg.parseDelimitedFrom(socket.getInputStream())) != null) {
                    answer(request);
                }
            } catch (IOException | RuntimeException e) {
                // the client went away or sent what is no frame
            }
            close();
        }

        void close() {
            connections.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }

        void send(EnumMsgID id, long reqId, Message body) {
            BaseMsg reply = BaseMsg.newBuilder()
                    .setHead(com.lorneza.app.stock.protobuf.BaseProto.BaseHead.newBuilder()
                            .setMsgID(id).setReqID(reqId).setTimestamp(System.currentTimeMillis()))
                    .setBody(com.lorneza.app.stock.protobuf.BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()))
                    .build();
            try {
                OutputStream out = socket.getOutputStream();
                synchronized (this) {
                    reply.writeDelimitedTo(out);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        private void answer(BaseMsg request) throws IOException {
            EnumMsgID id = request.getHead().getMsgID();
            long reqId = request.getHead().getReqID();
            EnumMsgID reply = EnumMsgID.forNumber(id.getNumber() + 1);
            if (id == EnumMsgID.Msg_Quotation_ReqAuth) {
                Service.RequestAuth auth = Service.RequestAuth.parseFrom(request.getBody().getMsgData());
                authorized = tokens.contains(auth.getToken());
                send(reply, reqId, Service.ResponseAuth.newBuilder().setTag(auth.getTag()).setResult(authorized
                        ? Service.ServiceError.ErrServiceOK : Service.ServiceError.ErrServiceAuthFailed).build());
                return;
            }
            if (!authorized) {
                send(EnumMsgID.Msg_Quotation_RspError, reqId, Service.ResponseError.newBuilder()
                        .setResult(Service.ServiceError.ErrServiceAuthFailed).setMessage("not authorized").build());
                return;
            }
            Message chart = QuoteCharts.answer(book, id, request.getBody().getMsgData(), System.currentTimeMillis());
            if (chart != null) {
                send(reply, reqId, chart);
                return;
            }
            Service.RequestQuote quote;
            switch (id) {
                case Msg_Quotation_ReqStatic:
                case Msg_Quotation_ReqStatistics:
                case Msg_Quotation_ReqDyna:
                case Msg_Quotation_ReqDynaPre:
                case Msg_Quotation_ReqDynaPost:
                case Msg_Quotation_ReqInstrumentStatus:
                case Msg_Quotation_ReqMMP:
                    quote = Service.RequestQuote.parseFrom(request.getBody().getMsgData());
                    break;
                default:
                    send(EnumMsgID.Msg_Quotation_RspError, reqId, Service.ResponseError.newBuilder()
                            .setResult(Service.ServiceError.ErrServiceBadRequest).setMessage("not served: " + id).build());
                    return;
            }
            Service.SubType sub = quote.getSub();
            QuoteBook.Item item = book.find(quote.getInstrument().getMarket(), quote.getInstrument().getSymbol());
            if (id == EnumMsgID.Msg_Quotation_ReqDyna) {
                if (sub == Service.SubType.SubOn && item != null) {
                    subscribed.put(reqId, item);
                } else if (sub == Service.SubType.SubOff) {
                    subscribed.remove(reqId);
                }
            }
            Service.ServiceError result = item == null ? Service.ServiceError.ErrServiceNotFound : Service.ServiceError.ErrServiceOK;
            boolean data = item != null && sub != Service.SubType.SubOff;
            long now = System.currentTimeMillis();
            Message body;
            switch (id) {
                case Msg_Quotation_ReqStatic: {
                    Service.ResponseStatic.Builder builder = Service.ResponseStatic.newBuilder().setResult(result).setSub(sub);
                    if (data) {
                        builder.setData(Service.StaticData.newBuilder().setName(item.name).setSymbol(item.symbol)
                                .setMarket(quote.getInstrument().getMarket()).setExchange(item.exchange)
                                .setTradingUnit(item.isHs() && !item.index ? 100 : 1).setDecimalDigits(item.digits)
                                .setCurrency(item.isUs() ? "USD" : "hk".equalsIgnoreCase(item.market) ? "HKD" : "CNY")
                                .setListDate(item.listDate).setTotalShares(item.totalShares)
                                .setCirculatingShares(item.circulatingShares));
                    }
                    body = builder.build();
                    break;
                }
                case Msg_Quotation_ReqStatistics: {
                    Service.ResponseStatistics.Builder builder = Service.ResponseStatistics.newBuilder().setResult(result).setSub(sub);
                    if (data) {
                        builder.setData(statistics(item, now));
                    }
                    body = builder.build();
                    break;
                }
                case Msg_Quotation_ReqInstrumentStatus: {
                    Service.ResponseInstStatus.Builder builder = Service.ResponseInstStatus.newBuilder()
                            .setResult(result).setSub(sub).setInstrument(quote.getInstrument());
                    if (data) {
                        builder.setStatus(1);
                    }
                    body = builder.build();
                    break;
                }
                case Msg_Quotation_ReqMMP: {
                    Service.ResponseMmp.Builder builder = Service.ResponseMmp.newBuilder().setResult(result).setSub(sub);
                    if (data) {
                        Service.DynaData dyna = dyna(item, now);
                        builder.setData(Service.MmpData.newBuilder().setTime(dyna.getTime())
                                .addAllBuyPrice(dyna.getBuyPriceList()).addAllBuyVolume(dyna.getBuyVolumeList())
                                .addAllSellPrice(dyna.getSellPriceList()).addAllSellVolume(dyna.getSellVolumeList()));
                    }
                    body = builder.build();
                    break;
                }
                default: {
                    Service.ResponseDyna.Builder builder = Service.ResponseDyna.newBuilder().setResult(result).setSub(sub);
                    if (data) {
                        builder.setData(id == EnumMsgID.Msg_Quotation_ReqDyna ? dyna(item, now) : extended(item, now,
                                id == EnumMsgID.Msg_Quotation_ReqDynaPre ? 0.2 : -0.3));
                    }
                    body = builder.build();
                    break;
                }
            }
            send(reply, reqId, body);
        }
    }

    /** The daily price limit of an A-share stock, as a rate of its close: 20% on the 300 and 688 boards, else 10%. */
    static double limitRate(QuoteBook.Item item) {
        return item.symbol.startsWith("300") || item.symbol.startsWith("688") ? 0.2 : 0.1;
    }

    private Service.StatisticsData statistics(QuoteBook.Item item, long now) {
        boolean limited = item.isHs() && !item.index;
        double limit = limitRate(item);
        return Service.StatisticsData.newBuilder()
                .setTradingDay(QuoteBook.tradingDay(now))
                .setPreClosePrice(item.preClose)
                .setOpenPrice(item.open)
                .setUpLimitPrice(limited ? QuoteBook.round(item.preClose * (1 + limit), item.digits) : 0)
                .setDownLimitPrice(limited ? QuoteBook.round(item.preClose * (1 - limit), item.digits) : 0)
                .setHighestPrice52Week(QuoteBook.round(item.preClose * 1.32, item.digits))
                .setLowestPrice52Week(QuoteBook.round(item.preClose * 0.74, item.digits))
                .build();
    }

    /** The dyna quote of the instrument now: price, range, volume, values and five levels each side. */
    Service.DynaData dyna(QuoteBook.Item item, long now) {
        double price = item.price(now);
        long volume = item.volume(now);
        double avg = QuoteBook.round((item.open + price + item.high() + item.low()) / 4, 3);
        double amount = item.amount > 0 ? item.amount + (volume - item.volume) * price : volume * avg;
        Service.DynaData.Builder dyna = Service.DynaData.newBuilder()
                .setTime(now / 1000)
                .setLastPrice(price)
                .setHighestPrice(Math.max(item.high(), price))
                .setLowestPrice(Math.min(item.low(), price))
                .setAvg(avg)
                .setVolume(volume)
                .setAmount(amount)
                .setNp(Math.round(volume * 0.47))
                .setWp(volume - Math.round(volume * 0.47));
        if (item.index) {
            int[] breadth = book.breadth(item, now);
            dyna.setZ(breadth[0]).setD(breadth[1]).setP(breadth[2]);
        } else {
            dyna.setTurnoverRate(item.circulatingShares > 0 ? QuoteBook.round(volume / item.circulatingShares * 100, 2) : 0)
                    .setPes(item.eps > 0 ? QuoteBook.round(price / item.eps, 2) : 0)
                    .setTotValue(price * item.totalShares)
                    .setCirValue(price * item.circulatingShares)
                    .setSharesOut(item.totalShares)
                    .setSharesOutTotalFloat(item.circulatingShares);
            for (int level = 1; level <= 5; level++) {
                dyna.addBuyPrice(QuoteBook.round(price - level * item.tick(), item.digits))
                        .addBuyVolume(level * 1200L + volume % 700)
                        .addSellPrice(QuoteBook.round(price + level * item.tick(), item.digits))
                        .addSellVolume(level * 900L + volume % 500);
            }
        }
        lastPrices.put(item.key(), price);
        return dyna.build();
    }

    /** A US stock's pre- or post-market quote: its price apart from the regular close by percent. */
    private static Service.DynaData extended(QuoteBook.Item item, long now, double percent) {
        double close = item.price(now);
        double price = QuoteBook.round(close * (1 + percent / 100), item.digits);
        return Service.DynaData.newBuilder().setTime(now / 1000).setLastPrice(price)
                .setHighestPrice(Math.max(price, close)).setLowestPrice(Math.min(price, close))
                .setVolume(item.volume / 50).setChange(QuoteBook.round(price - close, item.digits))
                .setChangePercent(percent).build();
    }
}
