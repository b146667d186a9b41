/*
 * Bundles a list of item entities with a map of handwriting results keyed by string, as passed to
 * the constructor.
 */
package com.xh.acldstu.module.work.bean;

import com.xh.acldstu.bean.ItemEntity;
import com.pribelio.widget.question.api.IHandwriting;

import java.util.List;
import java.util.Map;

public class SubmitResponse {

    private List<ItemEntity> itemEntities;
    private Map<String, IHandwriting> haveReviseResultMap;

    /**
     * Both references are stored as given, with no copy and no null check, so later changes to the
     * caller's list or map are visible here.
     */
    public SubmitResponse(List<ItemEntity> itemEntities, Map<String, IHandwriting> haveReviseResultMap) {
        this.itemEntities = itemEntities;
        this.haveReviseResultMap = haveReviseResultMap;
    }

    public List<ItemEntity> getItemEntities() {
        return itemEntities;
    }

    public void setItemEntities(List<ItemEntity> itemEntities) {
        this.itemEntities = itemEntities;
    }

    public Map<String, IHandwriting> getHaveReviseResultMap() {
        return haveReviseResultMap;
    }

    public void setHaveReviseResultMap(Map<String, IHandwriting> haveReviseResultMap) {
        this.haveReviseResultMap = haveReviseResultMap;
    }
}
