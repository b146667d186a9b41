package com.xh.acldstu.module.errorbook.utils

import com.google.gson.reflect.TypeToken

/**
 * description CheckedCategoryTypeToken
 * 序列化错题分类的信息的token
 */
class CheckedCategoryTypeToken : TypeToken<List<String>>()
