package com.nortevio.quotation;

/**
 * A time synchronisation from the quotation server: the server clock against the local one.
 */
public class TimeSync {
    /** Server time in milliseconds. */
    public final long serverTime;
    /** Local time in milliseconds when the server time arrived. */
    public final long localTime;

    public TimeSync(long serverTime) {
        this(serverTime, System.currentTimeMillis());
    }

    public TimeSync(long serverTime, long localTime) {
        this.serverTime = serverTime;
        this.localTime = localTime;
    }

    /** Milliseconds to add to the local clock to get the server clock. */
    public long getOffset() {
        return serverTime - localTime;
    }

    /** The server clock now. */
    public long now() {
        return System.currentTimeMillis() + getOffset();
    }
}
