/*
 * Captures String as a runtime Type, the default for text requests.
 */
package com.xh.acldstu.helper

import com.google.gson.reflect.TypeToken

internal val GetTxtType = GetTxtTypeToken().type

class GetTxtTypeToken : TypeToken<String>()
