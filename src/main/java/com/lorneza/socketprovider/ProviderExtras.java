package com.lorneza.socketprovider;

/**
 * Room for per-provider settings that callers attach to a SocketProvider. It holds none yet.
 */
public class ProviderExtras {
}
