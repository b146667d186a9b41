/*
 * Adapts a question's score and a numeric marking code into the IResult form that score
 * calculation reads. The constructor turns the code into a Judge value once, and the getters
 * return the stored values unchanged.
 */
package com.xh.acldstu.module.work.v4.bean;

import com.pribelio.lib.score_calc.IResult;
import com.pribelio.lib.score_calc.Judge;

public class CalcResultBean implements IResult {
	private Long customScore;
	private Judge judge;

	/**
	 *
	 * @param customScore 试题分数
	 * @param judgeCode 批改结果：0表示未批改,1正确,2错误,3半对
	 * @param judgeCodeDefault judgeCode为空或为0时使用的批改结果
	 */
	public CalcResultBean(Long customScore, Integer judgeCode, Integer judgeCodeDefault) {
		this.customScore = customScore;
		// A null or 0 code is replaced by the default before the switch, so case 0 (NONE) is
		// reached only when the default itself is 0. For example, (10, 0, 2) yields ERROR. A null
		// default, or any code outside 0–3, leaves judge null.
		if (judgeCode == null || 0 == judgeCode) judgeCode = judgeCodeDefault;
		if (judgeCode == null) {
			judge = null;
			return;
		}
		switch (judgeCode) {
			case 0:
				judge = Judge.NONE;
				break;
			case 1:
				judge = Judge.RIGHT;
				break;
			case 2:
				judge = Judge.ERROR;
				break;
			case 3:
				judge = Judge.HALF;
				break;
			default:
				judge = null;
		}
	}

	@Override
	public Long getCustomScore() {
		return customScore;
	}

	@Override
	public Judge getJudge() {
		return judge;
	}
}
