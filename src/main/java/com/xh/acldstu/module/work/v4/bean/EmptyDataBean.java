/*
 * Read-only view of one answer blank, copied field by field from a ResultV1 result record so
 * question widgets can read it through IEmptyData. A few fields stay writable after construction:
 * the board flag, correction state, existing-revision flag and answer-image layout.
 * QuestionDataBean builds these beans and later sets existRevise from handwriting data. Some
 * interface methods return fixed values instead of reading any field.
 */
package com.xh.acldstu.module.work.v4.bean;

import com.xh.acldstu.module.work.bean.ResultV1;
import com.pribelio.component.base.bean.PhotoResultBean;
import com.pribelio.widget.question.api.IEmptyData;

import java.util.List;

public class EmptyDataBean implements IEmptyData {

	/* ==============================构造函数================================= */

	public EmptyDataBean(ResultV1 data1) {
		studentWorkId = data1.getStudentWorkId();
		questionId = data1.getQuestionId();
		emptyIndex = data1.getNum();
		// Only areas 1, 2 and 3 are copied. Any other value leaves area at its default of 0, and
		// getArea then returns 0.
		switch (data1.getArea()) {
			case 1:
				area = 1;
				break;
			case 2:
				area = 2;
				break;
			case 3:
				area = 3;
				break;
		}
		showImage = data1.isShowImage();
		existDoing = data1.isDone();
		// This is only the starting value. QuestionDataBean may overwrite it through
		// setExistRevise once it knows which blanks have revision handwriting.
		existRevise = data1.getExistRevise();
		tchProof = data1.getTeacherProof();
		stuProof = data1.getStudentProof();
		writeScore = data1.getWriteScore();
		writeScoreText = data1.getWriteScoreText();
		emendState = data1.getEmendState();
		hasReEmend = data1.getHasReEmend();
		answerImgLeftMargin = data1.getAnswerImgLeftMargin();
		answerImgTopMargin = data1.getAnswerImgTopMargin();
		answerImgScale = data1.getAnswerImgScale();
		photoStuReply = data1.getPhotoStuReply();
	}

	/* ==============================数据字段================================= */
	private String studentWorkId;
	private String questionId;
	private int emptyIndex;
	private int area;
	private boolean showImage;
	private Boolean existDoing;
	private Boolean existRevise;
	private Integer tchProof;
	private Integer stuProof;
	private Double writeScore;
	private String writeScoreText;
	private int emendState;
	private int hasReEmend;
	private Integer answerImgLeftMargin;
	private Integer answerImgTopMargin;
	private Float answerImgScale;
	private List<PhotoResultBean> photoStuReply;

	/* ==============================接口实现================================= */

	@Override
	public String getAiKeyboardContent() {
		// Always null, because no keyboard content is held here.
		return null;
	}

	@Override
	public String getStudentWorkId() {
		return studentWorkId;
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

	/**
	 * Boxes the primitive field, so the result is never null, unlike the other Boolean getters.
	 */
	@Override
	public Boolean isShowImage() {
		return showImage;
	}

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}

	@Override
	public Boolean isExistDoing() {
		return existDoing;
	}

	@Override
	public Boolean isExistRevise() {
		return existRevise;
	}

	@Override
	public Integer getTchProof() {
		return tchProof;
	}

	@Override
	public Integer getStuProof() {
		return stuProof;
	}

	@Override
	public String getWriteScoreText() {
		return writeScoreText;
	}

	@Override
	public Double getWriteScore() {
		return writeScore;
	}

	/**
	 * Not set by the constructor. It stays null until setShowBoard is called, and
	 * QuestionDataBean.addAllEmptyData calls it but addReviseEmptyData does not.
	 */
	private Boolean isShowBoard;

	public void setShowBoard(Boolean showBoard) {
		isShowBoard = showBoard;
	}

	@Override
	public Boolean isShowBoard() {
		return isShowBoard;
	}

	@Override
	public Boolean isRestRevise() {
		// True only when hasReEmend is exactly 1. For example, 0 or 2 both give false.
		return hasReEmend == 1;
	}

	@Override
	public long getLastTopicScore() {
		// Always 0, because no previous score is kept here.
		return 0;
	}

	@Override
	public int getEmendState() {
		return emendState;
	}

	public void setEmendState(int state) {
		this.emendState = state;
	}

	@Override
	public Boolean isLocalRevise() {
		// Always false for blanks built from server results.
		return false;
	}

	public int getHasReEmend() {
		return hasReEmend;
	}

	public void setHasReEmend(int hasReEmend) {
		this.hasReEmend = hasReEmend;
	}

	/**
	 * Called by QuestionDataBean to set or reset the flag based on whether matching revision
	 * handwriting has non-empty content.
	 */
	public void setExistRevise(Boolean existRevise) {
		this.existRevise = existRevise;
	}

	@Override
	public Integer getAnswerImgLeftMargin() {
		return answerImgLeftMargin;
	}

	public void setAnswerImgLeftMargin(Integer answerImgLeftMargin) {
		this.answerImgLeftMargin = answerImgLeftMargin;
	}

	@Override
	public Integer getAnswerImgTopMargin() {
		return answerImgTopMargin;
	}

	public void setAnswerImgTopMargin(Integer answerImgTopMargin) {
		this.answerImgTopMargin = answerImgTopMargin;
	}

	@Override
	public Float getAnswerImgScale() {
		return answerImgScale;
	}

	public void setAnswerImgScale(Float answerImgScale) {
		this.answerImgScale = answerImgScale;
	}

	@Override
	public List<PhotoResultBean> getPhotoStuReply() {
		return photoStuReply;
	}

	public void setPhotoStuReply(List<PhotoResultBean> photoStuReply) {
		this.photoStuReply = photoStuReply;
	}
}
