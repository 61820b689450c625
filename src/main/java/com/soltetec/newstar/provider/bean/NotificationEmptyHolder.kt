/*
 * An empty marker class with no fields or behavior.
 */
package com.soltetec.newstar.provider.bean

class NotificationEmptyHolder {
}
