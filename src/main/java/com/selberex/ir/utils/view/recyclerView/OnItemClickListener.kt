/*
 * Callback for RecyclerView item clicks, receiving the clicked view and its typed view holder.
 */
package com.selberex.ir.utils.view.recyclerView

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * RecyclerView item click listener
 */
interface OnItemClickListener<in k : RecyclerView.ViewHolder> {
    fun onItemClick(view: View, holder: k)
}
