package com.xh.acldlib.widget.linechart;

/**
 * 子图touch
 * <p>
 * &#064;ClassName  IDataStatisticChildTouchListener
 */
public interface IDataStatisticChildTouchListener {
    
    /**
     * 触碰表中数据回调
     */
    void onTouchChart(boolean touchEvent);
    
}
