/*
 * List adapter for the questions linked to a knowledge point. For each row it looks up the
 * question's type name in the dictionary table, numbers the row from 1 and renders the question
 * with its answer shown. The play icon appears only when the lecture table has a matching lecture
 * entry for the question, and taps on the play icon are reported as child clicks.
 */
package com.xh.acldstu.module.deeplearning.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xh.acldstu.R;
import com.xh.acldstu.bean.LectureBean;
import com.xh.acldstu.bean.QuestionDetailBean;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.DictionaryBeanDao;
import com.xh.acldstu.greendao.LectureBeanDao;
import com.xh.acldstu.module.other.bean.DictionaryBean;
import com.xh.acldstu.utils.QuestionUtils;
import com.xh.questiontype.QTQuestionView;
import com.xh.questiontype.bean.QTQuestion;

import java.util.List;

public class KnowledgePointAdapter extends BaseQuickAdapter<QuestionDetailBean, BaseViewHolder> {
    public KnowledgePointAdapter(@Nullable List<QuestionDetailBean> data) {
        super(R.layout.item_knowledge_point, data);
        addChildClickViewIds(R.id.play_icon);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionDetailBean item) {
        helper.itemView.setVisibility(View.VISIBLE);
        ImageView playIcon = helper.getView(R.id.play_icon);
        QTQuestionView questionView = helper.getView(R.id.question);

        int id = item.getQuestionUserType();
        // Matches the dictionary row whose paramType is "questionUserType" and whose id equals the
        // question's type id.
        DictionaryBean questionUserType = DBUtil.getDictionaryService().queryBuilder()
                .where(DictionaryBeanDao.Properties.ParamType.eq("questionUserType"), DictionaryBeanDao.Properties.Id.eq(id))
                .unique();
        // The index is one-based, so the first row shows "1". The type falls back to "未知" when no
        // dictionary row matches or its name is null.
        helper.setText(R.id.index, String.valueOf(helper.getLayoutPosition() + 1))
                .setText(R.id.type, questionUserType == null ? "未知" : (questionUserType.getName() == null ? "未知" : questionUserType.getName()));

        QTQuestion question = QuestionUtils.getQuestion(item);

        //获取讲评数据
        List<LectureBean> detailAllList = DBUtil.getLectureService()
                .queryBuilder()
                .where(LectureBeanDao.Properties.QuestionId.eq(item.getQuestionId()),
                        LectureBeanDao.Properties.PublicType.in(1, 3)).list();
        if (detailAllList == null || detailAllList.size() == 0) {
            playIcon.setVisibility(View.GONE);
        } else {
            playIcon.setVisibility(View.VISIBLE);
        }

        // A question that cannot be built is hidden. Exceptions thrown while rendering are caught
        // and printed, so one bad question does not stop binding the list.
        try {
            if (question == null) {
                questionView.setVisibility(View.GONE);
            } else {
                // The answer flag is set before the question is handed to the view.
                question.setShowAnswer(true);
                questionView.setVisibility(View.VISIBLE);
                questionView.setQuestion(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
