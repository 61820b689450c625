package com.soltetec.newstar.module.quote.optional;

/**
 * 更新数据的eventbus
 *
 */
public class ReloadDataEvent {
    /**
     * 无意义，为了区分其他event
     */
    public ReloadDataEvent() {

    }
}
