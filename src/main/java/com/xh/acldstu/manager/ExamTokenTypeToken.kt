package com.xh.acldstu.manager

import com.google.gson.reflect.TypeToken
import com.xh.acldstu.bean.ExamTokenBean

/**
 * @description 考试获取新token的bean
 */
class ExamTokenTypeToken : TypeToken<ExamTokenBean>()
