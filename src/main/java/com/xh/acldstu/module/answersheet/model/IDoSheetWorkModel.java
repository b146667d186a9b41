package com.xh.acldstu.module.answersheet.model;

import com.xh.acldlib.http.RequestCallback;
import com.xh.acldlib.sheet.SheetWorkData;
import com.xh.acldlib.sheet.bean.SheetBean;
import com.xh.acldstu.module.answersheet.bean.DoWorkRecordBean;
import com.xh.acldstu.module.answersheet.bean.SubmitSheetWorkBean;

import java.util.List;
import java.util.Set;

/**
 * Contract for loading answer-card structures, storing the student's answers per work locally, and
 * submitting a finished answer card.
 */
public interface IDoSheetWorkModel {

    /**
     * 提交作业
     *
     * @param submitBean 作业实体
     * @param callback   后续处理回调
     */
    void submit(SubmitSheetWorkBean submitBean, final RequestCallback<String> callback);

    /**
     * OCR口算结果校对
     *
     * @param url      图片地址
     * @param callback 回调
     */
    void reqOcrkk(String url, final RequestCallback<String> callback);

    /**
     * 获取答题卡结构信息
     *
     * @param workId   作业ID
     * @param callback 回调
     */
    void getCardStructure(String sheetId, String workId, final RequestCallback<SheetBean> callback);

    /**
     * 获取答题卡结构信息
     *
     * @param workIds    作业ID集合
     * @param updateTime 更新时间（上次更新时间）
     * @param callback   回调
     */
    void getCardStructure(String sheetId, List<String> workIds, long updateTime, final RequestCallback<SheetBean> callback);

    /**
     * Reads the structure from the local cache only and makes no request. Returns null when
     * nothing usable is cached for workId.
     */
    SheetBean getCardStructureLocal(String workId);

    /**
     * 保存答题卡做题数据
     *
     * @param beans    做题数据列表
     * @param callback 回调
     */
    void saveWorkData(List<DoWorkRecordBean> beans, String workId, final RequestCallback<String> callback);

    /**
     * Returns the locally stored answer records for workId, one entry per record.
     */
    Set<DoWorkRecordBean> getLocalWorkData(String workId);

    /**
     * 获取本地保存的做题记录
     */
    Set<SheetWorkData> getSheetWorkData(String workId);

    /**
     * 本地是否有做题记录
     */
    boolean hasSheetData(String workId);

    /**
     * 获取SubmitSheetWorkBean
     */
    SubmitSheetWorkBean getSubmitSheetWorkData(String workId, String sheetId);
}
