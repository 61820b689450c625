/*
 * A reader thread started by open reports to the provider in order: notifyConnecting, then
 * notifyConnected or notifyConnectFailed, then each received frame to handleResponse, and
 * doDisconnect(false) when reading ends without close. Other threads call write, which uses the
 * output stream that run publishes. close sets the shared closed flag and closes the socket, which
 * ends a blocked read.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;
import com.nortevio.socket.sender.PackageSender;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One TCP connection of a provider. Messages travel as length-delimited BaseMsg frames. open()
 * connects and reads on a thread of its own; replies go to the provider's handleResponse.
 */
class SocketClient implements PackageSender.Client<FdzqPackage> {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final SocketProvider provider;
    private final String host;
    private final int port;
    private volatile Socket socket;
    private volatile OutputStream output;
    private volatile boolean closed;

    SocketClient(SocketProvider provider, String host, int port) {
        this.provider = provider;
        this.host = host;
        this.port = port;
    }

    String getHost() {
        return host;
    }

    int getPort() {
        return port;
    }

    /**
     * The daemon thread does not keep the process alive, and a throwable escaping run is logged.
     */
    void open() {
        Thread reader = new Thread(() -> {
            try {
                run();
            } catch (Throwable t) {
                Logger.logInfo(provider.getName() + " socket thread error: " + t.getMessage());
            }
        }, "socket-" + provider.getName());
        reader.setDaemon(true);
        reader.start();
    }

    void close() {
        closed = true;
        Socket current = socket;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void run() {
        provider.notifyConnecting();
        Socket current = new Socket();
        try {
            current.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            // close() may have run during the blocking connect, while socket was still null and
            // could not be closed, so the new link is dropped here instead of being published.
            if (closed) {
                current.close();
                return;
            }
            socket = current;
            output = current.getOutputStream();
        } catch (IOException | RuntimeException e) {
            Logger.logInfo(provider.getName() + " connect error: " + e.getMessage());
            try {
                current.close();
            } catch (IOException ignored) {
            }
            // A connect that fails after close() is expected and is not reported.
            if (!closed) {
                provider.notifyConnectFailed();
            }
            return;
        }
        provider.notifyConnected();
        try {
            InputStream input = current.getInputStream();
            BaseProto.BaseMsg msg;
            // The loop ends when closed is set or when parseDelimitedFrom returns null at the end
            // of the stream.
            while (!closed && (msg = BaseProto.BaseMsg.parseDelimitedFrom(input)) != null) {
                provider.handleResponse(FdzqPackage.wrap(msg, null));
            }
        } catch (IOException | RuntimeException e) {
            Logger.logInfo(provider.getName() + " read error: " + e.getMessage());
        }
        if (!closed) {
            // The server closed the link or reading failed: an internal close.
            provider.doDisconnect(false);
        }
    }

    @Override
    public void write(FdzqPackage pkg) throws IOException {
        OutputStream out = output;
        if (out == null || closed) {
            throw new IOException("not connected");
        }
        // Locking on this keeps frames from concurrent writers from interleaving on the stream.
        synchronized (this) {
            pkg.getMsg().writeDelimitedTo(out);
            out.flush();
        }
    }

    @Override
    public Object getPackageKey(FdzqPackage pkg) {
        return pkg.getMsg().getHead().getReqID();
    }
}
