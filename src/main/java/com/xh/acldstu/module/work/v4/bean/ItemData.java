/*
 * Holds one list item on a work screen: a resource plus its question data, work ID and display
 * flags. The item is built from the resource alone, and every other value is filled in later
 * through setters.
 */
package com.xh.acldstu.module.work.v4.bean;

import com.xh.acldstu.module.homework.solve.ResourceBean;
import com.pribelio.widget.question.api.IQuestionData;

import java.io.Serializable;

public class ItemData implements Serializable {
	private static final long serialVersionUID = -1L;
	private ResourceBean info;
	private IQuestionData initData;
	private String workId;
	private boolean showLecture;
	private boolean haveRevise;
	/**
	 * Three states: null until setExpand is called, then true or false. Callers can therefore tell
	 * "never set" apart from "collapsed".
	 */
	private Boolean isExpand = null;

	public ItemData(ResourceBean info) {
		this.info = info;
	}

	public ResourceBean getInfo() {
		return info;
	}

	public IQuestionData getInitData() {
		return initData;
	}

	public void setInitData(IQuestionData initData) {
		this.initData = initData;
	}

	public String getWorkId() {
		return workId;
	}

	public void setWorkId(String workId) {
		this.workId = workId;
	}

	public boolean isShowLecture() {
		return showLecture;
	}

	public void setShowLecture(boolean showLecture) {
		this.showLecture = showLecture;
	}

	public boolean isHaveRevise() {
		return haveRevise;
	}

	public void setHaveRevise(boolean haveRevise) {
		this.haveRevise = haveRevise;
	}

	public Boolean isExpand() {
		return isExpand;
	}

	public void setExpand(Boolean expand) {
		isExpand = expand;
	}

	/**
	 * 资源是否为可选，无资源时为否
	 */
	public boolean isOptional() {
		// Guards against a null resource before delegating to the resource's own isOptional.
		return info != null && info.isOptional();
	}
}
