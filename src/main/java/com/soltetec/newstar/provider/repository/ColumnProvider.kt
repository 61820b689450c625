package com.soltetec.newstar.provider.repository

/**
 * Source of special-topic column data, made through ColumnProviderFactory. Its only user in the
 * app is that factory, which nothing calls, so it holds no requests of its own yet.
 */
class ColumnProvider
