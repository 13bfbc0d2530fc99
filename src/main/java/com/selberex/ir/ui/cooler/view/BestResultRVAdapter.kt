/*
 * Shows image URLs as rows of thumbnails and opens a full-screen preview when a row is tapped.
 * setData fills the URL list, and onBindViewHolder loads each URL into the row image. Each
 * holder's click listener passes the tapped URL to FullScreenPreviewDialog under the "url" key,
 * which that dialog reads back.
 */
package com.selberex.ir.ui.cooler.view

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selberex.ir.R
import com.selberex.ir.exntension.getGlideOptions
import com.selberex.ir.exntension.loadImage
import com.selberex.ir.utils.base.BaseActivity
import com.ps.storiesApp.utils.extentions.inflate
import kotlinx.android.synthetic.main.item_rv_best_results.view.*

class BestResultRVAdapter(private val context: Context) : RecyclerView.Adapter<BestResultRVAdapter.BestResultHolder>() {


    val inflater = LayoutInflater.from(context)
    val requstOption=getGlideOptions(R.color.signup_btn)

    val bestResultList = mutableListOf<String>()
    // Gets the number of images in the list
    override fun getItemCount(): Int {
        return bestResultList.size
    }

    fun setData(bestResultList: List<String>) {
        // Appends to the URLs already held, and no change notification is sent here.
        this.bestResultList.addAll(bestResultList)
    }

    fun getItems(position: Int) = bestResultList[position]


    // Inflates the item views

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BestResultHolder {

        return BestResultHolder(parent.inflate(inflater, R.layout.item_rv_best_results))
    }

    // Binds each image URL in the list to a view
    override fun onBindViewHolder(holder: BestResultHolder, position: Int) {

        holder.itemView.ivPoster.loadImage(requstOption,getItems(position))

    }

    inner class BestResultHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { v ->

                val bundle=Bundle()
                // layoutPosition is read at click time, so the URL matches the row currently shown
                // even after the holder is rebound.
                bundle.putString("url",getItems(layoutPosition))
                val dialog=FullScreenPreviewDialog()
                dialog.arguments=bundle
                // The cast requires the adapter's context to be a BaseActivity, and any other
                // context throws ClassCastException on click.
                dialog.show((context as BaseActivity).supportFragmentManager,"PreviewDialog")

            }
        }
    }
}
