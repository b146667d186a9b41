/*
 * Holds the current stroke display mode and calls every registered callback with the new mode when
 * updateMode runs with refreshView true; callbacks run in registration order and stay until clear.
 */
package com.pribelio.widget.question.scene.call

/**
 *
 * @Description: 笔迹显示模式切换
 *
 */
class StrokeShowModeHandler(curShowMode: Int) {

    /**
     * 当前显示模式
     */
    private var curShowMode: Int = curShowMode

    /**
     * 显示模式改变监听器
     */
    private val observerList : MutableList<(Int)->Unit> by lazy {
        mutableListOf()
    }

    /**
     * 当前模式
     */
    fun getMode() = curShowMode

    /**
     * 更新模式，(
     * @param model 笔迹模式
     * @param refreshView 是否刷新视图
     * )
     */
    fun updateMode(model: Int, refreshView: Boolean) {
        // The mode is stored even when observers are not notified, so getMode still reflects it.
        curShowMode = model
        if (refreshView) {
            observerList.forEach {
                it.invoke(model)
            }
        }
    }

    /**
     * 显示模式改变监听器
     */
    fun onChange(call: (Int)->Unit) {
        observerList.add(call)
    }

    /**
     * 清空监听器
     */
    fun clear() {
        observerList.clear()
    }
}
