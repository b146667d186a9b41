package com.xh.acldstu.module.deeplearning.bean;

/**
 * 薄弱知识点的练习推荐（/api/v1/recommendations/weakness 的返回）
 */
public class ExerciseRecommendationBean {
}
