package com.selberex.ir.ui.outlets.view

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.selberex.ir.R
import com.selberex.ir.utils.view.expandableRecyclerView.viewholders.GroupViewHolder

class OutletGroupHolder(itemView: View?) : GroupViewHolder(itemView) {
    init {
        // Taps on the order button (llOrderCart, around tvOrder) go to this holder's own click
        // handling inherited from GroupViewHolder.
        itemView?.findViewById<View>(R.id.llOrderCart)?.setOnClickListener(this)
    }

    override fun expand() {
        super.expand()
        // The arrow turns 90 degrees when expanded and returns to 0 on collapse, after the base
        // class changes state.
        itemView.findViewById<AppCompatImageView>(R.id.ivExpandCollapse).rotation = 90f
    }

    override fun collapse() {
        super.collapse()
        itemView.findViewById<AppCompatImageView>(R.id.ivExpandCollapse).rotation = 0f
    }
}
