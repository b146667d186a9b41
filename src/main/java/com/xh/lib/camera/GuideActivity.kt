/*
 * Shows a three-page swipeable guide. Each page is a GuideFragment whose arguments carry a
 * drawable id, a title and a description. A circle indicator bound to the ViewPager follows the
 * current page and switches pages when tapped. The window is made edge-to-edge with transparent
 * bars before the layout is set. Any result that comes back to this activity is passed on to its
 * caller, and then the activity finishes.
 */
package com.xh.lib.camera

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil
import com.xh.xhcore.common.config.XHAppConfigProxy
import com.xh.xhcore.common.util.DensityUtil
import com.pribelio.component.base.utils.WindowUtil
import com.pribelio.component.base.widget.navigator.MagicIndicator
import com.pribelio.component.base.widget.navigator.ScaleCircleNavigator
import com.pribelio.component.base.widget.navigator.ViewPagerHelper

class GuideActivity : AppCompatActivity() {

    private val fragments : ArrayList<Fragment> = ArrayList()

    private lateinit var adapter : TabAdapter

    private fun initDensityAdaptation() {
        if (XHAppConfigProxy.getInstance().isDensityModeEnable) {
            DensityUtil.setDefault(this)
        }
        if (TextViewAdaptationUtil.isNoteCreatedNewVersion()) {
            TextViewAdaptationUtil.onActivityCreate(this)
        }
    }

    /**
     * Clears the translucent flags so the bar colors set below apply, and lets content draw under
     * the status and navigation bars with dark status-bar icons.
     */
    private fun initWindow() {
        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // This flag is what makes statusBarColor and navigationBarColor take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        WindowUtil.setStatusBarDarkIcon(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        // Both window and density setup run before setContentView, so the layout is inflated after
        // them.
        initDensityAdaptation()
        setContentView(R.layout.activity_guide)
        val scaleCircleNavigator = ScaleCircleNavigator(this)
        // Three circles, one for each of the three fragments added below.
        scaleCircleNavigator.setCircleCount(3)
        scaleCircleNavigator.setNormalCircleColor(Color.parseColor("#3314C49B"))
        scaleCircleNavigator.setSelectedCircleColor(Color.parseColor("#ff2BB38A"))
        // Tapping a circle jumps the pager to that page, and ViewPagerHelper.bind keeps the
        // selected circle in step while swiping.
        scaleCircleNavigator.setCircleClickListener { index -> findViewById<ViewPager>(R.id.pager).currentItem = index }
        findViewById<MagicIndicator>(R.id.magic).navigator = scaleCircleNavigator
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic), findViewById<ViewPager>(R.id.pager))
        // With three pages, a limit of 3 keeps every page's fragment alive, so no GuideFragment is
        // destroyed while swiping.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = 3

        var fragment = GuideFragment()
        var bundle = Bundle()
        bundle.putInt("id", R.drawable.gif1)
        bundle.putString("text1", "校准文字大小")
        bundle.putString("text2", "调整拍摄距离，当文字达到标准大小时即可拍照")
        fragment.arguments = bundle
        fragments.add(fragment)

        bundle = Bundle()
        bundle.putInt("id",R.drawable.gif2)
        bundle.putString("text1","裁剪答案")
        bundle.putString("text2","裁剪答案时，确保内容清晰、完整、无遗漏")
        fragment = GuideFragment()
        fragment.arguments = bundle
        fragments.add(fragment)

        bundle = Bundle()
        bundle.putInt("id",R.drawable.gif3)
        bundle.putString("text1","智能优化图片")
        bundle.putString("text2","白底黑字效果，让笔迹更清晰")
        // Only this last page sets number to 1, which makes GuideFragment fade its next button in
        // when the animation ends.
        bundle.putInt("number", 1)
        fragment = GuideFragment()
        fragment.arguments = bundle
        fragments.add(fragment)


        adapter = TabAdapter(supportFragmentManager, fragments)

        findViewById<ViewPager>(R.id.pager).adapter = adapter
        findViewById<ViewPager>(R.id.pager).currentItem = 0

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result code and data unchanged to whoever started this activity, then closes
        // the guide.
        setResult(resultCode, data)
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this,hasFocus)
    }
}
