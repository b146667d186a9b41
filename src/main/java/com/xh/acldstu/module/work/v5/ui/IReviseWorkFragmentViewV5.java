package com.xh.acldstu.module.work.v5.ui;

import com.xh.acldstu.bean.TagRelationInfoBean;
import com.pribelio.component.base.baseview.IBaseActView;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionInfo;

import java.util.List;
import java.util.Set;

/**
 * 描述: V5错题订正接口
 */
public interface IReviseWorkFragmentViewV5 extends IBaseActView {
    /**
     * 显示参数
     * @param isShow
     * @param ts1
     */
    void showParams(boolean isShow,long ts1);

    /**
     * The visibility is passed as an int rather than a boolean, together with the text to show.
     * setExplainVisibility below takes the same pair.
     */
    void setBigExplainVisibility(int visibility,String bigExplain);

    void setParentTitle(String parentTitle);

    /**
     * 显示参数
     * @param isShow
     * @param ts
     */
    void showParentParams(boolean isShow,long ts);

    void setExplainVisibility(int visibility,String explain);

    void setTitle(String title);

    /**
     * The parameter is named title, but this call sets the number text.
     */
    void setNum(String title);

    /**
     * 显示图标
     * @param isShow
     */
    void setIconVisible(boolean isShow);

    /**
     * 设置子题图标
     * @param isShow
     */
    void setSonIconVisible(boolean isShow);

    /**
     * 修改选择题答案提示
     * @param isShow
     */
    void showChangeChoiceAnswerTip(boolean isShow);

    /**
     * 规范提问
     * @param isShow 是否显示规范提问图标
     * @param isSelect 规范提问图片是否被选择
     */
    void setBadQuestionAmendVisibility(boolean isShow, boolean isSelect);

    /**
     * 规范提问
     * @param isShow 是否显示规范提问图标
     * @param isSelect 规范提问图片是否被选择
     */
    void setParentBadQuestionAmendVisibility(boolean isShow, boolean isSelect);

    /**
     * 绑定数据
     * @param title 标题
     * @param num 题号
     * @param info 数据
     * @param data 此题的录音数据
     * @param isShowTitleNum 是否显示图标和题
     */
    void onBindData(String title, String num, IQuestionInfo info, IQuestionData data, boolean isShowTitleNum);

    /**
     * This differs from onBindData by taking a tag list in place of the isShowTitleNum flag.
     */
    void onBindParentData(String title, String num, IQuestionInfo info, IQuestionData data, List<TagRelationInfoBean> tags);

    /**
     * The set of video urls is passed along with the url to play.
     */
    void playVideo(String url, Set<String> videoSet);
}
