/*
 * Field-less event type the presenter receives through an EventBus subscriber method.
 */
package com.soltetec.newstar.module.quote.optional;

/**
 * 设置
 *
 */
public class SettingEvent {

    public SettingEvent() {
    }
}
