/*
 * Shows a right-hand clear icon only while the field has focus and holds text, and clears the text
 * when that icon is tapped. The constructor saves the left and right compound drawables from the
 * layout, hides the right one, and registers the view as its own text and focus listener. Text
 * changes then show or hide the icon using the focus flag kept by onFocusChange, which also
 * forwards to an optional focus callback. setClearOnFocusChangeListenerDef installs a callback
 * that shows or hides the icon on focus.
 */
package com.pribelio.component.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.tencent.matrix.trace.core.AppMethodBeat;

/**
 * EditText：带清除按钮
 */
public class ClearEditText extends AppCompatEditText implements
        TextWatcher, View.OnFocusChangeListener {// EditText的焦点发生改变
    /**
     * Updated only by onFocusChange; if outside code replaces the view's focus listener, this flag
     * stops changing and onTextChanged keeps acting on its last value.
     */
    private boolean hasFocus = false;
    /**
     * Icons captured from the layout at construction; left stays shown at all times, while right
     * is the clear icon and is re-added or removed as needed.
     */
    private Drawable left, right;//左边和右边的图标

    public ClearEditText(Context context) {
        this(context, null);
    }

    /**
     * 组件被渲染到界面的调用参数
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    /**
     * 创建组件时调用的构造函数
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(30574);
        initWedgits(attrs);
        AppMethodBeat.o(30574);
    }

    private OnDelClickListener mOnDelClickListener;

    public void setOnDelClickListener(OnDelClickListener mOnDelClickListener) {
        this.mOnDelClickListener = mOnDelClickListener;
    }

    public interface OnDelClickListener {
        void onDelClick();
    }

    public interface ClearOnFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }


    /**
     * 显示清空按钮
     */
    public void showClear() {
        AppMethodBeat.i(30577);
        // If no right icon was captured, fall back to whatever drawable is currently at the right
        // position.
        if (right == null)
            right = getCompoundDrawables()[2];
        // With empty text the drawables are left as they are, so calling this on an empty field
        // does not show the icon.
        if (getText().length() > 0)
            setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
        AppMethodBeat.o(30577);
    }

    /**
     * 隐藏清除按钮
     */
    public void hideClear() {
        AppMethodBeat.i(30578);
        if (left == null)
            left = getCompoundDrawables()[0];
        // Top and bottom drawables are dropped as well, since only left is passed back.
        setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        AppMethodBeat.o(30578);
    }

    /**
     * 初始化组件
     */
    private void initWedgits(AttributeSet attrs) {
        AppMethodBeat.i(30579);
        try { //四个方向的图标
            left = getCompoundDrawables()[0];
            right = getCompoundDrawables()[2];
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(30579);
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        AppMethodBeat.i(30581);
        try {
            // Hides the clear icon at start, so a freshly inflated field shows only its left icon
            // until text arrives while focused.
            setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            addListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(30581);
    }

    /**
     * 添加监听器
     */
    private void addListeners() {
        AppMethodBeat.i(30583);
        try {
            setOnFocusChangeListener(this);
            addTextChangedListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(30583);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        AppMethodBeat.i(30585);
        // Without focus, text changes such as setText from code leave the icon untouched.
        if (hasFocus) {
            if (TextUtils.isEmpty(s))//内容为空时
                setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
            else {//  输入字符时
                if (right == null)
                    right = getCompoundDrawables()[2];
                setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
            }
        }
        AppMethodBeat.o(30585);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppMethodBeat.i(30589);
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int eventX = (int) event.getX();
                // A lift inside the right compound padding clears the text. With width 300 and
                // padding 40, a lift at x of 260 or more clears it. This happens only while the
                // icon is shown.
                if (getCompoundDrawables()[2] != null && getWidth() - eventX <= getCompoundPaddingRight() && !TextUtils.isEmpty(getText().toString()))
                    setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after any clearing so that normal touch handling, such as focusing and placing the
        // cursor, still happens.
        boolean result = super.onTouchEvent(event);
        AppMethodBeat.o(30589);
        return result;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        AppMethodBeat.i(30592);
        try {
            this.hasFocus = b;
            if (mClearOnFocusChangeListener != null) {
                mClearOnFocusChangeListener.onFocusChange(view, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(30592);
    }

    public ClearOnFocusChangeListener mClearOnFocusChangeListener = null;

    public void setClearOnFocusChangeListener(ClearOnFocusChangeListener clearOnFocusChangeListener) {
        this.mClearOnFocusChangeListener = clearOnFocusChangeListener;
    }

    public void setClearOnFocusChangeListenerDef() {
        AppMethodBeat.i(30596);
        // Focus gained shows the icon if there is text; focus lost hides it.
        setClearOnFocusChangeListener((v, hasFocus) -> {
            AppMethodBeat.i(30598);
            if (hasFocus) {
                showClear();
            } else {
                hideClear();
            }
            AppMethodBeat.o(30598);
        });
        AppMethodBeat.o(30596);
    }
}
