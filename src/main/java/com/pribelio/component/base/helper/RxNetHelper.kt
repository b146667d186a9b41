/*
 * Turns a callback-based IHttpApiRequest into an RxJava Single, and parses the response string
 * with Gson into the requested Type. Success reaches the emitter, and every failure reaches it as
 * a CustomException or XHNetException through safeOnError. The Single is usually built through
 * asRx and then composed with main() and composeLoading/loading. Those add main-thread observation
 * and start/finish loading hooks. The runMainThread helpers run work at once on the main thread,
 * or post it there from any other thread.
 */
package com.pribelio.component.base.helper

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xh.xhcore.common.http.strategy.LogUtils
import com.pribelio.http.callback.IHttpApiRequest
import com.pribelio.http.impl.HttpCallbackImpl
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.reflect.Type

object RxNetHelper {

    private const val TAG: String = "RxNetHelper"

    /**
     * Created lazily on the first non-String parse and then shared by all requests.
     */
    private val gson by lazy { Gson() }

    /**
     * Keeps the full generic type: typeOf<List<Foo>>() still knows the element type, which a plain
     * Class would lose, so the function must stay inline and reified.
     */
    inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

    @Suppress("UNCHECKED_CAST")
    fun <T> convertRxRequest(
        request: IHttpApiRequest,
        type: Type,
        isDisposeCancel: Boolean = false
    ): Single<T> {
        // create runs once per subscriber, so each subscription sends a new request.
        // setExchangeToMainThread(false) keeps callbacks off the main thread, and main() handles
        // the switch.
        return Single.create { emitter ->
            val proxy = request
                .setExchangeToMainThread(false)
                .call(object : HttpCallbackImpl<String>() {

                    override fun onSuccess(data: String?) {
                        // A null body becomes an empty string. For a String type that emits "",
                        // and for other types Gson returns null on empty input, which leads to the
                        // error path.
                        val strData: String = (data ?: "")
                        try {
                            // A String target skips Gson, so the raw body is delivered unparsed.
                            if (isTypeString(type)) {
                                emitter.onSuccess(strData as T)
                            } else {
                                val result = gson.fromJson<T>(strData, type)
                                if (result != null) {
                                    emitter.onSuccess(result)
                                } else {
                                    LogUtils.e(
                                        TAG,
                                        "解析请求返回值出现了null（type=$type data={${
                                            if (strData.isNullOrEmpty()) {
                                                "数据为空"
                                            } else {
                                                "数据不为空"
                                            }
                                        }}）"
                                    )
                                    // The throw is caught by the catch below, so a null result is
                                    // logged twice and ends as a CustomException through
                                    // safeOnError.
                                    throw CustomException("服务器数据异常，请稍候再试")
                                }
                            }
                        } catch (e: Exception) {
                            LogUtils.e(
                                TAG,
                                "解析请求返回值 Gson 解析失败了（type=$type data={${
                                    if (strData.isNullOrEmpty()) {
                                        "数据为空"
                                    } else {
                                        "数据不为空"
                                    }
                                }}）"
                            )
                            e.printStackTrace()
                            safeOnError(emitter, CustomException("服务器数据异常，请稍候再试"))
                        }
                    }

                    override fun onFailure(code: Int, httpMsg: String?, msg: String?) {
                        // Keeps the code and both messages so handleError can pass them back to a
                        // callback.
                        safeOnError(emitter, XHNetException(code, httpMsg, msg))
                    }
                })
            // Only when isDisposeCancel is true does disposal cancel the request. Otherwise
            // disposing the Single only stops delivery.
            if (isDisposeCancel) {
                emitter.setCancellable {
                    if (!proxy.isCanceled) {
                        proxy.cancel()
                    }
                }
            }
        }
    }

    /**
     * Calling onError after disposal would send the error to the RxJavaPlugins global handler, and
     * this check avoids that.
     */
    fun safeOnError(emitter: SingleEmitter<*>, t: Throwable) {
        if (!emitter.isDisposed) {
            emitter.onError(t)
        }
    }

    fun isTypeString(type: Type): Boolean {
        // Matches only the raw String Class, so a ParameterizedType never counts as String.
        return type is Class<*> && "java.lang.String" == type.canonicalName
    }

    fun <T> main(): SingleTransformer<T, T> = SingleTransformer { single ->
        single.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only a NetLoadingCallback gets loading hooks. Any other value, including null, gets a
     * pass-through transformer.
     */
    fun <T> composeLoading(lifecycleParam: Any?): SingleTransformer<T, T> {
        return if (lifecycleParam is NetLoadingCallback) {
            loading(lifecycleParam)
        } else {
            SingleTransformer { single -> single }
        }
    }

    fun <T> loading(netLoadingCallback: NetLoadingCallback): SingleTransformer<T, T> {
        // doFinally fires on success, error or dispose, so each startRequest for a subscription is
        // paired with one finishRequest.
        return SingleTransformer { single ->
            single.doOnSubscribe {
                runMainThread {
                    netLoadingCallback.startRequest()
                }
            }.doFinally {
                runMainThread {
                    netLoadingCallback.finishRequest()
                }
            }
        }
    }

    fun isManThread(): Boolean {
        // True when the caller's looper is the main looper. A thread without a looper gets null
        // from myLooper and compares false.
        return Looper.getMainLooper() == Looper.myLooper()
    }

    fun runMainThread(runnable: Runnable) {
        // On the main thread the work runs synchronously; from any other thread it is posted and
        // runs later.
        if (isManThread()) {
            runnable.run()
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(runnable)
        }
    }

    fun runMainThread(block: () -> Unit) = runMainThread(Runnable { block() })

    fun runMainThreadSafe(runnable: Runnable) = runMainThread(Runnable {
        // Swallows any exception the runnable throws.
        runCatching { runnable.run() }
    })

    /**
     * httpMsg is kept alongside, but only msg becomes the exception message and showMsg.
     */
    class XHNetException(
        val code: Int,
        val httpMsg: String?,
        val msg: String?,
    ) : CustomException(msg)

    open class CustomException(private val msg: String?) : Exception(msg) {

        // Falls back to a fixed text when msg is null.
        val showMsg: String
            get() = msg ?: "未知异常"

    }

    interface NetLoadingCallback {
        fun startRequest()
        fun finishRequest()
    }

}
