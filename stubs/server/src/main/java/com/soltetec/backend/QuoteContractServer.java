/*
 * Part of the stand-in back end (see BackendServer): the contract quotes (gold T+D) that the app's
 * QuotationClient subscribes to. The same frames as the quote socket (BaseMsg, length-delimited):
 * on connecting, a Heartbeat whose head carries the server time; a request is a RequestQuote
 * (instrument.market = market id, instrument.symbol = instrument id) under ReqDyna or
 * ReqStatistics. A dyna request is answered under RspDyna with a quote.Dyna of the contract, and
 * with SubOn a new one every QuoteBook.STEP_MS until SubOff; a statistics request with a
 * ResponseStatistics on its reqID, and one for a whole market (no instrument) with the market's
 * instrument list (RspInstrumentList).
 */
package com.soltetec.backend;

import com.google.protobuf.Message;
import com.lorneza.app.stock.protobuf.BaseProto;
import com.lorneza.app.stock.protobuf.BaseProto.BaseMsg;
import com.lorneza.app.stock.protobuf.MsgIDProto.EnumMsgID;
import com.lorneza.app.stock.protobuf.quote.Service;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import quote.DynaOuterClass;

final class QuoteContractServer implements AutoCloseable {

    private final QuoteBook book;
    private final ServerSocket server;
    private final Set<Connection> connections = ConcurrentHashMap.newKeySet();
    private final ScheduledExecutorService pusher = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "backend-contract-push");
        thread.setDaemon(true);
        return thread;
    });

    QuoteContractServer(QuoteBook book, int port) throws IOException {
        this.book = book;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "backend-contract-socket");
        acceptor.setDaemon(true);
        acceptor.start();
        pusher.scheduleAtFixedRate(this::push, QuoteBook.STEP_MS, QuoteBook.STEP_MS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() throws IOException {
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
                connection.send(EnumMsgID.Msg_Heartbeat, 0, null);
                Thread reader = new Thread(connection::read, "backend-contract-connection");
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
            for (QuoteBook.Item contract : connection.subscribed) {
                connection.send(EnumMsgID.Msg_Quotation_RspDyna, 0, dyna(contract, now));
            }
        }
    }

    private static DynaOuterClass.Dyna dyna(QuoteBook.Item contract, long now) {
        double price = contract.price(now);
        long volume = contract.volume(now);
        DynaOuterClass.Dyna.Builder dyna = DynaOuterClass.Dyna.newBuilder()
                .setInstrumentID(contract.symbol).setMarketID(contract.market).setTime(now / 1000)
                .setLastPrice(price).setOpenPrice(contract.open)
                .setHighestPrice(Math.max(contract.high(), price)).setLowestPrice(Math.min(contract.low(), price))
                .setAveragePrice(QuoteBook.round((contract.open + price) / 2, contract.digits))
                .setVolume(volume).setAmount(Math.round(volume * price)).setOpenInterest(contract.openInterest);
        for (int level = 1; level <= 5; level++) {
            dyna.addBuyPrice(QuoteBook.round(price - level * contract.tick(), contract.digits)).addBuyVolume(level * 15L)
                    .addSellPrice(QuoteBook.round(price + level * contract.tick(), contract.digits)).addSellVolume(level * 12L);
        }
        return dyna.build();
    }

    /** One client's connection and the contracts whose dyna it subscribed. */
    private final class Connection {
        final Socket socket;
        final Set<QuoteBook.Item> subscribed = ConcurrentHashMap.newKeySet();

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
            BaseMsg.Builder reply = BaseMsg.newBuilder().setHead(BaseProto.BaseHead.newBuilder()
                    .setMsgID(id).setReqID(reqId).setTimestamp(System.currentTimeMillis()));
            if (body != null) {
                reply.setBody(BaseProto.BaseBody.newBuilder().setMsgData(body.toByteString()));
            }
            try {
                OutputStream out = socket.getOutputStream();
                synchronized (this) {
                    reply.build().writeDelimitedTo(out);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        private void answer(BaseMsg request) throws IOException {
            EnumMsgID id = request.getHead().getMsgID();
            long reqId = request.getHead().getReqID();
            if (id != EnumMsgID.Msg_Quotation_ReqDyna && id != EnumMsgID.Msg_Quotation_ReqStatistics) {
                send(EnumMsgID.Msg_Quotation_RspError, reqId, Service.ResponseError.newBuilder()
                        .setResult(Service.ServiceError.ErrServiceBadRequest).setMessage("not served: " + id).build());
                return;
            }
            Service.RequestQuote quote = Service.RequestQuote.parseFrom(request.getBody().getMsgData());
            Service.SubType sub = quote.getSub();
            String market = quote.getInstrument().getMarket();
            String instrument = quote.getInstrument().getSymbol();
            long now = System.currentTimeMillis();
            if (id == EnumMsgID.Msg_Quotation_ReqStatistics && instrument.isEmpty()) {
                Service.ResponseInstrumentList.Builder list = Service.ResponseInstrumentList.newBuilder().setSub(sub);
                for (QuoteBook.Item contract : book.contracts(market)) {
                    list.addInstruments(Service.Instrument.newBuilder().setMarket(contract.market).setSymbol(contract.symbol));
                }
                send(EnumMsgID.Msg_Quotation_RspInstrumentList, reqId, list.build());
                return;
            }
            QuoteBook.Item contract = book.contract(market, instrument);
            if (contract == null) {
                send(EnumMsgID.Msg_Quotation_RspError, reqId, Service.ResponseError.newBuilder()
                        .setResult(Service.ServiceError.ErrServiceNotFound).setMessage("no contract " + market + "." + instrument).build());
            } else if (sub == Service.SubType.SubOff) {
                subscribed.remove(contract);
            } else if (id == EnumMsgID.Msg_Quotation_ReqDyna) {
                if (sub == Service.SubType.SubOn) {
                    subscribed.add(contract);
                }
                send(EnumMsgID.Msg_Quotation_RspDyna, reqId, dyna(contract, now));
            } else {
                send(EnumMsgID.Msg_Quotation_RspStatistics, reqId, Service.ResponseStatistics.newBuilder().setSub(sub)
                        .setData(Service.StatisticsData.newBuilder().setTradingDay(QuoteBook.tradingDay(now))
                                .setPreClosePrice(contract.preClose).setPreSettlementPrice(contract.preSettlement)
                                .setOpenPrice(contract.open)
                                .setUpLimitPrice(QuoteBook.round(contract.preSettlement * 1.08, contract.digits))
                                .setDownLimitPrice(QuoteBook.round(contract.preSettlement * 0.92, contract.digits)))
                        .build());
            }
        }
    }
}
