/*
 * Runs a repeating shake animation on a view: startShakeLoop ticks every 3400 ms on the main
 * thread, and each tick calls toggleShake, which starts or stops a shared rotation animator. The
 * timer and animator are file-level, so only one loop runs at a time across all callers.
 */
package com.soltetec.newstar.liveroom.util

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

private var timer: Disposable? = null
private var animator: ObjectAnimator? = null

// 每隔 3400 毫秒触发一次抖动，出错时同样触发
@SuppressLint("CheckResult")
fun startShakeLoop(view: View, shake: Boolean) {
    timer?.dispose()
    timer = Observable.interval(0, 3400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe({
        toggleShake(view, shake)
    }, {
        toggleShake(view, shake)
    })
}

fun toggleShake(view: View, shake: Boolean) {
    // The animator is bound to the first view passed; later views reuse it until stopShake clears
    // it.
    if (animator == null) {
        animator = ObjectAnimator.ofFloat(view, "rotation", 0f, -20f, 20f, 0f).apply {
            duration = 200
            repeatCount = 2
            repeatMode = ObjectAnimator.RESTART
        }
    }
    if (shake) {
        animator?.start()
    } else {
        timer?.dispose()
        animator?.end()
        animator?.cancel()
    }
}

fun stopShake() {
    timer?.dispose()
    animator = null
}
