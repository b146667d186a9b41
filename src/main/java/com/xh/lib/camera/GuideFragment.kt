/*
 * Shows one guide page. initView reads the drawable id, texts and number from the arguments, sets
 * up the GifView and wires the next button to open the camera and close the host activity. The
 * number field links the steps: it stays -2 until initView runs, which makes setUserVisibleHint do
 * nothing before the views exist. When number is 1, the GifView's end callback fades the next
 * button in. Later visibility changes either play the animation or rewind and pause it.
 */
package com.xh.lib.camera

import android.os.Build
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.xh.lib.camera.widget.GifView
import com.xh.photoplus.PhotoPlus
import com.xh.xhcore.common.util.XHScreenUtil
import com.pribelio.component.base.utils.OnClickHelper

class GuideFragment : BaseFragment() {

    lateinit var img :GifView

    lateinit var next: TextView

    /**
     * -2 means the views are not set up yet; initView replaces it with the argument value, which
     * defaults to -1.
     */
    private var number = - 2

    override fun getLayoutResId(): Int {
        return R.layout.fragment_guide
    }

    override fun initView() {
        img = findViewById(R.id.img)
        next = findViewById(R.id.next)
        val text1 = findViewById<TextView>(R.id.text1)
        val text2 = findViewById<TextView>(R.id.text2)

        // Bundle.getInt returns 0 for a missing key, so the gif1 fallback applies only when there
        // are no arguments.
        var id = b?.getInt("id")
        id =if(id == null) R.drawable.gif1 else id
        img.setGifResource(id)
        number = b?.getInt("number",-1)?:-1
        text1.text = b?.getString("text1","")
        text2.text = b?.getString("text2","")
        img.times = number

        if (1 == number){
            setButtonNextBottom()
            img.listener = (object : GifView.AnimationListener{
                override fun end() {
                    animate()
                }
            })
        }

        // Only the first page plays at once; the others start when setUserVisibleHint reports them
        // visible.
        if (R.drawable.gif1 == id){
            img.play()
        }

        next.setOnClickListener {
            // Ignores rapid repeated taps.
            if (OnClickHelper.isFastDoubleClickShowTips()) return@setOnClickListener
            val activity: FragmentActivity? = activity
            if(activity != null) {
                PhotoPlus.openCamera(activity)
                activity.finish()
            }
        }
    }


    private fun setButtonNextBottom() {

        var hasNetSwitchBar = false
        var percent = 0.29f

        // Only on this one device model is the button moved, to 34.8% of the screen height above
        // the bottom; on every other device the layout's own margin stays.
        if ("samsung" == Build.BRAND && "SM-P615C" == Build.MODEL) {
            hasNetSwitchBar = true
            percent = 0.348f
        }

        if (!hasNetSwitchBar)
            return

        val botmargin = XHScreenUtil.getScreenHeight() * percent

        val layoutParams = next.layoutParams
        if (layoutParams is RelativeLayout.LayoutParams) {
            layoutParams.bottomMargin = botmargin.toInt()
            next.layoutParams = layoutParams
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (-2 == number)
            return

        if (isVisibleToUser){
            img.play()
        } else {
            // A hidden page goes back to animation time 0 and hides its button, so it starts over
            // when shown again.
            img.currentAnimationTime = 0
            img.pause()
            if(next.visibility == View.VISIBLE){
                next.visibility = View.GONE
            }
        }
    }

    private fun animate() {
        val animation = AlphaAnimation(0.0f, 1.0f)
        animation.duration = 300
        animation.interpolator = DecelerateInterpolator()
        animation.repeatCount = 0
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                next.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        next.startAnimation(animation)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
