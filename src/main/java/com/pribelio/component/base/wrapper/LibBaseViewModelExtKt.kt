/*
 * Extensions that turn a LibBaseViewModel's request work into view-state updates. showProgress,
 * hideProgress, toast and requestFailed each assign one BaseViewState to baseViewState. catchDef
 * maps a Throwable onto one of those states. loading and onCatchDef attach that handling to a
 * Flow. request, requestNoLoading and requestCustom wrap the flow in a ViewModelReqBuilder, run
 * the caller's block on it, then collect it in viewModelScope and return the Job.
 */
package com.pribelio.component.base.wrapper

import androidx.lifecycle.viewModelScope
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.component.base.baseview.LibBaseViewModel
import com.pribelio.component.base.baseview.core.BaseViewState
import com.pribelio.component.base.exception.CustomException
import com.pribelio.http.exception.ApiPathNullException
import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * 显示加载进度
 * @receiver LibBaseViewModel 基类
 */
fun LibBaseViewModel.showProgress(vararg args: String) =
    let {
        AppMethodBeat.i(32007)
        baseViewState.value =
            BaseViewState.ShowProgress(args.toList())
        AppMethodBeat.o(32007)
    }

fun LibBaseViewModel.hideProgress() =
    let {
        AppMethodBeat.i(32010)
        baseViewState.value =
            BaseViewState.HideProgress
        AppMethodBeat.o(32010)
    }

/**
 * 轻量提示
 * @receiver LibBaseViewModel 基类
 * @param msg 提示文本
 */
fun LibBaseViewModel.toast(msg: String) =
    let {
        AppMethodBeat.i(32012)
        baseViewState.value =
            BaseViewState.Toast(msg)
        AppMethodBeat.o(32012)
    }

/**
 * 请求失败
 * @receiver LibBaseViewModel 基类
 * @param msg
 */
fun LibBaseViewModel.requestFailed(msg: XhNetException) =
    let {
        AppMethodBeat.i(32013)
        // The list holds code, tip, httpMsg and msg in that order, with nulls as empty strings.
        // For example, code 500 with only tip set gives ["500", tip, "", ""].
        val failedList: List<String> = msg.failBean.failedContentList
        baseViewState.value =
            BaseViewState.RequestFailed(failedList)
        AppMethodBeat.o(32013)
    }

/**
 * 默认捕获处理
 * @receiver LibBaseViewModel 基类
 * @param throwable Throwable 异常
 */
fun LibBaseViewModel.catchDef(throwable: Throwable) {
    AppMethodBeat.i(32015)
//    匹配异常，进行不同的错误提示；
    LogUtils.e("发生异常：" + throwable.message)
    throwable.printStackTrace()
    // XhNetException becomes a RequestFailed state. A CustomException shows a toast only when
    // showMsg() has visible text. ApiPathNullException toasts its message, or an empty string when
    // the message is null. Any other Throwable gets the fixed unknown-error text.
    when (throwable) {
        is XhNetException -> requestFailed(throwable)
        is CustomException -> {
            val msg = throwable.showMsg()
            if (!msg.isNullOrBlank())
                toast(msg)
        }
        is ApiPathNullException -> toast(throwable.message ?: "")
        else -> toast("出现未知异常，请稍后再试")
    }
    AppMethodBeat.o(32015)
}

/**
 * 加载提示，开始时显示进度，结束时隐藏
 * @receiver Flow<T> 请求流
 * @param args String
 * @return Flow<T>
 */
fun <T> Flow<T>.loading(libBaseViewModel: LibBaseViewModel, vararg args: String): Flow<T> =
    let {
        AppMethodBeat.i(32016)
        // Hands onLoading a show callback and a hide callback, and forwards the same args to
        // showProgress.
        onLoading({ libBaseViewModel.showProgress(*args) }, {
            libBaseViewModel.hideProgress()
        }).apply {
            AppMethodBeat.o(32016)
        }
    }

/**
 * 异常处理
 * @receiver Flow<T> 请求流
 * @param libBaseViewModel VM
 * @return Flow<T>
 */
fun <T> Flow<T>.onCatchDef(libBaseViewModel: LibBaseViewModel): Flow<T> =
    let {
        AppMethodBeat.i(32017)
        catch {
            libBaseViewModel.catchDef(it)
        }.apply {
            AppMethodBeat.o(32017)
        }
    }

/**
 * 请求返回自定义处理
 * @receiver LibBaseViewModel 基类
 * @param loadingMsg String? 载入提示文本
 * @param block ViewModelReqBuilder.() -> Unit
 */
fun <T> LibBaseViewModel.request(
    req: Flow<T>,
    loadingMsg: String? = null,
    block: ViewModelReqBuilder<T>.() -> Unit
): Job =
    let {
        AppMethodBeat.i(32018)
        requestCustom(req) {
            block()
            // A null, empty or whitespace-only loadingMsg, such as "  ", uses loading() with no
            // text.
            if (loadingMsg.isNullOrBlank())
                loading()
            else
                loading(loadingMsg)
            // Added after the caller's block and the loading step, so it follows whatever the
            // block set up.
            onCatchDef()
        }.apply {
            AppMethodBeat.o(32018)
        }
    }

fun <T> LibBaseViewModel.requestNoLoading(
    req: Flow<T>,
    block: ViewModelReqBuilder<T>.() -> Unit
): Job =
    let {
        AppMethodBeat.i(32021)
        requestCustom(req) {
            block()
            onCatchDef()
        }.apply {
            AppMethodBeat.o(32021)
        }
    }

fun <T> LibBaseViewModel.requestCustom(
    req: Flow<T>,
    block: ViewModelReqBuilder<T>.() -> Unit
): Job =
    let {
        AppMethodBeat.i(32024)
        ViewModelReqBuilder(this, req).run {
            block()
            viewModelScope.launch {
                // collect() with no action discards the values. All work comes from operators
                // attached earlier, and the collection stops when viewModelScope is cancelled.
                this@run.req.collect()
            }.apply {
                AppMethodBeat.o(32024)
            }
        }
    }
