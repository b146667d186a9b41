/*
 * Row holder for a compound spacer: inflates lib_item_sheet_compound_space into the parent without
 * attaching it, and hands scene, column and callback to SheetHolder unchanged.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetScene

class CompoundSpaceHolder(
    vg: ViewGroup,
    sheetScene: SheetScene,
    column: Int,
    internalCallback: IInternalCallback
) : SheetHolder(
    LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_compound_space, vg, false),
    sheetScene,
    column,
    internalCallback
) {

}
