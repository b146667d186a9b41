/*
 * Keeps a student's answer-sheet work in step between the server and the local database. It
 * fetches sheet structures over HTTP and caches them as AnswerSheetBean rows, stores per-question
 * answers as DoWorkRecordBean rows, and submits the finished work. getCardStructure falls back to
 * the cached rows when the server returns an empty body, while getCardStructureLocal reads only
 * the cache. Answers enter through saveWorkData, which merges them into existing rows by key id,
 * and leave through getSheetWorkData for display or getSubmitSheetWorkData for submission. Network
 * results reach callers only through the RequestCallback passed in.
 */
package com.xh.acldstu.module.answersheet.model.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.acldlib.http.HTTPRequest;
import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.sheet.SheetWorkData;
import com.xh.acldlib.sheet.bean.SheetBean;
import com.xh.acldlib.sheet.bean.SheetQuestionType;
import com.xh.acldlib.utils.GlJsonUtil;
import com.xh.acldlib.utils.Utils;
import com.xh.acldstu.common.db.DBUtil;
import com.xh.acldstu.greendao.AnswerSheetBeanDao;
import com.xh.acldstu.greendao.DoWorkRecordBeanDao;
import com.xh.acldstu.module.XhStuApplication;
import com.xh.acldstu.module.answersheet.bean.AnswerSheetBean;
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean;
import com.xh.acldstu.module.answersheet.bean.SheetRequestBean;
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean;
import com.xh.acldstu.module.answersheet.common.SheetDataHelper;
import com.xh.acldstu.module.answersheet.model.IDoSheetWorkModel;
import com.xh.acldstu.module.minefragment.utils.WorkNoticeUtil;
import com.xh.acldstu.module.work.utils.DataUtils;
import com.xh.acldstu.utils.CommonUtil;
import com.xh.xhcore.common.util.JsonUtil;
import com.pribelio.component.base.log.LogManager;
import com.pribelio.widget.question.ai.bean.AiOcrResult;
import com.pribelio.widget.question.ai.bean.AiScoreOcrResult;
import com.pribelio.widget.question.ai.bean.Block;
import com.pribelio.widget.question.ai.bean.Line;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoSheetWorkModel implements IDoSheetWorkModel {

	/**
	 * 提交作业
	 *
	 * @param submitBean 作业实体
	 * @param callback   后续处理回调
	 */
	@Override
	public void submit(final SubmitSheetWorkBean submitBean, final RequestCallback<String> callback) {

		// The path embeds the current user's id from the application, so the PUT submits under
		// whoever is logged in; submitBean is sent as the request body parameters.
		String url = String.format("/v1/s/scanWorks/users/%s/submit/", XhStuApplication.getXhApplication().getUserIdStr());

		HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.PUT)
				.setParams(submitBean)
				.sendRequest(new HTTPRequest.ICallback() {
					@Override
					public void onSuccess(String str) {
						// On success the raw response is logged under the student work id and the
						// local work type for that id is set to 15. The callback runs before the
						// work notice is removed, so a caller reacting to success still sees the
						// notice present.
						LogManager.Companion.getInstance().write(submitBean.getStudentWorkId(), "答题卡上交成功==>str：" + str);
						CommonUtil.setCurrentDoWorkType(submitBean.getStudentWorkId(), 15);

						callback.callbackSuccess(str);
						WorkNoticeUtil.Companion.removeWorkNoticeForWork();
					}

					@Override
					public void onFailed(int code, String msg, String httpMsg) {
						// Failures are logged and forwarded with the server code, message and HTTP
						// message plus a fixed description, so callers can tell which request
						// failed.
						LogManager.Companion.getInstance().write(submitBean.getStudentWorkId(), "答题卡上交失败：code：" + code + "，msg：" + msg + "，httpMsg：" + httpMsg);

						callback.callbackFail(code, msg, httpMsg, "上交答题卡作业接口失败");
					}
				});
	}


	/**
	 * OCR口算结果校对
	 *
	 * @param url      图片地址
	 * @param callback 回调
	 */
	@Override
	public void reqOcrkk(String url, final RequestCallback<String> callback) {

		String path = String.format("/api/v1/pub/ai/student/%s/ai/ocr/kk", XhStuApplication.getXhApplication().getUserIdStr());

		// A GET with url, type 1 and ocrType 1; the timeout is 120 * 1000 ms, i.e. 120 seconds.
		HTTPRequest.Companion.of(path, HTTPRequest.RequestMethod.GET)
				.putParams("url", url)
				.putParams("type", 1)
				.putParams("ocrType", 1)
				.setTimeOut(120 * 1000)
				.sendRequest(new HTTPRequest.ICallback() {
					@Override
					public void onSuccess(String str) {

						// The body is reduced to plain text before reaching the caller, so an
						// unparsable body arrives as a successful empty string rather than through
						// callbackFail.
						callback.callbackSuccess(handleWithOcrkkProofResult(str));
					}

					@Override
					public void onFailed(int code, String msg, String httpMsg) {
						callback.callbackFail(code, msg, httpMsg, "ocr识别失败");
					}
				});
	}

	/**
	 * Flattens the OCR response into one line of text: every non-empty line text of every block,
	 * in order, joined by single spaces.
	 */
	private String handleWithOcrkkProofResult(String str) {
		AiOcrResult result = JsonUtil.parseObject(str, AiOcrResult.class);
		if (null == result) {
			return "";
		}

		// The ocrResult field carries a second JSON document, so it is parsed again into
		// AiScoreOcrResult.
		AiScoreOcrResult aiScoreOcrResult = JsonUtil.parseObject(result.getOcrResult(), AiScoreOcrResult.class);
		StringBuilder stringBuilder = new StringBuilder();
		// Any exception during the walk, including a null parsed result, read result or block
		// list, makes the whole method return an empty string instead of partial text.
		try {
			List<Block> blocks = aiScoreOcrResult.getReadResult().getBlocks();
			for (Block block : blocks) {
				List<Line> lines = block.getLines();
				for (Line line : lines) {
					if (!TextUtils.isEmpty(line.getText())) {
						stringBuilder.append(line.getText());
						stringBuilder.append(" ");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Example: lines "3+4=7", "" and "5-2=3" build "3+4=7 5-2=3 " and the trim drops the
		// trailing space.
		return stringBuilder.toString().trim();
	}


	/**
	 * 获取答题卡结构信息
	 *
	 * @param workId   作业ID
	 * @param callback 回调
	 */
	@Override
	public void getCardStructure(String sheetId, String workId, final RequestCallback<SheetBean> callback) {

		// The cached row comes from queryAnswerBeans, newest UpdateTime first; with no cache the
		// update time is 0.
		AnswerSheetBean answerSheetBean = queryAnswerBean(workId);
		long updateTime = answerSheetBean != null ? answerSheetBean.getUpdateTime() : 0;

		List<String> workIdList = new ArrayList<>();
		workIdList.add(workId);

		getCardStructure(sheetId, workIdList, updateTime, callback);
	}

	@Override
	public SheetBean getCardStructureLocal(String workId) {
		// This query has no ordering, so with several rows for the workId the one taken is
		// whichever the database returns first.
		List<AnswerSheetBean> list = DBUtil.getAnswerSheetBeanService().queryBuilder().where(AnswerSheetBeanDao.Properties.WorkId.eq(workId)).list();
		if (Utils.isListEmpty(list)) return null;


		AnswerSheetBean answerSheetBean = list.get(0);
		if (answerSheetBean==null)return  null;
		Gson gson = new Gson();
		// The cached sheet JSON is turned back into a SheetRequestBean; null JSON or a null result
		// ends with null rather than an exception.
		SheetRequestBean requestBean = gson.fromJson(answerSheetBean.getSheetJson(), new TypeToken<SheetRequestBean>() {
		}.getType());
		if (requestBean == null) return null;
		return SheetDataHelper.INSTANCE.performToSheetBean(requestBean);
	}

	/**
	 * 获取答题卡结构信息
	 *
	 * @param workIdList 作业ID集合
	 * @param updateTime 更新时间（上次更新时间）
	 * @param callback   回调
	 */
	@Override
	public void getCardStructure(String sheetId, List<String> workIdList, long updateTime, final RequestCallback<SheetBean> callback) {
		// An empty id list fails at once through the callback and sends no request.
		if (Utils.isListEmpty(workIdList)) {
			if (callback != null) {
				callback.callbackFail("作业id不能为空");
			}
			return;
		}

		// Ids are comma-joined for the query, e.g. ["a", "b"] becomes "a,b".
		String workIds = TextUtils.join(",", workIdList);

		long curUpdateTime = 0;

		String url = String.format("/v1/t/scanWorks/works/", XhStuApplication.getXhApplication().getUserIdStr());

		HTTPRequest.Companion.of(url, HTTPRequest.RequestMethod.GET)
				.putParams("workIds", workIds)
				.putParams("updateTime", curUpdateTime)
				.sendRequest(new HTTPRequest.ICallback() {
					@Override
					public void onSuccess(String str) {
						// An empty body falls back to the newest cached sheet among the requested
						// ids; only the first row is converted.
						if (TextUtils.isEmpty(str)) {
							// 接口无数据时使用本地缓存的答题卡
							List<AnswerSheetBean> list = queryAnswerBeans(workIdList);

							if (!Utils.isListEmpty(list)) {

								SheetRequestBean jsonToModel = GlJsonUtil.getJsonToModel(list.get(0).getSheetJson(), new TypeToken<SheetRequestBean>() {
								});
								if (jsonToModel != null) {
									String curSheetId = sheetId;
									// A null or empty sheetId is normalised to "" before
									// conversion.
									if (TextUtils.isEmpty(curSheetId)) {
										curSheetId = "";
									}
									if (callback != null) {
										SheetBean bean = SheetDataHelper.INSTANCE.performSheetRequestBeanToSheetBean(curSheetId, jsonToModel);
										callback.callbackSuccess(bean);
									}
								} else if (callback != null) {
									callback.callbackFail("没有找到答题卡");
								}
							} else if (callback != null) {
								callback.callbackFail("没有找到答题卡");
							}
						} else {
							// A non-empty body is read as a list of sheets; a list that parses as
							// empty or null is reported as a JSON failure.
							List<SheetRequestBean> jsonToModel = GlJsonUtil.getJsonToModel(str, new TypeToken<List<SheetRequestBean>>() {
							});
							if (!Utils.isListEmpty(jsonToModel)) {
								Gson gson = new Gson();

								List<String> workIds = new ArrayList<>();
								List<AnswerSheetBean> list = new ArrayList<>();
								for (SheetRequestBean bean : jsonToModel) {
									workIds.add(bean.getWorkId());

									// The row id is left null, while workId, update time, the full
									// sheet JSON and the subjective answers are copied from each
									// returned sheet.
									list.add(new AnswerSheetBean(null,
											bean.getWorkId(),
											bean.getUpdateTime(),
											gson.toJson(bean),
											bean.getSubjectiveTopicAnswers()
									));
								}

								// Existing rows for the returned ids are deleted before insertion,
								// so each work id keeps only the freshly downloaded sheet.
								List<AnswerSheetBean> deleteList = queryAnswerBeans(workIds);
								if (!Utils.isListEmpty(deleteList)) {
									DBUtil.getAnswerSheetBeanService().delete(deleteList);
								}

								DBUtil.getAnswerSheetBeanService().insertOrUpdate(list);

								if (callback != null) {
									// Only the first returned sheet is converted and handed to the
									// callback, even when several ids were requested.
									SheetBean bean = SheetDataHelper.INSTANCE.performSheetRequestBeanToSheetBean(sheetId != null ? sheetId : "", jsonToModel.get(0));
									callback.callbackSuccess(bean);
								}
							} else if (callback != null) {
								callback.callbackFail("没有找到答题卡，解析Json失败");
							}
						}
					}

					@Override
					public void onFailed(int code, String msg, String httpMsg) {
						LogManager.Companion.getInstance().writeException("获取答题卡详情接口失败：code：" + code + "，msg：" + msg + "，httpMsg：" + httpMsg);

						if (callback != null) {
							callback.callbackFail(code, msg, httpMsg, "获取答题卡详情接口失败");
						}
					}
				});
	}

	/**
	 * 保存答题卡做题数据
	 *
	 * @param beans    做题数据列表
	 * @param callback 回调
	 */
	@Override
	public void saveWorkData(List<DoWorkRecordBean> beans, String workId, final RequestCallback<String> callback) {

		// With no stored records for the workId the incoming beans are inserted as they are;
		// otherwise they are merged by key id.
		List<DoWorkRecordBean> list = DBUtil.getDoWorkRecordBeanService().queryBuilder().where(DoWorkRecordBeanDao.Properties.WorkId.eq(workId)).list();
		if (Utils.isListEmpty(list)) {
			LogManager.Companion.getInstance().write(workId, "saveWorkData()，本地数据为空的保存答题卡做题数据：" + new Gson().toJson(beans));

			DBUtil.getDoWorkRecordBeanService().insertOrUpdate(beans);
		} else {

			List<DoWorkRecordBean> dataList = new ArrayList<>();

			// Stored records are indexed by key id; if two share a key, the later one in the list
			// is the one updated.
			Map<String, DoWorkRecordBean> beanMap = new HashMap<>();
			for (DoWorkRecordBean bean : list) {
				beanMap.put(bean.getKeyId(), bean);
			}

			// A matching record keeps its identity and gets the answer, handwriting, photo,
			// question type, correction, auxiliary and OCR fields overwritten. A bean with no
			// match is added as a new record. Stored records absent from beans are left untouched.
			for (DoWorkRecordBean bean : beans) {
				DoWorkRecordBean dataBean = beanMap.get(bean.getKeyId());
				if (dataBean != null) {
					dataBean.setStuAnswer(bean.getStuAnswer());
					dataBean.setHandwritingContent(bean.getHandwritingContent());
					dataBean.setPhotoJson(bean.getPhotoJson());
					dataBean.setQType(bean.getQType());
					dataBean.setStuEmendAnswer(bean.getStuEmendAnswer());
					dataBean.setAuxiliary(bean.getAuxiliary());
					dataBean.setOcrText(bean.getOcrText());

					dataList.add(dataBean);
				} else {
					dataList.add(bean);
				}
			}

			// dataList is empty only when beans is empty, in which case nothing is written and the
			// fact is logged.
			if (!dataList.isEmpty()) {
				LogManager.Companion.getInstance().write(workId, "saveWorkData()保存答题卡做题数据：" + new Gson().toJson(dataList));

				DBUtil.getDoWorkRecordBeanService().insertOrUpdate(dataList);
			} else {
				LogManager.Companion.getInstance().write(workId, "saveWorkData()，beans为空的，没有插入表中");
			}
		}

		// The write is synchronous and this method has no failure path, so the callback always
		// receives success with an empty string.
		if (callback != null) {
			callback.callbackSuccess("");
		}
	}

	@Override
	public Set<DoWorkRecordBean> getLocalWorkData(String workId) {
		// An empty workId is logged and yields null, not an empty set, so callers must handle
		// null.
		if (TextUtils.isEmpty(workId)) {
			LogManager.Companion.getInstance().writeException("获取答题卡本地做题数据，作业ID为null");
			return null;
		}

		List<DoWorkRecordBean> list = DBUtil.getDoWorkRecordBeanService().queryBuilder().where(DoWorkRecordBeanDao.Properties.WorkId.eq(workId)).list();
		// The HashSet collapses records that DoWorkRecordBean's equals treats as the same.
		return new HashSet<>(list);
	}

	@Override
	public boolean hasSheetData(String workId) {
		boolean has = false;
		// True only when the workId has at least one stored answer record.
		Set<DoWorkRecordBean> dataSet = getLocalWorkData(workId);
		if (!Utils.isListEmpty(dataSet)) {
			has = true;
		}
		return has;
	}

	/**
	 * Returns the newest cached sheet row for one workId, or null when none is cached.
	 */
	private AnswerSheetBean queryAnswerBean(String workId) {
		List<String> answerWorkIdList = new ArrayList<>();
		answerWorkIdList.add(workId);

		List<AnswerSheetBean> list = queryAnswerBeans(answerWorkIdList);
		return Utils.isListEmpty(list) ? null : list.get(0);
	}

	/**
	 * Rows come back newest UpdateTime first, so callers that take index 0 get the latest sheet.
	 */
	private List<AnswerSheetBean> queryAnswerBeans(List<String> workIdList) {
		List<AnswerSheetBean> list = DBUtil.getAnswerSheetBeanService().queryBuilder()
				.where(AnswerSheetBeanDao.Properties.WorkId.in(workIdList))
				.orderDesc(AnswerSheetBeanDao.Properties.UpdateTime)
				.list();
		return list;
	}

	@Override
	public Set<SheetWorkData> getSheetWorkData(String workId) {

		Set<SheetWorkData> dataSet = new HashSet<>();

		Set<DoWorkRecordBean> localSet = getLocalWorkData(workId);
		if (!Utils.isListEmpty(localSet)) {

			for (DoWorkRecordBean beanSet : localSet) {
				// ARTS、COMPLETION_WRITE 题型的答案通过 DataUtils.readString 读取实际内容
				if (beanSet.getQuestionType() == SheetQuestionType.ARTS || beanSet.getQuestionType() == SheetQuestionType.COMPLETION_WRITE) {
					String stuAnswer = DataUtils.readString(beanSet.getStuAnswer());
                    if (!TextUtils.isEmpty(stuAnswer)) {
                        beanSet.setStuAnswer(stuAnswer);
                    }
                }

				// 订正
				if (beanSet.getStuRevise() != null && !"".equals(beanSet.getStuRevise())) {
					String stuRevise = DataUtils.readString(beanSet.getStuRevise());
                    if (!TextUtils.isEmpty(stuRevise)) {
                        beanSet.setStuEmendAnswer(stuRevise);
                    }

                }
			}

			dataSet.addAll(localSet);
		}
		return dataSet;
	}

	/**
	 * Unlike getSheetWorkData, this returns the stored records without the readString conversions;
	 * an empty workId gives an empty set.
	 */
	public Set<SheetWorkData> getSubmitSheetWorkData(String workId) {

		Set<SheetWorkData> dataSet = new HashSet<>();

		Set<DoWorkRecordBean> localSet = getLocalWorkData(workId);
		if (!Utils.isListEmpty(localSet)) {

			dataSet.addAll(localSet);
		}
		return dataSet;
	}

	@Override
	public SubmitSheetWorkBean getSubmitSheetWorkData(String workId, String sheetId) {

		// The raw records, workId and sheetId go to SheetDataHelper, which builds the bean that
		// submit sends.
		Set<SheetWorkData> dataSet = getSubmitSheetWorkData(workId);

		return SheetDataHelper.INSTANCE.performWorkDataToSubmitSheetWorkBean(dataSet, workId, sheetId);
	}
}
