// Stand-in for Anko 0.10.x (org.jetbrains.anko.sdk27.coroutines), written from this project's callers.
// The project has no kotlinx.coroutines, so the handler runs directly on the click (the main thread).
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
