/*
 * Abstract RecyclerView holder that only passes itemView to ViewHolder.
 */
package com.xh.acldlib.base.adapter.baseholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseCustomHolder (itemView: View) : RecyclerView.ViewHolder(itemView)
