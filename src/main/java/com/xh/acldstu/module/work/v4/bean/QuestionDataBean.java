/*
 * Bundles a question's topic, its answer blanks and its handwriting for the question widgets. It
 * also keeps each blank's "revision exists" flag in line with the handwriting. Setting handwriting
 * builds a set of keys for handwriting items with non-empty content. Each area-2 blank's flag is
 * then recomputed by looking up a key built from the blank's own fields. Blanks are added from a
 * SparseArray of results, and when the key set already exists, matching blanks are marked. The
 * calls can therefore come in either order. The statistics getters always return null.
 */
package com.xh.acldstu.module.work.v4.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.xh.acldstu.module.work.bean.ResultV1;
import com.xh.acldstu.module.work.bean.ShowBoardsBean;
import com.xh.acldstu.module.work.bean.TopicV1;
import com.xh.acldstu.module.work.utils.DBUtils;
import com.pribelio.widget.question.api.IEmptyData;
import com.pribelio.widget.question.api.IHandwriting;
import com.pribelio.widget.question.api.IQuestionData;
import com.pribelio.widget.question.api.IQuestionStatistics;
import com.pribelio.widget.question.api.ITopicData;
import com.pribelio.widget.question.utils.HandwritingMergeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 试题数据
 */
public class QuestionDataBean implements IQuestionData {
	private ITopicData topicData;
	private List<IEmptyData> emptyData;
	private List<IHandwriting> handwriting;
	/**
	 * Holds keys from HandwritingMergeUtils.getKey, built from work key, question ID, blank index,
	 * area and handwriting type. It is null until setHandwriting receives a non-empty list.
	 */
	private Set<String> existReviseSet;//存在订正批注试题Key

	public QuestionDataBean() {
	}

	@Override
	public ITopicData getTopicData() {
		return topicData;
	}

	@Override
	public List<IEmptyData> getEmptyData() {
		return emptyData;
	}

	@Override
	public List<IHandwriting> getHandwriting() {
		return handwriting;
	}

	@Override
	public IQuestionStatistics getAllCorrectReviseStatistics() {
		return null;
	}

	@Override
	public List<IQuestionStatistics> getAllCorrectStatistics() {
		return null;
	}

	public void setTopicData(TopicV1 topicData) {
		this.topicData = topicData;
	}

	public void setHandwriting(List<HandwritingBean> handwriting) {
		// The input is copied into this bean's own list, so later changes to the caller's list are
		// not seen. A null or empty input clears the handwriting but leaves existReviseSet and the
		// blank flags as they were.
		if (handwriting != null && handwriting.size() > 0) {
			if (this.handwriting == null) {
				this.handwriting = new ArrayList<>();
			} else {
				this.handwriting.clear();
			}
			this.handwriting.addAll(handwriting);
			updateExistReviseState();
			// With onlyExistState false, every EmptyDataBean in area 2 is reset. Blanks with no
			// matching handwriting get false, not just left unchanged.
			updateEmptyExistReviseState(existReviseSet, false);
		} else {
			this.handwriting = null;
		}
	}

	/**
	 * 更新所有存在订正的Key集合
	 */
	private void updateExistReviseState() {
		if (this.handwriting != null && this.handwriting.size() > 0) {
			existReviseSet = new HashSet<>();
			for (IHandwriting handwriting : this.handwriting) {
				// Handwriting with empty or null content adds no key, so it does not count as a
				// revision.
				if (!TextUtils.isEmpty(handwriting.getContent())) {
					existReviseSet.add(HandwritingMergeUtils.getKey(handwriting.getWorkKey(),
							handwriting.getQuestionId(), handwriting.getEmptyIndex(), handwriting.getArea(),
							handwriting.getHandwritingType()));
				}
			}
		} else {
			existReviseSet = null;
		}
	}

	/**
	 * 设置空订正状态
	 *
	 * @param existReviseSet 存在订正集合
	 * @param onlyExistState 是否只把存在订正的项设为已订正
	 */
	private void updateEmptyExistReviseState(Set<String> existReviseSet, boolean onlyExistState) {
		if (emptyData != null && emptyData.size() > 0) {
			for (IEmptyData emptyBean : emptyData) {
				if (emptyBean.getArea() == 2) {
					// The key is always built with area 2 and handwriting type 2. Only handwriting
					// stored with both of those values can mark a blank.
					String key = HandwritingMergeUtils.getKey(emptyBean.getStudentWorkId(), emptyBean.getQuestionId(), emptyBean.getEmptyIndex(), 2, 2);
					boolean isExist = existReviseSet != null && existReviseSet.contains(key);
					if (onlyExistState) {
						// Only EmptyDataBean instances can be updated, because IEmptyData offers
						// no setter. Other implementations are skipped.
						if (isExist && emptyBean instanceof EmptyDataBean) { //只更新存在订正的项
							((EmptyDataBean) emptyBean).setExistRevise(true);
						}
					} else {
						if (emptyBean instanceof EmptyDataBean) {
							((EmptyDataBean) emptyBean).setExistRevise(isExist);
						}
					}
				}
			}
		}
	}

	/**
	 * 添加所有空数据
	 */
	public void addAllEmptyData(SparseArray<ResultV1> resultData, Map<String, ShowBoardsBean> showBoardsMap) {
		if (resultData != null && resultData.size() > 0) {
			if (emptyData == null) {
				emptyData = new ArrayList<>();
			}
			int size = resultData.size();
			for (int i = 0; i < size; i++) {
				ResultV1 result = resultData.valueAt(i);
				if (result != null) {
					// True only when the map holds an entry under the key built from the result's
					// student work ID, topic ID and blank number. A null or empty map gives false.
					boolean showBoard = showBoardsMap != null && !showBoardsMap.isEmpty() &&
							showBoardsMap.get(DBUtils.getShowBoardTopicKey(result.getStudentWorkId(), result.getTopicId(), result.getNum())) != null;
					EmptyDataBean resultToEmptyData = new EmptyDataBean(result);
					resultToEmptyData.setShowBoard(showBoard);
					emptyData.add(resultToEmptyData);
				}
			}
			// Marks only the blanks that match; the rest keep the revision flag they got from
			// ResultV1. Blanks added earlier are checked again, and those that match are set to
			// true again.
			if (existReviseSet != null && existReviseSet.size() > 0) {
				updateEmptyExistReviseState(existReviseSet, true);
			}
		}
	}

	/**
	 * 添加订正空数据
	 */
	public void addReviseEmptyData(ResultV1 resultData) {
		if (resultData == null) return;
		if (emptyData == null) {
			emptyData = new ArrayList<>();
		}
		// Unlike addAllEmptyData, this sets no board flag, so isShowBoard stays null. It also does
		// not check the new blank against existReviseSet.
		emptyData.add(new EmptyDataBean(resultData));
	}
}
