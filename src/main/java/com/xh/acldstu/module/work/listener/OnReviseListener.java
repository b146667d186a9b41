/*
 * Single callback invoked with the id of the question to revise.
 */
package com.xh.acldstu.module.work.listener;

public interface OnReviseListener {

    void onRevise(String questionId);
}
