package com.xh.photoplus.loading

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.util.ScreenUtils

/**
 * The vertical view is the default. The given view is added to a new parent here, so it must not
 * already have a parent, or addView throws.
 */
class LoadingDialog constructor(
        context: Context,
        private val loadingView: LoadingView = LoadingView.createVerticalLoading(context)
) {

    /**
     * loading dialog.
     */
    private val loadingDialog: Dialog

    init {
        AppMethodBeat.i(90847)
        /*
         * Use LinearLayout as parent layout of [loadingView].
         */
        val parentLayout = LinearLayout(context)
        parentLayout.gravity = Gravity.CENTER
        parentLayout.addView(loadingView)

        //init Loading Dialog
        loadingDialog = Dialog(context, R.style.LoadingDialog)
        loadingDialog.setContentView(parentLayout)
        // The back key and outside touches never close this dialog; only dismiss() does.
        loadingDialog.setCancelable(false)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.window?.let {
            //keep the full screen layout flags whenever system ui visibility changes
            val flag = ScreenUtils.addLayoutFullScreen(it, false)

            // The stored flag is re-applied on each visibility change, so the layout flags survive
            // whenever the system bars toggle.
            it.decorView.setOnSystemUiVisibilityChangeListener { _ ->
                it.decorView.systemUiVisibility = flag
            }
        }
        AppMethodBeat.o(90847)
    }

    /**
     * Set message content.
     *
     * @param text message text content.
     * @return [LoadingDialog]
     */
    fun setText(text: String?): LoadingDialog {
        AppMethodBeat.i(90850)
        // Without a window the text is silently dropped.
        if (loadingDialog.window != null) {
            loadingView.setText(text)
        }
        AppMethodBeat.o(90850)
        return this
    }

    /**
     * show loading.
     */
    fun show() {
        AppMethodBeat.i(90852)
        // Calling show() while already showing does nothing, so the animation is not restarted.
        if (!loadingDialog.isShowing) {
            //start loading animate.
            loadingView.startAnimation()

            //add flag *dialog not focusable* before show.
            loadingDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            //show.
            loadingDialog.show()

            //set full screen horizontal after dialog show,
            //and clear flag *dialog not focusable*.
            loadingDialog.window?.let {
                val params = it.attributes
                // Only the width is forced to MATCH_PARENT; the height stays as the style and
                // layout give it.
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                it.attributes = params

                it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            }
        }
        AppMethodBeat.o(90852)
    }

    /**
     * dismiss loading.
     */
    fun dismiss() {
        AppMethodBeat.i(90853)
        // This runs synchronously on the calling thread and is not posted.
        dismissRunnable.run()
        AppMethodBeat.o(90853)
    }

    /**
     * dismiss loading dialog.
     */
    private val dismissRunnable = Runnable {
        AppMethodBeat.i(90855)
        // Calling dismiss() on a hidden dialog still cancels the animation again and then calls
        // Dialog.dismiss.
        if (loadingDialog.window != null) {
            //stop loading animation.
            loadingView.stopAnimation()
            //dismiss loading dialog.
            loadingDialog.dismiss()
        }
        AppMethodBeat.o(90855)
    }
}
