/*
 * Extension functions that let a presenter run a Flow through a ViewModelReqBuilder, launch its
 * collection as a Job, and send progress, toasts and failures to the view. request and
 * requestNoLoading both go through requestCustom, applying the builder's default error handling
 * after the caller's block; request also adds loading unless needLoading is false. usePathAutoDown
 * turns a local or http path into a usable file, downloading through request when no copy exists
 * at savePath. View feedback reaches only views that implement IBaseActView.
 */
package com.xh.acldlib.exception

import com.xh.acldlib.base.BasePresenter
import com.xh.acldlib.http.FileHttpLibHelper
import com.xh.xhcore.common.base.XhBasePresenter
import com.xh.xhcore.common.util.XHFileUtil
import com.pribelio.component.base.baseview.IBaseActView
import com.pribelio.component.base.utils.FileUtils
import com.pribelio.component.base.utils.LogUtils
import com.pribelio.component.base.utils.isHttpUrl
import com.pribelio.component.base.wrapper.onLoading
import com.pribelio.component.base.wrapper.toast
import com.pribelio.http.exception.XhNetException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * @DESC:  类描述： presenter 拓展
 */

fun <T> BasePresenter<*>.request(
    req: Flow<T>,
    loadingMsg: String = "加载中",
    needLoading: Boolean = true,
    block: ViewModelReqBuilder<T>.() -> Unit
) = requestCustom(req) {
    // The caller's block runs first, so the loading and default catch steps are added after
    // whatever it sets up.
    block.invoke(this)
    if (needLoading) {
        loading(loadingMsg)
    }
    //异常处理
    onCatchDef()
}


fun <T> BasePresenter<*>.requestNoLoading(
    req: Flow<T>, block: ViewModelReqBuilder<T>.() -> Unit
) = requestCustom(req) {
    block.invoke(this)
    //异常处理
    onCatchDef()
}

fun BasePresenter<*>.usePathAutoDownDir(
    path: String?,
    saveDir: String = FileUtils.getInstance().XHDefaultDownloadFileDir,
    md5FullPathToFileName: Boolean = true,
    block: ((path: String, isDown: Boolean) -> Unit),
) {
    // A null or blank path stops here with a toast, before the save path is worked out from it.
    if (path.isNullOrBlank()) {
        toast("地址为空")
        return
    }
    usePathAutoDown(
        path,
        FileHttpLibHelper.getSavePath(path, saveDir, md5FullPathToFileName),
        block = block
    )
}

/**
 *
 * @DESC:  是 http 开头的自动下载否则正常返回。
 */
fun BasePresenter<*>.usePathAutoDown(
    path: String?,
    savePath: String,
    block: ((path: String, isDown: Boolean) -> Unit),
) {
    if (path.isNullOrBlank()) {
        toast("地址为空")
        return
    }
    // A non-http path is used in place and never copied; for a missing local file the block is not
    // called.
    if (!path.isHttpUrl()) {
        if (XHFileUtil.isFileExists(path)) {
            block.invoke(path, false)
        } else {
            toast("文件不存在")
        }
    } else {
        // An empty savePath returns silently, without a toast or a callback.
        if (savePath.isEmpty()) {
            return
        }
        // An existing file at savePath is reused as a cache, so isDown is false and nothing is
        // downloaded.
        if (XHFileUtil.isFileExists(savePath)) {
            block.invoke(savePath, false)
        } else {
            request(
                FileHttpLibHelper.downFile(path, savePath),
                loadingMsg = "下载中"
            ) {
                success {
                    block.invoke(it, true)
                }
                error {
                    toast("下载失败")
                }
            }
        }
    }
}

fun <T> BasePresenter<*>.requestCustom(
    req: Flow<T>, block: ViewModelReqBuilder<T>.() -> Unit
): Job {
    // The block must configure the builder before launch, because launch collects builder.req as
    // it is after the block has run, not the original req.
    val builder = ViewModelReqBuilder(this, req)
    builder.block()
    return launch {
        builder.req.collect()
    }
}

/**
 * 显示一个进度条加载的提示框
 */
fun <T> XhBasePresenter<T>.showProgress(msg: String = "加载中") {
    (mView as? IBaseActView)?.showProgress(msg)
}

/**
 * 移除加载提示框
 */
fun <T> XhBasePresenter<T>.hideProgress() {
    (mView as? IBaseActView)?.hideProgress()
}
/**
 * 显示一个toast数据
 */
fun <T> XhBasePresenter<T>.toast(msg: String) {
    (mView as? IBaseActView)?.showToast(msg)
}

/**
 * 错误内容
 */
fun <T> XhBasePresenter<T>.requestFailed(msg: XhNetException) {
    (mView as? IBaseActView)?.requestFailed(*msg.failBean.failedContent)
}

/**
 * 默认异常捕获方式
 */
fun <T> XhBasePresenter<T>.catchDef(throwable: Throwable) {
    LogUtils.e("发生异常：" + throwable.message)
    throwable.printStackTrace()
    // Every throwable is logged before this branch, and each type gets a different message.
    when (throwable) {
        is XhNetException -> {
            requestFailed(throwable)
        }
        is ShowException -> {
            // A ShowException with a null message shows an empty toast.
            toast(throwable.message ?: "")
        }
        else -> toast("出现未知异常，请稍后再试")
    }
}

/**
 * loading提示拓展
 */
fun <T> Flow<T>.loading(presenter: XhBasePresenter<*>, msg: String): Flow<T> {
    // The first lambda shows the progress dialog and the second hides it, both using msg on this
    // presenter's view.
    return this.onLoading({
        presenter.showProgress(msg)
    }, {
        presenter.hideProgress()
    })
}

/**
 * 默认异常捕获方式
 */
fun <T> Flow<T>.onCatchDef(presenter: XhBasePresenter<*>): Flow<T> {
    // Errors are passed to catchDef and not rethrown, so collectors of this flow do not see them.
    return this.catch { throwable ->
        presenter.catchDef(throwable)
    }
}
