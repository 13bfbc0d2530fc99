/*
 * Child row holder for the outlet list. When its take-photo icon is tapped, it passes the view and
 * the row's group and child positions to the child click listener it inherits.
 */
package com.selberex.ir.ui.outlets.view

import android.support.v7.widget.AppCompatImageView
import android.view.View
import com.selberex.ir.R
import com.selberex.ir.utils.view.expandableRecyclerView.viewholders.ChildViewHolder

class OutletChildHolder(itemView: View?) : ChildViewHolder(itemView) {
    init {
        itemView?.findViewById<AppCompatImageView>(R.id.ivTakePhoto)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    onChildItemClickListener.onChildClick(view, groupPos, childPos)
                }
            })
    }
}
