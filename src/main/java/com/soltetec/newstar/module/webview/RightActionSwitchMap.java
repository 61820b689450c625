/*
 * Declares an empty final class with no fields or methods.
 */
package com.soltetec.newstar.module.webview;

public final class RightActionSwitchMap {
}
