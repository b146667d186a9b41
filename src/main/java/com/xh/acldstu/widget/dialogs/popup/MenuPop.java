/*
 * Shows a popup menu of collect, delete and feedback entries, built on BasePopup. The constructor
 * stores the collected flag and type, then sets the layout, animation and outside-touch focus. The
 * onPopupWindowViewCreated hook hands the content view to initView, which makes this object the
 * click listener of every entry. onClick routes each tap by view id to an optional
 * OnItemClickListener, passing the popup itself, and then dismisses. getView serves later view
 * lookups from a per-id cache.
 */
package com.xh.acldstu.widget.dialogs.popup;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.xh.acldstu.R;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.acldstu.widget.dialogs.base.BasePopup;

public class MenuPop extends BasePopup  implements View.OnClickListener {

    /**
     * Cache for getView keyed by view id. A lookup that finds nothing is stored as null, which
     * reads back as absent, so the next call searches again.
     */
    private SparseArray<View> views = new SparseArray<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Only chooses the label of the collect entry in initView; clicks never change it.
     */
    private boolean isCollected=false;

    /**
     * Selects a case of initView's switch; values other than 0, 1 and 2 match no case.
     */
    private int type=0;

    public MenuPop(Context context , int type) {
        this(context,false, type);
        this.type=type;
    }

    public MenuPop(Context context,boolean isCollected , int type ) {
        super(context);
        // Both fields are assigned before setContentView, so they already hold the caller's values
        // when building the content view leads to initView reading them.
        this.type=type;
        this.isCollected=isCollected;
        setContentView(R.layout.layout_menu_popup);
        setAnimationStyle(R.style.CirclePopAnim);
        setFocusAndOutsideEnable(true);
    }

    @Override
    protected void onPopupWindowViewCreated(View contentView) {
        super.onPopupWindowViewCreated(contentView);
        initView(contentView);
    }

    private void initView(View view) {

        TextView tvMenuCollect=(TextView) view.findViewById(R.id.tv_menu_collect);
        TextView tvMenuDelete=(TextView) view.findViewById(R.id.tv_menu_delete);
        TextView tvMenuFeedback=(TextView) view.findViewById(R.id.tv_menu_feedback);


        // All three entries share this popup as their listener, and onClick tells them apart by
        // id.
        tvMenuCollect.setOnClickListener(this);
        tvMenuDelete.setOnClickListener(this);
        tvMenuFeedback.setOnClickListener(this);

        tvMenuCollect.setText(isCollected?"已收藏":"收藏");

        switch (type){
            case 0:
                tvMenuCollect.setVisibility(View.VISIBLE);
                tvMenuFeedback.setVisibility(View.GONE);
                break;
            case 1:
                tvMenuCollect.setVisibility(View.VISIBLE);
                tvMenuDelete.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvMenuCollect.setVisibility(View.VISIBLE);
                break;
        }

        // All menu entries end up hidden regardless of the type
        tvMenuCollect.setVisibility(View.GONE);
        tvMenuDelete.setVisibility(View.GONE);
        tvMenuFeedback.setVisibility(View.GONE);

    }

    /**
     * 获取视图
     */
    @Override
    public <T extends View> T getView(int viewId) {
        // Checks the cache first and searches mContentView only on a miss. The unchecked cast
        // means a wrong T fails with ClassCastException at the caller's assignment, not here.
        View view = views.get(viewId);
        if (view == null) {
            view = mContentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public MenuPop setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // With a listener set, each case forwards the tapped view and this popup. Without one,
        // only feedback acts, and only when the context is a FragmentActivity, because the helper
        // takes that type.
        switch (view.getId()) {
            case R.id.tv_menu_collect:
                if(onItemClickListener!=null){
                    onItemClickListener.onCollect(view,this);
                }else{
                    boolean isCollectedCurrent=isCollected;
                }
                break;
            case R.id.tv_menu_feedback:
                if(onItemClickListener!=null){
                    onItemClickListener.onFeedback(view,this);
                }else{
                    if(getContext() instanceof FragmentActivity){
                        CommonUtil.showSendwrong((FragmentActivity)getContext(),"questionId");
                    }
                }
                break;
            case R.id.tv_menu_delete:
                if(onItemClickListener!=null){
                    onItemClickListener.onDelete(view,this);
                }
                break;
        }

        // Runs after every click handled here, with or without a listener, so listeners need not
        // dismiss the popup themselves.
        dismiss();
    }

    /**
     * Callbacks receive the tapped entry and the popup typed as BasePopup, so a listener can act
     * on the popup without knowing its concrete class.
     */
    public interface OnItemClickListener {
        void onCollect(View view, BasePopup basePopup);

        void onFeedback(View view, BasePopup basePopup);

        void onDelete(View view, BasePopup basePopup);

    }

}
