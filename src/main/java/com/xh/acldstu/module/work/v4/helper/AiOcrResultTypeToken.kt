/*
 * Gson type token that captures AiOcrResult so JSON can be parsed into it.
 */
package com.xh.acldstu.module.work.v4.helper

import com.google.gson.reflect.TypeToken
import com.pribelio.widget.question.ai.bean.AiOcrResult

class AiOcrResultTypeToken : TypeToken<AiOcrResult>()
