package com.xh.photoplus.loading

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R

/**
 * The lateinit views are assigned only in initView, which also sets the default message.
 */
class VerticalLoading @JvmOverloads internal constructor(context: Context) : LoadingView(context, R.layout.pp_layout_loading_vertical) {

    init {
        AppMethodBeat.i(90875)
        AppMethodBeat.o(90875)
    }

    /**
     * message text view.
     */
    private lateinit var loadingMessage: TextView

    /**
     * loading icon view.
     */
    private lateinit var loadingImg: ImageView

    /**
     * loading icon view rotate animation.
     */
    private lateinit var loadingAnimation: Animation

    override fun initView(root: View) {
        AppMethodBeat.i(90877)
        //init views
        loadingMessage = root.findViewById<TextView>(R.id.vertical_loading_message)
        loadingImg = root.findViewById<ImageView>(R.id.vertical_loading_img)

        //init loading icon animation
        loadingAnimation = AnimationUtils.loadAnimation(root.context, R.anim.pp_anim_rotate)

        //default loading message
        setText("加载中")
        AppMethodBeat.o(90877)
    }

    /**
     * set message text content, falls back to the default message when empty.
     *
     * @param text message content.
     * @return [VerticalLoading]
     */
    override fun setText(text: String?): VerticalLoading {
        AppMethodBeat.i(90878)
        // Both null and "" fall back to the default message. Whitespace-only text is shown as
        // given, because TextUtils.isEmpty only checks for null or zero length.
        loadingMessage.text = if (TextUtils.isEmpty(text)) {
            "加载中"
        } else {
            text
        }
        AppMethodBeat.o(90878)
        return this
    }

    /**
     * set message text color.
     *
     * @param colorRes text color.
     * @return [VerticalLoading]
     */
    override fun setTextColor(colorRes: Int): VerticalLoading {
        AppMethodBeat.i(90879)
        // The value must be a resolved color int, not a resource id.
        loadingMessage.setTextColor(colorRes)
        AppMethodBeat.o(90879)
        return this
    }

    override fun startAnimation() {
        AppMethodBeat.i(90880)
        loadingImg.startAnimation(loadingAnimation)
        AppMethodBeat.o(90880)
    }

    override fun stopAnimation() {
        AppMethodBeat.i(90883)
        // This cancels the shared animation, which the next startAnimation call reuses.
        loadingAnimation.cancel()
        AppMethodBeat.o(90883)
    }
}
