/*
 * Builds a vertical column of photo items, each inflated from item_sheet_photo, with at most
 * MAX_COUNT children. addViews and addViewsNoMargin scale every photo by one ratio taken from the
 * first photo, record each path in paths, and sum a height estimate that getTotalHeight returns.
 * addData collects answer photos into anwsers, and setCurrentItem shows one of them at a time,
 * mapping the page through OnInstantiateItem when one is set. The sendEvent, isJoinScale and
 * isOnlyClick flags and the callback are read as each item is added, so they must be set before
 * the add calls to affect those items. Click handlers read the paths field at click time, so a
 * later call that replaces paths changes the list that clicks report.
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
import com.xh.acldlib.sheet.event.SheetScaleEvent;
import com.xh.acldlib.utils.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pribelio.component.base.coil.YzyCoilHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SheetPhotoLayout extends LinearLayout {

    /**
     * Once the layout holds this many children, addView returns null and adds nothing more.
     */
    final int MAX_COUNT = 10;
    int dp24;
    int dp36;
    int dp60;
    /**
     * Floor for each item's height, 150 scaled by the adaptation ratio; neither items nor the
     * totalHeight estimate count a photo as shorter than this.
     */
    private final int minHeight;

    /**
     * Paths of the shown photos in child order, so a child's tag indexes into it; null until the
     * first add or setCurrentItem call.
     */
    private List<String> paths;

    /**
     * Height estimate from the last addViews or addViewsNoMargin call; zero when that call had no
     * photos.
     */
    private int totalHeight = 0;

    private boolean sendEvent = true;
    private boolean isJoinScale = false;
    private boolean isOnlyClick = false;

    Context mContext;

    private SheetPhotoCallback mSheetPhotoCallback = null;

    /**
     * Answer photo paths paged through by setCurrentItem; filled by addData.
     */
    private List<String> anwsers = new ArrayList<>();

    private OnInstantiateItem mOnInstantiateItem = null;

    /**
     * Returns the field itself, so changes made by callers affect later setCurrentItem calls.
     */
    public List<String> getAnwsers() {
        return anwsers;
    }

    /**
     * Maps a page position to the index in anwsers shown for it; without one the position is
     * the index.
     */
    public void setOnInstantiateItem(OnInstantiateItem onInstantiateItem) {
        this.mOnInstantiateItem = onInstantiateItem;
    }

    /**
     * Adds the student's answer photos of the bean to anwsers.
     */
    public void addData(SheetQuestionBean bean) {
        List<SheetPhotoInfo> photos = bean.getStuPhotoReply();
        if (photos == null) {
            return;
        }
        // Entries are appended and never cleared here, so adding the same bean twice lists its
        // photos twice.
        for (SheetPhotoInfo photo : photos) {
            anwsers.add(photo.getPath());
        }
    }

    /**
     * Shows the answer photo of the page alone; a page outside anwsers leaves the layout empty.
     * The column has no scrolling, so smoothScroll has no effect.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The mapped index must lie within anwsers; anything else, including a negative value,
        // leaves the layout empty after removeAllViews.
        int index = mOnInstantiateItem == null ? item : mOnInstantiateItem.instantiateItem(item);
        removeAllViews();
        if (index >= 0 && index < anwsers.size()) {
            // paths becomes a copy of all answers and the tag is reset to the answer index, so a
            // click reports this photo's position in the full answer list rather than its child
            // index 0.
            paths = new ArrayList<>(anwsers);
            addView(null, "", anwsers.get(index), LayoutParams.MATCH_PARENT, 0, null).setTag(index);
        }
    }

    /**
     * Shows the fixed picture resId instead of the photos.
     */
    public void setData(int resId) {
        removeAllViews();
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(resId);
        addView(imageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the collected photos again in place of a fixed picture.
     */
    public void setData() {
        removeAllViews();
        if (paths == null) {
            return;
        }
        List<String> shown = new ArrayList<>(paths);
        for (String path : shown) {
            // Items get full width and height 0, so addView gives them minHeight and leaves the
            // image at its default size; no bean or coordinate is attached, and only the first
            // MAX_COUNT paths are shown.
            addView(null, "", path, LayoutParams.MATCH_PARENT, 0, null);
        }
    }

    public void setSendEvent(boolean sendEvent) {
        this.sendEvent = sendEvent;
    }

    public void setIsJoinScale(boolean isJoinScale) {
        this.isJoinScale = isJoinScale;
    }

    public void setOnlyClick(boolean onlyClick) {
        this.isOnlyClick = onlyClick;
    }

    public void setSheetPhotoCallback(SheetPhotoCallback mSheetPhotoCallback) {
        this.mSheetPhotoCallback = mSheetPhotoCallback;
    }

    public SheetPhotoLayout(Context context) {
        this(context, null);
    }

    public SheetPhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SheetPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each size is a design value times the adaptation ratio, truncated to int; with a ratio
        // of 1.5, dp24 is 36 and minHeight is 225.
        dp24  = (int)(TextViewAdaptationUtil.getAdaptationRadio() * 24);
        dp36  = (int)(TextViewAdaptationUtil.getAdaptationRadio() * 36);
        dp60  = (int)(TextViewAdaptationUtil.getAdaptationRadio() * 60);
        minHeight = (int) (TextViewAdaptationUtil.getAdaptationRadio() * 150);
        setOrientation(VERTICAL);
        mContext = context;
    }

    public void addViews(SheetQuestionBean sheetQuestionBean, List<SheetPhotoInfo> photoList, SheetScene scene, int margin) {
        // The scene argument is not used; these overloads pass the bean's id as the coordinate.
        this.addViews(sheetQuestionBean.getId(), sheetQuestionBean, photoList, margin, null);
    }

    public void addViews(SheetQuestionBean sheetQuestionBean, String workModule, List<SheetPhotoInfo> photoList, SheetScene scene, int margin) {
        this.addViews(sheetQuestionBean.getId(), sheetQuestionBean, photoList, margin, workModule);
    }

    public void addViewsNoMargin(SheetQuestionBean sheetQuestionBean, String workModule, List<SheetPhotoInfo> photoList, SheetScene scene, int margin) {
        this.addViewsNoMargin(sheetQuestionBean.getId(), sheetQuestionBean, photoList, margin, workModule);
    }

    public void addViews(String coordinate, SheetQuestionBean bean, List<SheetPhotoInfo> photoList, int margin, String workModule) {
        totalHeight = 0;
        paths = new ArrayList<>();
        if (!Utils.isListEmpty(photoList)) {
            float ratio = 1;
            // The ratio maps the first photo's recorded screen width onto margin; margin 600 and
            // screen width 1200 give 0.5, so an 800x400 photo is laid out at 400x200. Without a
            // screen width photos keep their size.
            if (photoList.get(0).getScreenWidth() > 0) {
                ratio = (margin * 1.0f) / photoList.get(0).getScreenWidth();
            }
            for (SheetPhotoInfo photo : photoList) {
                paths.add(photo.getPath());
                View layoutView = addView(bean, coordinate, photo.getPath(), (int) (photo.getImgWidth() * ratio), (int) (photo.getImgHeight() * ratio), workModule );
                // Null means the layout was already full and the photo was not added.
                if(layoutView != null){
                    ((LinearLayout.LayoutParams) layoutView.getLayoutParams()).topMargin = dp24;
                }
                // Each photo counts at least minHeight, matching the height addView gives the
                // item.
                totalHeight += Math.max((int) (photo.getImgHeight() * ratio), minHeight);
            }

            if (totalHeight != 0) {
                // Adds a fixed dp60 plus one dp24 gap between neighbouring items; with ratio 1,
                // minHeight 150 and scaled heights 200 and 100, the total is 200 + 150 + 60 + 24 =
                // 434.
                totalHeight = totalHeight + dp60 + dp24 * (photoList.size() - 1);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // The top margin is applied only when the parent is a FrameLayout; other parents
                // leave it unchanged.
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).topMargin = dp36;
                }
            }
        }
    }

    public void addViewsNoMargin(String coordinate, SheetQuestionBean bean, List<SheetPhotoInfo> imgList, int margin, String workModule) {
        totalHeight = 0;
        paths = new ArrayList<>();
        if (!Utils.isListEmpty(imgList)) {
            float ratio = 1;
            // Here the ratio fits the first photo's own width into margin and is capped at 1, so
            // photos shrink but never grow: margin 500 and width 1000 give 0.5, while width 400
            // keeps 1. No item margins or extra height are added.
            if (imgList.get(0).getImgWidth() > 0) {
                ratio = (margin * 1.0f) / imgList.get(0).getImgWidth();
            }
            if(ratio > 1){
                ratio = 1;
            }
            for (SheetPhotoInfo photo : imgList) {
                paths.add(photo.getPath());
                addView(bean, coordinate, photo.getPath(), (int) (photo.getImgWidth() * ratio), (int) (photo.getImgHeight() * ratio), workModule);
                totalHeight += Math.max((int) (photo.getImgHeight() * ratio), minHeight);

            }
        }
    }

    private View addView(SheetQuestionBean bean, String coordinate, String path, int width, int height, String workModule) {
        // The child count before adding becomes the item's tag, giving its click position in
        // paths.
        int count = getChildCount();
        if (count == MAX_COUNT) {
            return null;
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_sheet_photo, this, false);
        // The item is never shorter than minHeight, even when height is 0.
        LinearLayout.LayoutParams lineParams1 = new LinearLayout.LayoutParams(width, Math.max(height, minHeight));

        v.setLayoutParams(lineParams1);
        ImageView imageView = v.findViewById(R.id.item_img);
        // With a zero width or height the image keeps its inflated layout size inside the item.
        if (!(width == 0 || height == 0)) {
            imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
        // A failing load is only logged; the item is still added, without its picture.
        try {
            //加载图片到图片视图
            YzyCoilHelper.loadToWorkModule(imageView, path, workModule);
        } catch (Exception e) {
            e.printStackTrace();
        }
        v.setTag(count);
        // Each setOnClickListener replaces the last, so isJoinScale wins over isOnlyClick with a
        // callback, and either wins over the photo event from sendEvent.
        if (sendEvent) {
            v.setOnClickListener(view -> {
                int pos = (int) view.getTag();
                EventBus.getDefault().post(new SheetPhotoEvent(3, coordinate, paths, pos));
            });
        }
        if (isJoinScale) {
            v.setOnClickListener(view -> EventBus.getDefault().post(new SheetScaleEvent(bean)));
        } else if (isOnlyClick && mSheetPhotoCallback != null){
            v.setOnClickListener(view -> {
                int pos = (int) view.getTag();
                mSheetPhotoCallback.onClickPhotoView(view, coordinate, paths, pos);
            });
        }
        addView(v);
        return v;
    }

    public int getTotalHeight() {
        return totalHeight;
    }

    public void setTotalHeight(int totalHeight) {
        this.totalHeight = totalHeight;
    }

    /**
     * Supplies the answer index for a page in setCurrentItem.
     */
    public interface OnInstantiateItem {
        int instantiateItem(int position);
    }

    /**
     * Receives item clicks when isOnlyClick is set and isJoinScale is not, with the same
     * coordinate, paths and position the photo event carries.
     */
    public interface SheetPhotoCallback {
        void onClickPhotoView(View v, String coordinate, List<String> paths, int pos);
    }
}
