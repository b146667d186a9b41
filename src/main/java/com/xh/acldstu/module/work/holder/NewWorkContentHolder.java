/*
 * Fills one work row from a NewWorkHintBean: subject icon, work name, question count and deadline.
 * NewWorkAdapter calls setData on each bind. setData maps the numeric subject id through
 * SubjectEnum to a mipmap icon, and any constant without its own case falls back to a default
 * drawable.
 */
package com.xh.acldstu.module.work.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.acldstu.R;
import com.xh.acldstu.base.SubjectEnum;
import com.xh.acldstu.bean.NewWorkHintBean;
import com.xh.acldstu.utils.GetTimeUtil;

public class NewWorkContentHolder extends RecyclerView.ViewHolder {

    ImageView subjectImg;//作业科目图标
    TextView workName;//作业名
    TextView topicNum;//作业包含的题目数
    TextView upToDateText;//作业截止日期

    /**
     * All four views are looked up once per holder, because RecyclerView reuses holders across
     * many binds.
     */
    public NewWorkContentHolder(View itemView) {
        super(itemView);
        subjectImg = (ImageView) itemView.findViewById(R.id.workTypeImg);
        workName = (TextView) itemView.findViewById(R.id.workName);
        topicNum = (TextView) itemView.findViewById(R.id.topicNum);
        upToDateText = (TextView) itemView.findViewById(R.id.workDate);

    }


    public void setData(NewWorkHintBean bean) {
        setWorkSubject(bean.getSubjectId());

        workName.setText(bean.getName());

        // The count gets the suffix "题", so a topic number of 12 shows as "12题".
        topicNum.setText(bean.getTopicNum() + "题");

        // The deadline text is whatever GetTimeUtil.getNewWorkShowDate builds from the bean's
        // up-to time.
        upToDateText.setText(GetTimeUtil.getNewWorkShowDate(bean.getUptoTime()));
    }


    private void setWorkSubject(int subject) {
        // The int subject id is converted to a SubjectEnum constant, and the switch below picks
        // the icon for that constant.
        SubjectEnum subjectEnum = SubjectEnum.valueOf(subject);

        switch (subjectEnum) {
            case CHINESE://语文
                setWorkSubjectIcon(R.mipmap.ic_yuwen);
                break;
            case MATHEMATICS://数学
                setWorkSubjectIcon(R.mipmap.ic_shuxue);
                break;
            case ENGLISH://英语
                setWorkSubjectIcon(R.mipmap.ic_english);
                break;
            case SCIENCE://科学
                setWorkSubjectIcon(R.mipmap.ic_kexue);
                break;
            case SOCIETY://社会
                setWorkSubjectIcon(R.mipmap.ic_daofa);
                break;
            case HISTORY_SOCIETY://历史与社会
                setWorkSubjectIcon(R.mipmap.ic_shehui);
                break;
            case PHYSICAL://物理
                setWorkSubjectIcon(R.mipmap.ic_wuli);
                break;
            case CHEMISTRY://化学
                setWorkSubjectIcon(R.mipmap.ic_huaxue);
                break;
            case BIOLOGICAL://生物
                setWorkSubjectIcon(R.mipmap.ic_shengwu);
                break;
            case HISTORY://历史
                setWorkSubjectIcon(R.mipmap.ic_lishi);
                break;
            case GEOGRAPHY://地理
                setWorkSubjectIcon(R.mipmap.ic_dili);
                break;
            case POLITICAL://政治
                setWorkSubjectIcon(R.mipmap.ic_zhengzhi);
                break;
            case ARTS_COMPREHENSIVE://文综
                setWorkSubjectIcon(R.mipmap.ic_wenzong);
                break;
            case MATH_COMPREHENSIVE://理综
                setWorkSubjectIcon(R.mipmap.ic_lizong);
                break;
            case COMMON_TECHNOLOGY://通用技术
                setWorkSubjectIcon(R.mipmap.ic_tongyong);
                break;
            case INFORMATION_TECHNOLOGY://信息技术
                setWorkSubjectIcon(R.mipmap.ic_xingxi);
                break;
            // Any SubjectEnum constant not listed above gets this icon, which comes from the
            // drawable folder instead of mipmap.
            default:
                setWorkSubjectIcon(R.drawable.ic_subject_default1);
                break;

        }

    }

    /**
     * Every bind sets an icon, replacing the previous one, so a recycled row never keeps another
     * work's subject image.
     */
    private void setWorkSubjectIcon(int resId) {
        subjectImg.setImageResource(resId);
    }
}
