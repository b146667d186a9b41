/*
 * Hands the old and new item lists to SimpleCallBack and keeps the old list public.
 */
package com.xh.acldlib.sheet

import com.xh.acldlib.sheet.bean.ItemBean
import com.xh.acldlib.sheet.holder.SimpleCallBack

class ShowAnswerCallBack(val old: List<ItemBean>, newList: List<ItemBean>) : SimpleCallBack(old, newList)
