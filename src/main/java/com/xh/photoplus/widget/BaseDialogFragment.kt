/*
 * A base class for dialog fragments; subclasses supply a layout resource and an initView step and
 * can override size, gravity, animation and cancel hooks. onCreate picks the style and tells
 * mDialogStateObserver the dialog is live. onCreateView removes the title, hides the bottom
 * navigation, inflates the root, runs initArguments and then initView, and sets up the keyboard
 * listener when an activity is attached. onResume applies the window hooks and registers a global
 * layout listener, which onPause and onDestroy remove again. A raised keyboard moves the dialog
 * window up through its y offset, and a hidden keyboard resets that offset to 0.
 */
package com.xh.photoplus.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.photoplus.R
import com.xh.photoplus.util.KeyBoardListenerUtil
import com.xh.photoplus.util.StatusBarHelper
import java.lang.reflect.Field

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Called with true in onCreate and with false at the end of onDestroy; when it is null, no one
     * is told.
     */
    var mDialogStateObserver: ((Boolean) -> Unit)? = null

    companion object {
        private val TAG: String = BaseDialogFragment::class.java.simpleName
        /**
         * Finds the fragment by tag in the activity's support FragmentManager and removes it with
         * commitAllowingStateLoss, so the call also works after the state is saved. No match does
         * nothing, and any exception is printed and swallowed.
         */
        fun removeDialog(activity: AppCompatActivity, tag: String?) {
            AppMethodBeat.i(122336)
            try {
                val ft = activity.supportFragmentManager
                val dialog = ft.findFragmentByTag(tag)
                dialog?.let {
                    ft.beginTransaction().remove(it).commitAllowingStateLoss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            AppMethodBeat.o(122336)
        }
    }


    /**
     * 0 keeps the window's default animation; any other value is written to windowAnimations in
     * onResume.
     */
    protected open fun getWindowAnimations(): Int {
        return 0
    }

    /**
     * -1 keeps the window's default gravity
     */
    protected open fun getDialogGravity(): Int {
        return -1
    }

    protected open fun getOnCancelEnable(): Boolean {
        return true
    }
    protected open fun getOnCancelTouchOutside(): Boolean {
        return true
    }

    /**
     * Set in onCreateView before initArguments and initView run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mRootView: View
    protected lateinit var mStatusBarHelper: StatusBarHelper


    /**
     * Width and height are written into the window attributes on every onResume; both default to
     * WRAP_CONTENT.
     */
    protected open fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    protected open fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // true selects base_dialog_fragment and false selects full_screen_dialog_fragment.
        setStyle(
            STYLE_NORMAL,
            if (isFullScreenWithStatusBar()) R.style.base_dialog_fragment else R.style.full_screen_dialog_fragment
        )
        mDialogStateObserver?.invoke(true)
    }

    /**
     * 是否全屏并且不处理状态栏
     */
    protected open fun isFullScreenWithStatusBar(): Boolean {
        return true
    }

    open fun nativeStatusBarIsDark(): Boolean = true

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View?> generateFindViewById(id: Int): T {
        return mRootView.findViewById<T>(id)
    }

    protected abstract fun getRootViewLayout(): Int
    protected open fun initArguments() {}
    protected abstract fun initView()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog must already exist when onCreateView runs, because `!!` throws if it does
        // not.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog!!.window
        mStatusBarHelper = StatusBarHelper(window, false)


        mStatusBarHelper.hideDialogBottomNav(dialog)
        mRootView = inflater.inflate(getRootViewLayout(), container, false)
        // initArguments runs before initView, so view setup can rely on what initArguments
        // prepared.
        initArguments()
        initView()

        // System UI and the keyboard listener are set up only while attached, since initKeyboard
        // calls requireActivity.
        if(getActivity() != null){
            mStatusBarHelper.initFragmentSystemUi(nativeStatusBarIsDark())
            initKeyboard()
        }

        return mRootView
    }

    /**
     * Reflection sets the private mDismissed and mShownByMe flags that the base show would set,
     * then the fragment is added with commitAllowingStateLoss so showing after onSaveInstanceState
     * does not throw. If a flag field is missing, the error is printed and the add still happens.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        setBooleanField("mDismissed", false)
        setBooleanField("mShownByMe", true)
        val ft: FragmentTransaction = manager.beginTransaction()
        ft.add(this, tag)
        ft.commitAllowingStateLoss()
    }


    override fun onResume() {
        super.onResume()

        dialog?.setCanceledOnTouchOutside(getOnCancelTouchOutside())
        val window = dialog?.window
        window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // These are read again on each onResume, so a subclass whose hooks return different
            // values changes the window on its next resume.
            if (getWindowAnimations() != 0) {
                attributes.windowAnimations = getWindowAnimations()
            }
            if (getDialogGravity() != -1) {
                setGravity(getDialogGravity())
            }

            val params = attributes
            params.width = getDialogWidth()
            params.height = getDialogHeight()
            setLayout(params.width, params.height)
            attributes = params
        }
        isCancelable = getOnCancelEnable()
        // The listener is added here and removed in onPause, so it only reacts while the fragment
        // is resumed.
        dialog?.window?.decorView?.viewTreeObserver?.run {
            addOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }
    }

    override fun onPause() {
        dialog?.window?.decorView?.viewTreeObserver?.run {
            removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }
        super.onPause()
    }

    /**
     * 0 means no baseline yet; the first layout pass stores it, and nothing else ever reassigns
     * it.
     */
    private var dialogViewVisibleHeight = 0
    /**
     * Measures the dialog decor's visible frame on each layout. The first call records the
     * baseline; an unchanged height returns. Any other height logs the change and replays
     * keyBoardShow when the util reports a positive keyboard height. Example: baseline 2000, now
     * 1200, keyboard 800 gives keyBoardShow(800).
     */
    private val mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {

        val rect = Rect()
        dialog?.let {
            it.window?.run {
                decorView?.run {
                    getWindowVisibleDisplayFrame(rect)
                }
            }
        }
        var currentDialog = rect.height()
        if (dialogViewVisibleHeight == 0) {
            dialogViewVisibleHeight = currentDialog
            return@OnGlobalLayoutListener
        } else {
            if (dialogViewVisibleHeight == currentDialog) {
                return@OnGlobalLayoutListener
            } else {
                Log.d(
                    TAG,
                    "dialog的高度发生了变化。。。之前=" + dialogViewVisibleHeight + " 现在=" + currentDialog
                )
            }

        }


        mKeyBoardListenerUtil?.mKeyBoardHeight?.let {
            if (it > 0) {
                mKeyBoardListenerUtil?.onSoftKeyBoardChangeListener?.run {
                    keyBoardShow(
                        mKeyBoardListenerUtil?.mKeyBoardHeight!!
                    )
                }
            }

        }
        return@OnGlobalLayoutListener
    }

    /**
     * Writes a field declared on DialogFragment itself. A missing field or an access failure is
     * printed, not thrown.
     */
    private fun setBooleanField(fieldName: String, value: Boolean) {
        try {
            val field: Field = DialogFragment::class.java.getDeclaredField(fieldName)
            field.isAccessible = true
            field.set(this, value)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    @JvmOverloads
    fun removeAndShowDialog(fm: FragmentManager, tag: String?, args: Bundle? = null) {
        args?.run {
            arguments = args
        }
        try {
            //防止IllegalStateException {Can not perform this action after onSaveInstanceState}
            val dialog = fm.findFragmentByTag(tag)
            dialog?.let {
                fm.beginTransaction().remove(dialog).commitAllowingStateLoss()
            }
            fm.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initKeyboard() {
        // Built with the hosting activity; it stays null until this runs and is cleared in
        // onDestroy.
        mKeyBoardListenerUtil = KeyBoardListenerUtil(requireActivity())

        val onSoftKeyBoardChangeListener = object :
            KeyBoardListenerUtil.OnSoftKeyBoardChangeListener {

            override fun keyBoardShow(keyBoardHeight: Int) {
                AppMethodBeat.i(122347)
                Log.d(TAG, "phoenix0000 键盘弹出了")
                dialog?.window?.run {
                    val activityWindowHeight = getActivity()?.window?.decorView?.height
                    val dialogHeight = dialog?.window?.decorView?.height

                    Log.d(
                        TAG,
                        "keyBoardShow: activityWindowHeight=$activityWindowHeight dialogHeight=$dialogHeight"
                    )
                    if (activityWindowHeight == null || dialogHeight == null) {
                        AppMethodBeat.o(122347)
                        return
                    }
                    // Half the free height, less the keyboard height. Example: activity 2000,
                    // dialog 800, keyboard 900 gives 600 - 900 = -300, so the window moves. With a
                    // keyboard of 500, 600 - 500 = 100 ≥ 0 and nothing changes.
                    val offsetY = (activityWindowHeight - dialogHeight) / 2 - keyBoardHeight
                    Log.d(TAG, "keyBoardShow: offsetY=$offsetY")
                    if (offsetY >= 0) {
                        AppMethodBeat.o(122347)
                        return
                    }
                    val params = attributes
                    // A dialog taller than the space left is capped. Example: dialog 1500,
                    // keyboard 900, activity 2000 gives a height of 1100.
                    if (dialogHeight + keyBoardHeight > activityWindowHeight) {
                        //超过屏幕了
                        Log.d(
                            TAG,
                            "keyBoardShow: 超过屏幕了，需要重新设置高度了"
                        )
                        attributes.height = activityWindowHeight - keyBoardHeight
                    }

                    params.y = offsetY
                    attributes = params
                }
                AppMethodBeat.o(122347)
            }

            override fun keyBoardHide(height: Int) {
                AppMethodBeat.i(122348)
                dialog?.window?.run {
                    val params = attributes

                    // Only y is reset; a height capped in keyBoardShow stays capped.
                    params.y = 0
                    attributes = params
                }
                AppMethodBeat.o(122348)
            }
        }

        mKeyBoardListenerUtil!!.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener

        //dialog时，键盘可以监听到
        var rect = Rect()
        // The util is seeded with the activity's visible frame height at setup, which is its
        // baseline for spotting the keyboard.
        getActivity()?.run {
            window?.run {
                decorView?.run {
                    getWindowVisibleDisplayFrame(rect)
                }
            }
        }
        var rootViewVisibleHeight = rect.height()
        mKeyBoardListenerUtil!!.setRootViewVisibleHeight(rootViewVisibleHeight)

    }

    private var mKeyBoardListenerUtil: KeyBoardListenerUtil? = null
    override fun onDestroyView() {
        // The keyboard is closed before the base teardown, while the dialog window may still hold
        // a token.
        closeKeyboard()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is detached and the util dropped before the final false notification, so no
        // keyboard callback reaches a destroyed fragment through it.
        mKeyBoardListenerUtil?.onSoftKeyBoardChangeListener = null
        mKeyBoardListenerUtil = null
        closeKeyboard()
        dialog?.window?.decorView?.viewTreeObserver?.run {
            removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }
        mDialogStateObserver?.invoke(false)
    }

    /**
     * Hides the soft keyboard for the dialog window's token; with no token or no activity, nothing
     * happens.
     */
    protected fun closeKeyboard() {
        dialog?.window?.run {
            val windowToken = decorView?.windowToken
            if (windowToken != null) {
                val imm = getActivity()?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

}
