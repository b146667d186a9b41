package com.xh.acldlib.sheet.event

import com.xh.acldlib.sheet.bean.SheetQuestionBean

/**
 * Asks to show the question's answer area enlarged.
 */
class SheetScaleEvent(val bean: SheetQuestionBean?)
