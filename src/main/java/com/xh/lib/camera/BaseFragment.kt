/*
 * Base for fragments that inflate their layout once and keep it. On the first onCreateView it
 * inflates the subclass layout, stores the arguments in b and calls initView. On later calls it
 * returns the cached root after detaching it from its old parent. Subclasses look up child views
 * through the typed findViewById, which needs that root.
 */
package com.xh.lib.camera

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    protected var hostActivity: Activity? = null

    private var root:View?=null

    protected var title: String? = null

    protected var b: Bundle? = null

    @LayoutRes
    abstract fun getLayoutResId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // A cached root is returned as is, so initView and the arguments copy run only on the
        // first creation.
        root = getRoot()
        if(root != null){
            return root
        }

        // A layout id of 0 skips inflation, which leaves root null.
        if(getLayoutResId() != 0){
            root = inflater.inflate(getLayoutResId(), container,false)
        }

        b = arguments
        initView()
        return root
    }

    protected abstract fun initView()

    // Detaches a reused root view from its previous parent before handing it out again
    private fun getRoot():View?{
        if(root == null) return null

        val parent = root?.parent as ViewGroup?
        parent?.removeView(root)

        return root
    }

    /**
     * 根据资源的id获取view
     * @param id ：资源的ID
     * @return view对象
     */
    protected fun <T : View?> findViewById(@IdRes id: Int): T {
        val view: View =
            (root!!).findViewById(id)
                ?: throw NullPointerException("null cannot be cast to non-null type T of com.xh.lib.camera.BaseFragment.findViewById")
        return view as T
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the context is not an Activity.
        hostActivity = context as Activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
