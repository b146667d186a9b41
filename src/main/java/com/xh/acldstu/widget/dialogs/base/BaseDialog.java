/*
 * DialogFragment base that inflates the subclass layout, hands it to convertView wrapped in a
 * ViewHolder, and applies the chained settings to the window in onStart. The setters only store
 * values and return this, so they can be chained before show and take effect at the next onStart.
 * Size, dim and animation each have a sentinel value that leaves the window's own setting in
 * place.
 */
package com.xh.acldstu.widget.dialogs.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * 弹窗基类：子类给出布局（intLayoutId）并在 convertView 里取出其中的控件。
 * Width and height 0 keep the layout's wrap_content size; outCancel says whether a touch outside or
 * the back key closes the dialog.
 */
public abstract class BaseDialog extends DialogFragment {

    private int width;
    private int height;
    private boolean outCancel = true;
    private int animStyle;
    /**
     * -1 marks dim as unset; onStart applies only values of 0 or more.
     */
    private float dimAmount = -1f;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        // Runs each time the view is inflated, including after the fragment is recreated, so
        // subclasses get a new ViewHolder each time.
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here, so setOutCancel called after show applies from the next start. false blocks
        // both the back key and outside touches.
        setCancelable(outCancel);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Only positive values are used as pixels; 0 or any negative value, including
            // MATCH_PARENT, becomes WRAP_CONTENT. Example: setWidth(600) gives 600 px.
            params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            if (dimAmount >= 0) {
                params.dimAmount = dimAmount;
            }
            window.setAttributes(params);
            if (animStyle != 0) {
                window.setWindowAnimations(animStyle);
            }
        }
    }

    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * Window animation style resource; 0 keeps the theme's.
     */
    public BaseDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    /**
     * Dim behind the dialog, 0 to 1; unset keeps the theme's.
     */
    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag is the subclass name, so two dialogs of the same class share one tag in the
        // FragmentManager.
        super.show(manager, getClass().getName());
        return this;
    }

    /**
     * 弹窗布局里的控件，按 id 取一次后缓存
     */
    public static class ViewHolder {

        private final SparseArray<View> views = new SparseArray<>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int viewId) {
            View view = views.get(viewId);
            // A view that is not found stays null in the cache, so the lookup is repeated on every
            // call.
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            // Unchecked cast: a wrong target type fails with ClassCastException where the caller
            // assigns the result.
            return (T) view;
        }

        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            // An id missing from the layout makes getView return null, and this line then throws
            // NullPointerException.
            getView(viewId).setOnClickListener(listener);
            return this;
        }
    }
}
