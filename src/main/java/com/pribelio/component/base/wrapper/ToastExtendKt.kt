package com.pribelio.component.base.wrapper

import android.widget.Toast
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.view.ToastUtil
import com.xh.xhcore.common.base.XhBaseApplication

/**
 * toast提示 - 短
 * @receiver Int 资源ID
 */
fun Int.showToastShort() =
    let {
        AppMethodBeat.i(28868)
        // The receiver is a string resource id; an id that does not exist makes getText throw.
        XhBaseApplication.mContext.let {
            ToastUtil.showToast(it, it.getText(this).toString(), Toast.LENGTH_SHORT)
        }
        AppMethodBeat.o(28868)
    }

/**
 * toast提示 - 短
 * @receiver String 文本
 */
fun String.toast() =
    let {
        AppMethodBeat.i(28869)
        // Just delegates to String.showToastShort, so both show the same short toast.
        showToastShort()
        AppMethodBeat.o(28869)
    }

fun String.showToastShort() =
    let {
        AppMethodBeat.i(28870)
        ToastUtil.showToast(XhBaseApplication.mContext, this, Toast.LENGTH_SHORT)
        AppMethodBeat.o(28870)
    }

/**
 * toast提示 - 长
 * @receiver Int 资源ID
 */
fun Int.showToastLong() =
    let {
        AppMethodBeat.i(28871)
        XhBaseApplication.mContext.let {
            // Same as Int.showToastShort but with LENGTH_LONG.
            ToastUtil.showToast(it, it.getText(this).toString(), Toast.LENGTH_LONG)
        }
        AppMethodBeat.o(28871)
    }

/**
 * toast提示 - 长
 * @receiver String 文本
 */
fun String.showToastLong() =
    let {
        AppMethodBeat.i(28872)
        ToastUtil.showToast(XhBaseApplication.mContext, this, Toast.LENGTH_LONG)
        AppMethodBeat.o(28872)
    }

/**
 * toast居中提示 - 短
 * @receiver String 文本
 */
fun String.showToastCenter() =
    let {
        AppMethodBeat.i(28873)
        // The trailing true selects the centred form; the text and duration are passed as in
        // showToastShort.
        ToastUtil.showToast(XhBaseApplication.mContext, this, Toast.LENGTH_SHORT, true)
        AppMethodBeat.o(28873)
    }

/**
 * toast居中提示 - 长
 * @receiver String 文本
 */
fun String.showToastLongCenter() =
    let {
        AppMethodBeat.i(28874)
        ToastUtil.showToast(XhBaseApplication.mContext, this, Toast.LENGTH_LONG, true)
        AppMethodBeat.o(28874)
    }

/**
 * Centred short toast of msg, for callers that pass the text; null shows nothing.
 */
@JvmName("showToastCenterOf")
fun showToastCenter(msg: String?) {
    msg?.showToastCenter()
}

/**
 * Short toast of msg, for callers that pass the text; null shows nothing.
 */
@JvmName("showToastShortOf")
fun showToastShort(msg: String?) {
    msg?.showToastShort()
}
