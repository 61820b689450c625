/*
 * Lifecycle observer tying an EventBus subscriber to an owner: on ON_DESTROY it unregisters the
 * subscriber from the default bus, then detaches itself from the owner's lifecycle.
 */
package com.soltetec.android.kotlin.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus

/**
 * 在订阅者被销毁之后 反注册
 */
class EventBusObserver(
    private val owner: LifecycleOwner, private val subscriber: Any
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Skips unregistering a subscriber that is not registered.
            if (EventBus.getDefault().isRegistered(subscriber)) {

                EventBus.getDefault().unregister(subscriber)
            }
            owner.lifecycle.removeObserver(this)
        }
    }

}
