/*
 * Stacks question photos as fixed-size items in a vertical list and keeps a running total height
 * for them. addViews and addViewsNoMargin scale each photo to a target width, append one inflated
 * item per photo through the matching private helper, and recompute totalHeight from zero.
 * Existing children are not removed, so items from earlier calls count toward the MAX_COUNT cap.
 * The item buttons post a SheetPhotoEvent on the default EventBus with the question id and the
 * item's index, for a receiver elsewhere to act on. getTotalHeight returns the figure left by the
 * last add call or by setTotalHeight.
 */
package com.xh.acldlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.acldlib.R;
import com.xh.acldlib.sheet.bean.SheetPhotoInfo;
import com.xh.acldlib.sheet.bean.SheetQuestionBean;
import com.xh.acldlib.sheet.bean.SheetScene;
import com.xh.acldlib.sheet.event.SheetPhotoEvent;
import com.xh.acldlib.utils.OnClickHelper;
import com.xh.acldlib.utils.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SheetEditLayout extends LinearLayout {

    final int MAX_COUNT = 10;
    Context mContext;
    private int totalHeight = 0;
    /**
     * Spacing values are scaled by the adaptation ratio once, when the layout is created;
     * minHeight is the smallest height an item is given.
     */
    int dp24 = (int) (24 * TextViewAdaptationUtil.getAdaptationRadio());
    int dp36 = (int) (36 * TextViewAdaptationUtil.getAdaptationRadio());
    int dp60 = (int) (60 * TextViewAdaptationUtil.getAdaptationRadio());
    private final int minHeight = (int) (150 * TextViewAdaptationUtil.getAdaptationRadio());

    public SheetEditLayout(Context context) {
        this(context, null);
    }

    public SheetEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetEditLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }

    /**
     * Each photo is scaled by the ratio of wandSrcreenWidth to the screen width it was recorded
     * with, or by 1 when that width is not positive. A 540 by 300 photo recorded on a 1080-wide
     * screen and shown at 1920 uses a ratio of about 1.78 and becomes 960 by 533.
     */
    public void addViews(SheetQuestionBean model, List<SheetPhotoInfo> photoInfos, SheetScene entranceType, int wandSrcreenWidth) {
        String id = model.getId();
        totalHeight = 0;
        List<String> imgList = new ArrayList<>();
        if (!Utils.isListEmpty(photoInfos)) {
            for (SheetPhotoInfo photoInfo : photoInfos) {
                float radio = 1.0f;
                if (photoInfo.getScreenWidth() > 0) {
                    radio = wandSrcreenWidth * 1.0f / photoInfo.getScreenWidth();
                }
                imgList.add(photoInfo.getPath());
                View childAt = addView(id, photoInfo.getPath(), (int) (photoInfo.getImgWidth() * radio), (int) (photoInfo.getImgHeight() * radio), entranceType);
                if (childAt != null) {
                    LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                    layoutParams.topMargin = dp24;
                }
                // Each photo adds at least minHeight, the same floor its item's height is given.
                totalHeight = totalHeight + Math.max((int) (photoInfo.getImgHeight() * radio), minHeight);
            }
            if (totalHeight != 0) {
                // Adds dp60 plus one dp24 gap per pair of neighbouring photos; three items of 400,
                // 300 and 500 give 1200 + dp60 + 2 × dp24. The dp36 top margin is set only when
                // this layout already has FrameLayout params.
                totalHeight = totalHeight + dp60 + (photoInfos.size() - 1) * dp24;
                ViewGroup.LayoutParams params = this.getLayoutParams();
                if (params instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
                    layoutParams.topMargin = dp36;
                }
            }
        }
    }

    /**
     * Scales by image width instead, so every item is wandSrcreenWidth wide; a 540-wide photo at
     * 1080 gets a ratio of 2. No margins are set and totalHeight carries no extra spacing.
     */
    public void addViewsNoMargin(SheetQuestionBean sheetQuestionBean, List<SheetPhotoInfo> photoInfos, SheetScene entranceType, int wandSrcreenWidth) {
        String id = sheetQuestionBean.getId();
        totalHeight = 0;
        List<String> imgList = new ArrayList<>();
        if (!Utils.isListEmpty(photoInfos)) {
            for (SheetPhotoInfo photoInfo : photoInfos) {
                float radio = 1.0f;
                if (photoInfo.getImgWidth() > 0) {
                    radio = wandSrcreenWidth * 1.0f / photoInfo.getImgWidth();
                }
                imgList.add(photoInfo.getPath());
                addViewNoMargin(id, photoInfo.getPath(), (int) (photoInfo.getImgWidth() * radio), (int) (photoInfo.getImgHeight() * radio), entranceType);
                totalHeight = totalHeight + Math.max((int) (photoInfo.getImgHeight() * radio), minHeight);
            }
        }
    }

    /**
     * Returns null without adding anything once MAX_COUNT children exist. The tag stores the child
     * count at insertion, so the posted position is the item's index at that moment and is not
     * updated if earlier items are later removed.
     */
    private View addView(String id, String path, int imgWidth, int imgHeight, SheetScene entranceType) {
        int childCount = getChildCount();
        if (childCount == MAX_COUNT) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sheet_edit, this, false);
        ImageView ivDelete = view.findViewById(R.id.item_delete);
        ImageView ivEdit = view.findViewById(R.id.item_edit);
        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, Math.max(imgHeight, minHeight)));
        ivDelete.setTag(childCount);
        // Clicks that OnClickHelper.isFastDoubleClick(1000) reports are dropped before any event
        // is posted.
        ivDelete.setOnClickListener(v -> {
            if (OnClickHelper.isFastDoubleClick(1000)) {
                return;
            }
            int position = (int) v.getTag();
            // 1：删除
            EventBus.getDefault().post(new SheetPhotoEvent(1, id, position));
        });
        ivEdit.setTag(childCount);
        ivEdit.setOnClickListener(v -> {
            if (OnClickHelper.isFastDoubleClick(1000)) {
                return;
            }
            int position = (int) v.getTag();
            // 2：编辑
            EventBus.getDefault().post(new SheetPhotoEvent(2, id, position));
        });
        // doWork shows both buttons, edit and allCorrect show only delete, and any other scene
        // hides both.
        if (entranceType == SheetScene.doWork) {
            ivDelete.setVisibility(VISIBLE);
            ivEdit.setVisibility(VISIBLE);
        } else if (entranceType == SheetScene.edit || entranceType == SheetScene.allCorrect) {
            ivDelete.setVisibility(VISIBLE);
            ivEdit.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(GONE);
            ivEdit.setVisibility(GONE);
        }
        addView(view);
        return view;
    }

    private View addViewNoMargin(String id, String path, int imgWidth, int imgHeight, SheetScene entranceType) {
        int childCount = getChildCount();
        if (childCount == MAX_COUNT) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sheet_image_edit, this, false);
        ImageView ivDelete = view.findViewById(R.id.item_delete);
        view.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, Math.max(imgHeight, minHeight)));
        ivDelete.setTag(childCount);
        ivDelete.setOnClickListener(v -> {
            if (OnClickHelper.isFastDoubleClick(1000)) {
                return;
            }
            int position = (int) v.getTag();
            // 1：删除
            EventBus.getDefault().post(new SheetPhotoEvent(1, id, position));
        });
        // Unlike addView, allCorrect hides the delete button here; only doWork and edit show it.
        if (entranceType == SheetScene.doWork) {
            ivDelete.setVisibility(VISIBLE);
        } else if (entranceType == SheetScene.edit) {
            ivDelete.setVisibility(VISIBLE);
        } else {
            ivDelete.setVisibility(GONE);
        }
        addView(view);
        return view;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }
}
