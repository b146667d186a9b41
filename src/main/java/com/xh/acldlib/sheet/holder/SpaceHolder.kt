/*
 * Inflates the space item layout into a holder that keeps the base holder's behaviour, with the
 * layout not yet attached to the parent.
 */
package com.xh.acldlib.sheet.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.xh.acldlib.R
import com.xh.acldlib.sheet.IInternalCallback
import com.xh.acldlib.sheet.bean.SheetScene

class SpaceHolder(vg: ViewGroup, sheetScene: SheetScene, column: Int, internalCallback: IInternalCallback) :
    SheetHolder(
        LayoutInflater.from(vg.context).inflate(R.layout.lib_item_sheet_space, vg , false),
        sheetScene, column,internalCallback
    )
