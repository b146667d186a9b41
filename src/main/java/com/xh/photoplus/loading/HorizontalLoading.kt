/*
 * Shows a loading indicator made of a message label and a rotating icon, inside the layout handed
 * to the LoadingView superclass. initView binds the label and the icon, and loads one rotate
 * animation that startAnimation and stopAnimation share. The lateinit fields are set only in
 * initView, so every other method needs it to have run first or throws
 * UninitializedPropertyAccessException.
 */
package com.xh.photoplus.loading

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R

class HorizontalLoading @JvmOverloads internal constructor(context: Context) : LoadingView(context, R.layout.pp_layout_loading_horizontal) {

    init {
        AppMethodBeat.i(90811)
        AppMethodBeat.o(90811)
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
        AppMethodBeat.i(90813)
        //init views
        loadingMessage = root.findViewById(R.id.horizontal_loading_message)
        loadingImg = root.findViewById(R.id.horizontal_loading_img)

        //init loading icon animation
        loadingAnimation = AnimationUtils.loadAnimation(root.context, R.anim.pp_anim_rotate)
        AppMethodBeat.o(90813)
    }

    /**
     * set message text content.
     *
     * @param text message content.
     * @return [HorizontalLoading]
     */
    override fun setText(text: String?): HorizontalLoading {
        AppMethodBeat.i(90815)
        // Null or empty text is set as given; no default message is substituted.
        loadingMessage.text = text
        AppMethodBeat.o(90815)
        return this
    }

    /**
     * set message text color.
     *
     * @param colorRes text color.
     * @return [HorizontalLoading]
     */
    override fun setTextColor(colorRes: Int): HorizontalLoading {
        AppMethodBeat.i(90817)
        // The value goes to TextView.setTextColor(Int), so it must be a resolved color int rather
        // than a resource id.
        loadingMessage.setTextColor(colorRes)
        AppMethodBeat.o(90817)
        return this
    }

    override fun startAnimation() {
        AppMethodBeat.i(90820)
        loadingImg.startAnimation(loadingAnimation)
        AppMethodBeat.o(90820)
    }

    override fun stopAnimation() {
        AppMethodBeat.i(90822)
        // Cancelling keeps the same Animation instance, which the next startAnimation call reuses.
        loadingAnimation.cancel()
        AppMethodBeat.o(90822)
    }
}
