/*
 * Stores one piece of handwriting or text for a blank, keyed by work key, question ID, blank
 * index, area and handwriting type. It is persisted through the greenDAO handwriting service that
 * DBUtil returns. The static helpers convert any IHandwriting into this concrete type before
 * saving. They also run fixed queries: handwriting for one question across several work keys,
 * area-1 handwriting for several questions, whether revision (area 3) content exists, and the
 * single MP handwriting record. Instances also serve directly as IHandwriting for the question
 * widgets.
 */
package com.xh.acldstu.module.work.v4.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.HandwritingBeanDao;
import com.pribelio.widget.question.api.IHandwriting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手写数据
 */
public class HandwritingBean implements IHandwriting {

	/* ===============================构造函数================================ */

	public HandwritingBean() {
		// Stamps the creation time. Loaded or copied instances get their time from the stored
		// value or the source instead.
		modifyTime = System.currentTimeMillis();
	}

	/**
	 * Copies every IHandwriting field but not id, so the copy keeps a null id.
	 */
	public HandwritingBean(IHandwriting handwriting) {
		workKey = handwriting.getWorkKey();
		questionId = handwriting.getQuestionId();
		emptyIndex = handwriting.getEmptyIndex();
		area = handwriting.getArea();
		handwritingType = handwriting.getHandwritingType();
		content = handwriting.getContent();
		modifyTime = handwriting.getModifyTime();
		contentType = handwriting.getContentType();
		contentUrl = handwriting.getContentUrl();
		handwritingBgUrl = handwriting.getHandwritingBgUrl();
		contentWidth = handwriting.getContentWidth();
		contentHeight = handwriting.getContentHeight();
		versionTag = handwriting.getVersionTag();
		userId = handwriting.getUserId();
		workId = handwriting.getWorkId();
		ocrResult = handwriting.getOcrResult();
	}

	/* ===============================数据字段================================ */

	private Long id;
	@Expose
	private String workKey = "";                 //作答key
	@Expose
	private String questionId = "";              //试题ID
	@Expose
	private int emptyIndex;                      //空序号
	@Expose
	private int area;                            //空区域
	@Expose
	private int  handwritingType;                //手写类型
	@Expose
	private String content;                      //文本内容
	private long modifyTime = System.currentTimeMillis();  //修改时间
	/**********以下字段是手写部分字段，与IHandwriting部分字段含义一样******************************/
	private Integer contentType;                 //题目中内容区域内容类型，1为线条
	private String contentUrl;                   //图片类型题目图片地址
	private String handwritingBgUrl;             //手写背景图地址
	private Integer contentWidth;                //题目中内容区域宽
	private Integer contentHeight;               //题目中内容区域高
	private String versionTag;                   //手写内容版本号
	private String userId;                       //手写内容对应的用户Id
	private String workId;                       //对应的作业id
	/******************************************************************************************/
	private String   ocrResult;                 //文字识别结果

	/* ===============================接口实现================================ */

	@Override
	public String getWorkKey() {
		return workKey;
	}

	@Override
	public String getQuestionId() {
		return questionId;
	}

	@Override
	public int getEmptyIndex() {
		return emptyIndex;
	}

	@Override
	public int getArea() {
		return area;
	}

	@Override
	public int getHandwritingType() {
		return handwritingType;
	}

