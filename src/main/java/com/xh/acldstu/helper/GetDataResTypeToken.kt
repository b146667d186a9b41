/*
 * Captures the response class as a runtime Type for Gson-based parsing.
 */
package com.xh.acldstu.helper

import com.google.gson.reflect.TypeToken

internal val GetDataType = GetDataResTypeToken().type

class GetDataResTypeToken : TypeToken<HandWriteNewLoadStuHelper.Res>()
