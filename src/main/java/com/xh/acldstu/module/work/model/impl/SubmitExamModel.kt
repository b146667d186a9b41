package com.xh.acldstu.module.work.model.impl

/**
 * One tag shared by every log message in this file.
 */
private const val TAG = "SubmitExamModel"