	@Override
	public String getContent() {
		return content;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setWorkKey(String workKey) {
		this.workKey = workKey;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setEmptyIndex(int emptyIndex) {
		this.emptyIndex = emptyIndex;
	}

	public void setArea(int area) {
		this.area = area;
	}

	public void setHandwritingType(int handwritingType) {
		this.handwritingType = handwritingType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 保存手写
	 */
	public static void saveHandwriting(List<IHandwriting> handwritingData) {
		// A null or empty list does nothing. Every element is wrapped in a new HandwritingBean
		// because the service stores this concrete type.
		if (handwritingData != null && handwritingData.size() > 0) {
			List<HandwritingBean> list = new ArrayList<>(handwritingData.size());
			for (IHandwriting handwriting : handwritingData) {
				list.add(new HandwritingBean(handwriting));
			}
			DBUtil.getHandwritingService().insertOrUpdate(list);
		}
	}

	/**
	 * 查询手写
	 */
	public static List<HandwritingBean> queryHandwriting(String questionId, String... workKeys) {
		// Returns null, not an empty list, when no work keys are given or questionId is empty.
		// Otherwise it matches rows whose work key is any of the given keys and whose question ID
		// is equal to questionId.
		if (workKeys != null && workKeys.length > 0 && !TextUtils.isEmpty(questionId)) {
			List<HandwritingBean> list = DBUtil.getHandwritingService().queryBuilder().
					where(HandwritingBeanDao.Properties.WorkKey.in(Arrays.asList(workKeys)),
							HandwritingBeanDao.Properties.QuestionId.eq(questionId)).list();
			return list;
		} else {
			return null;
		}
	}

	public static List<HandwritingBean> queryHandwriting(List<String> questionIds, String workKey) {
		// Performs no argument checks and always restricts the query to area 1.
		List<HandwritingBean> list = DBUtil.getHandwritingService().queryBuilder().
				where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
						HandwritingBeanDao.Properties.QuestionId.in(questionIds),
						HandwritingBeanDao.Properties.Area.eq(1)).list();
		return list;
	}

	/**
	 * * 查询是否有订正批注
	 *
	 * @param workKey
	 * @param questionId
	 */
	public static boolean isHaveRevise(String workKey, String questionId) {
		// Returns false when either key is null. Otherwise it looks at area-3 rows and returns
		// true as soon as one has non-empty content, so rows with empty content count as no
		// revision.
		if (null != workKey && null != questionId) {
			List<HandwritingBean> handwritingData = DBUtil.getHandwritingService().queryBuilder()
					.where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
							HandwritingBeanDao.Properties.QuestionId.eq(questionId),
							HandwritingBeanDao.Properties.Area.eq(3)).list();
			if (null != handwritingData && handwritingData.size() > 0) {
				for (HandwritingBean handwritingBean : handwritingData) {
					if (null != handwritingBean && !TextUtils.isEmpty(handwritingBean.getContent())) {
						return true;
					}
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 读取MP手写数据
	 */
	public static HandwritingBean readMpHandwriting(String workKey) {
		if (workKey == null) return null;
		// The record is located by the fixed MP question ID, area 1, blank index 0 and handwriting
		// type 3.
		List<HandwritingBean> list = DBUtil.getHandwritingService().queryBuilder().
				where(HandwritingBeanDao.Properties.WorkKey.eq(workKey),
						HandwritingBeanDao.Properties.QuestionId.eq("MP_HANDWRITING_QUESTION_ID"),
						HandwritingBeanDao.Properties.Area.eq(1),
						HandwritingBeanDao.Properties.EmptyIndex.eq(0),
						HandwritingBeanDao.Properties.HandwritingType.eq(3)).
				list();
		// If several rows match, only the first one the query returns is used.
		return (list != null && list.size() > 0) ? list.get(0) : null;
	}

	@Override
	public long getModifyTime() {
		return modifyTime;
	}

	@Override
	public Integer getContentType() {
		return contentType;
	}

	@Override
	public String getContentUrl() {
		return contentUrl;
	}

	@Override
	public String getHandwritingBgUrl() {
		return handwritingBgUrl;
	}

	@Override
	public Integer getContentWidth() {
		return contentWidth;
	}

	@Override
	public Integer getContentHeight() {
		return contentHeight;
	}

	@Override
	public String getVersionTag() {
		// Returns an empty string in place of null, so callers can compare version tags without a
		// null check.
		return versionTag == null ? "" : versionTag;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public String getWorkId() {
		return workId;
	}

	@Override
	public boolean isStroke() {
		// Per the field note, type 1 means strokes. A null type or any other value gives false.
		return  contentType != null && contentType == 1;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setContentType(Integer contentType) {
		this.contentType = contentType;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public void setHandwritingBgUrl(String handwritingBgUrl) {
		this.handwritingBgUrl = handwritingBgUrl;
	}

	public void setContentWidth(Integer contentWidth) {
		this.contentWidth = contentWidth;
	}

	public void setContentHeight(Integer contentHeight) {
		this.contentHeight = contentHeight;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	@Override
	public String getOcrResult() {
		return ocrResult;
	}

	@Override
	public void setOcrResult(String result) {
		this.ocrResult = result;
	}
}
