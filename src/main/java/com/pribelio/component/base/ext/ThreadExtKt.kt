/*
 * Routes blocks by thread. isMain compares the main looper's thread with the current one.
 * runIOWithCheck and runMain run the block inline when already on their target thread and hand it
 * off otherwise.
 */
@file:JvmName("ThreadExtKt")

package com.pribelio.component.base.ext

import android.os.Looper
import com.pribelio.component.base.utils.Task
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

fun isMain(): Boolean {
    return Looper.getMainLooper().thread == Thread.currentThread()
}

fun runIO(block:()->Unit) {
    Task.getInstance().executor {
        block()
    }
}

fun runIOWithCheck(block:()->Unit) {
    if (isMain()) {
        runIO(block)
    } else {
        block()
    }
}

fun runMain(block:()->Unit) {
    if (isMain()) {
        block()
    } else {
        Completable.fromAction {
            // onErrorComplete swallows any exception thrown by block, so it never reaches RxJava's
            // error handler.
            block()
        }.onErrorComplete().subscribeOn(AndroidSchedulers.mainThread()).subscribe()
    }
}
