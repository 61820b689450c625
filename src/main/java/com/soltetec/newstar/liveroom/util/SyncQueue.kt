/*
 * A LinkedList whose push, append, takeFirst and clearItems lock on the queue; other inherited
 * methods, like removeAt, take no lock.
 */
package com.soltetec.newstar.liveroom.util

import java.util.LinkedList

class SyncQueue<E> : LinkedList<E>() {

    override fun removeAt(index: Int): E {
        return super.removeAt(index)
    }

    @Synchronized
    override fun push(t: E) {
        addFirst(t)
    }

    @Synchronized
    fun append(t: E) {
        add(t)
    }

    @Synchronized
    fun takeFirst(): E? {
        return poll()
    }

    @Synchronized
    fun clearItems() {
        clear()
    }
}
