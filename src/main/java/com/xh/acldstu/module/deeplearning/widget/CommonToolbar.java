/*
 * Toolbar view that inflates its own layout into itself and binds a left icon, a right icon, a
 * title and a background container. It then offers setters that each return the toolbar, so calls
 * such as setLeftIcon(...).setTitle(...) can be chained. Icons and title keep whatever visibility
 * the layout gives them until a setter makes that view visible. Click actions are passed in as
 * Act0 callbacks.
 */
package com.xh.acldstu.module.deeplearning.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xh.acldstu.R;

public class CommonToolbar extends FrameLayout {

    @Bind(R.id.left)
    ImageView left;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.root)
    FrameLayout frameLayout;

    /**
     * Taken from the context in the constructor and used to inflate the toolbar's layout.
     */
    protected final LayoutInflater inflater;

    public CommonToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // initView uses the inflater, so the inflater must be assigned before this call.
        initView();
    }

    private void initView() {
        // Attaching to this as root makes the layout's views children of the toolbar, which the
        // bind on the next line needs in order to find them.
        inflater.inflate(initLayoutResId(), this, true);
        ButterKnife.bind(this);
    }

    /**
     * 设置左侧的图标和事件
     */
    public CommonToolbar setLeftIcon(@NonNull int resId, @Nullable final Act0 click) {
        left.setVisibility(View.VISIBLE);
        left.setImageResource(resId);
        // A listener is installed even when click is null; tapping then does nothing.
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.run();
                }
            }
        });
        return this;
    }

    /**
     * 设置左侧的图标和事件
     */
    public CommonToolbar setLeftIcon(@Nullable final Act0 click) {
        // Unlike the overload above, this keeps whatever image the layout already gives the left
        // icon.
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.run();
                }
            }
        });
        return this;
    }

    /**
     * 设置右侧的图标和事件
     */
    public CommonToolbar setRightIcon(@NonNull int resId, @Nullable final Act0 click) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resId);
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null){
                    click.run();
                }
            }
        });
        return this;
    }

    /**
     * 设置标题
     */
    public CommonToolbar setTitle(@NonNull String text) {
        title.setVisibility(View.VISIBLE);
        title.setText(text);
        return this;
    }

    /**
     * 设置标题
     */
    public CommonToolbar setTitle(@NonNull int resId) {
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(resId));
        return this;
    }

    /**
     * 设置标题大小
     */
    public CommonToolbar setTitleSize(int resId) {
        // getDimension returns pixels, so using the pixel unit keeps the size from being scaled a
        // second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(resId));
        return this;
    }

    /**
     * 设置标题的颜色
     */
    public CommonToolbar setColor(int resId) {
        // Takes a color resource id, while setTitlColor below takes a color value directly.
        title.setTextColor(getResources().getColor(resId));
        return this;
    }

    public CommonToolbar setTitlColor(int color) {
        title.setTextColor(color);
        return this;
    }


    public CommonToolbar setBgColor(int color) {
        frameLayout.setBackgroundColor(color);
        return this;
    }

    public CommonToolbar setBgImage(int resId) {
        frameLayout.setBackgroundResource(resId);
        return this;
    }


    public interface Act0 {
        void run();
    }

    /**
     * 初始化布局文件
     */
    public int initLayoutResId() {
        return R.layout.view_toolbar;
    }
}
