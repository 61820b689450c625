/*
 * Holds one pending login-result subscription in static state. observeResult creates a fresh
 * BehaviorSubject and subscribes the callback on the main thread. dispatchResult then pushes a
 * single result into it and clears both stored references, so observeResult must come first. A
 * dispatch with no stored subject does nothing.
 */
package com.soltetec.newstar.base.activityresult

import android.app.Activity
import android.app.Instrumentation.ActivityResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class LoginResultBus {
    companion object {

        private var resultSubject: BehaviorSubject<ActivityResult>? = null;
        fun getResultSubject() = resultSubject
        private var disposable: Disposable? = null

        fun setResultSubject(value: BehaviorSubject<ActivityResult>?) {
            LoginResultBus.resultSubject = value;
        }

        fun setDisposable(value: Disposable?) {
            LoginResultBus.disposable = value;
        }

        fun reset() {
            setResultSubject(null)
            setDisposable(null)
        }

        fun dispatchResult(result: ActivityResult) {
            // A subject that has already completed is treated as absent, so the result is dropped.
            val subject = getResultSubject()?.run {
                if (hasComplete()) null else this
            }
            subject?.run {
                onNext(result)
                // After one emission, reset nulls the subject and disposable, so a later dispatch
                // without a new observeResult is ignored.
                reset()
            }
        }

        fun observeResult(callback: ActivityResultCallback?) {
            setResultSubject(BehaviorSubject.create<ActivityResult>())

            val disposableUnit = getResultSubject()?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                    ResultConsumer(callback),
                    ErrorConsumer,
                    CompleteAction)

            setDisposable(disposableUnit)
        }

        private class ResultConsumer(private val callback: ActivityResultCallback?) : Consumer<ActivityResult> {
            override fun accept(t: ActivityResult) {
                handleResult(t)
            }

            private fun handleResult(result: ActivityResult) {
                // RESULT_OK (-1) goes to onResult; any other code, such as RESULT_CANCELED (0),
                // goes to onCancel.
                if (result.resultCode == Activity.RESULT_OK) {
                    callback?.onResult(result)
                } else {
                    callback?.onCancel()
                }
            }
        }

        /**
         * Stream errors are only printed; the callback is not told about them.
         */
        private object ErrorConsumer : Consumer<Throwable> {
            override fun accept(t: Throwable?) {
                t?.run {
                    logError(this)
                }
            }

            private fun logError(error: Throwable) {
                error.printStackTrace()
            }
        }

        /**
         * Completion needs no handling because each result is delivered through onNext.
         */
        private object CompleteAction : Action {
            override fun run() {
            }
        }

    }
}
