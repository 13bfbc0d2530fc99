/*
 * Always reports four rows, inflated from the missing/available product row layout. It binds no
 * data to them, so each row shows the layout as inflated.
 */
package com.selberex.ir.ui.cooler.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selberex.ir.R
import com.ps.storiesApp.utils.extentions.inflate

class PortfolioRVAdapter :RecyclerView.Adapter<PortfolioRVAdapter.PortfolioHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortfolioHolder {
        val inflater=LayoutInflater.from(parent.context)
        return  PortfolioHolder(parent.inflate(inflater ,R.layout.item_rv_cooler_miss_avail))
    }

    /**
     * The count is fixed because no backing list exists.
     */
    override fun getItemCount()= 4

    override fun onBindViewHolder(holder: PortfolioHolder, position: Int) {
    }

    class PortfolioHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
