package com.xh.acldstu.module.work.v4.presenter;

import com.xh.questiontype.bean.QTQuestion;
import com.xh.xhcore.common.base.IBasePresenter;

/**
 * Presenter for the whole do-work screen. It loads big topics, saves answers, exposes playback
 * link and speed, and has two submit paths: onSubmit and the dialog-based onSubmitNew.
 */
public interface IDoWorkPresenterV4 extends IBasePresenter {
    /**
     * 初始化数据
     */
    void initData();

    /**
     * 获取学生作业id
     *
     * @return 学生作业id
     */
    String getStudentWorkId();

    /**
     * 保存数据
     *
     * @param questionData 数据
     */
    void saveData(QTQuestion questionData);

    /**
     * 加载大题
     *
     * @param curId 当前小题号
     */
    void onLoadBigTopic(String curId);

    /**
     * 得到最后显示的小题ID
     *
     * @return 最后的小题ID
     */
    String getLastShowTopicKey();

    /**
     * 获取听力链接
     *
     * @return 听力链接
     */
    String getListenerUrl();

    /**
     * 获取播放速度倍数
     *
     * @return 播放速度倍数
     */
    float getPlayMultiple();

    /**
     * 得到大题ID
     *
     * @return 大题ID
     */
    String getBigTopicId();

    /**
     * 提交作业
     */
    void onSubmit();

    /**
     * 提交作业（弹窗提交）
     */
    void onSubmitNew();

    /**
     * 自动批改后上交
     */
    void doSubmitWork();

    /**
     * 全部填写完整后继续检查选做题全部题目是否填写完整
     */
    void queryHaveManualProofreadByLimit();

    /**
     * 查询所有作业的选做题之一是否都全部填写完整
     */
    void queryHaveManualProofread();

    /**
     * 是否可以求助
     *
     * @return true:可以求助; false:不能求助;
     */
    boolean canHelp();

    /**
     * 获取第一个没有完成的小题
     */
    void getFirstNoDoPosition();
}
