/*
 * Backs a ViewPager of question pages with a list of ResourceBean entries and maps between page
 * positions and question ids. Subclasses supply getItem to build each page's fragment. The base
 * class holds the shared list, reports its size as the page count and answers lookups by position
 * or question id. Title entries are skipped when searching by id, and a position outside the list
 * yields an empty string, null or -1 instead of throwing.
 */
package com.xh.acldstu.module.work.adapter;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.xh.acldstu.module.homework.solve.QuestionPoolContentInfo;
import com.xh.acldstu.module.homework.solve.ResourceBean;

import java.util.List;

/**
 * 类描述：试题父类
 */
public abstract class BaseWorkPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Shared with subclasses and kept as the very list passed in, so changes the caller makes to
     * it show up in the next count or lookup.
     */
    protected List<ResourceBean> mBeen;


    public BaseWorkPagerAdapter(final FragmentManager fm, final List<ResourceBean> mBeen) {
        super(fm);
        this.mBeen = mBeen;
    }


    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all page
     * fragments, instead of keeping existing ones at their old positions.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * Linear scan that returns the first non-title entry whose question id equals topicId, or -1.
     * TextUtils.equals treats two nulls as equal, so a null topicId matches a question whose id is
     * null.
     */
    public int getPositionByTopicId(String topicId){
        if(mBeen != null){
            int len = mBeen.size();
            if(len >0){
                for(int i=0; i<len; i++){
                    ResourceBean bean = mBeen.get(i);
                    if(bean != null && !bean.isTitle()){
                        QuestionPoolContentInfo info = bean.getmQuestionInfo();
                        if (info != null && TextUtils.equals(topicId, info.getQuestionId())) {
                            return i;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Gives "" when the position is out of range, when the entry has no question info, or when its
     * id is null.
     */
    public String getTopicIdByPosition(int position){
        String topicId = "";
        if(position >=0 && mBeen != null && position < mBeen.size()){
            QuestionPoolContentInfo info = mBeen.get(position).getmQuestionInfo();
            if(info == null) {
                return "";
            }
            topicId = info.getQuestionId();
            if(topicId == null){
                topicId = "";
            }
        }
        return topicId;
    }

    /**获得大题id*/
    public String getBigTopicIdByPosition(int position){
        ResourceBean bean = getItemBeanByPosition(position);
        if(bean == null){
            return null;
        }
        QuestionPoolContentInfo info = bean.getmQuestionInfo();
        if(info == null){
            return null;
        }
        String parentId = info.getParentQuestionId();
        // A parent id of "0", empty or null all mean the question has no parent, so null is
        // returned. For example, parent "0" gives null and parent "12" gives "12".
        if(TextUtils.equals(parentId, "0") || TextUtils.isEmpty(parentId)){
            return null;
        }
        return parentId;
    }

    /**
     * Bounds-checked access that is null when there is no list or the position is out of range;
     * the subclasses use it to pick each page's entry.
     */
    public ResourceBean getItemBeanByPosition(int position){
        if(mBeen != null && position >=0 && position < mBeen.size()){
            return mBeen.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mBeen == null? 0: mBeen.size();
    }
}
