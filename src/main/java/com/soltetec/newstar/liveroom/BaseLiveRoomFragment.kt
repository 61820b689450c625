/*
 * A base fragment that can show free login with source "other" after entering a window.
 * enterWindow passes fullScreen through WindowEnterMapper to get a millisecond code, and
 * DelayTimerMapper to wait that long. It then calls showFreeLogin on the main thread. With
 * fullScreen false the code is 0, so login still shows at once but the block never runs.
 */
package com.soltetec.newstar.liveroom

import android.app.Activity
import com.nortevio.appframework.LazyFragment
import com.nortevio.appframework.Presenter
import com.soltetec.newstar.freeLoginSdk.login.FreeLoginManager
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

open class BaseLiveRoomFragment<T : Presenter<*, *>> : LazyFragment<T>() {

  protected fun showFreeLogin() {
    val launchActivity: Activity? = activity
    FreeLoginManager.getInstance().loginWithSource(launchActivity, "other")
  }

  fun enterWindow(fullScreen: Boolean, enterWindowBlock: () -> Unit) {
    val enterCode: Observable<Int> = Observable
            .just(fullScreen)
            .map(WindowEnterMapper(enterWindowBlock))
    val delay: Observable<Long> = enterCode
            .flatMap(DelayTimerMapper)
            .observeOn(AndroidSchedulers.mainThread())
    // Binds the subscription to this fragment's lifecycle, so it is disposed when that scope ends.
    val autoDisposable: ScopeProvider = AndroidLifecycleScopeProvider.from(this)
    val flowable = delay.`as`(AutoDispose.autoDisposable(autoDisposable))
    flowable.subscribe(object : Consumer<Any> {
      override fun accept(ticks: Any) {
        onTimerElapsed(ticks as Long)
      }

      private fun onTimerElapsed(ticks: Long) {
        showFreeLogin()
      }
    })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
