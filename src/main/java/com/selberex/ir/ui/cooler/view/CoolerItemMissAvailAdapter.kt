/*
 * Lists products as rows with an image, a name and a badge. The badge text depends on the adapter
 * mode, and its colour and background come from the item's product group. setData appends
 * non-empty batches and refreshes the list, and onBindViewHolder reads each item through getItem.
 */
package com.selberex.ir.ui.cooler.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.selberex.ir.R
import com.selberex.ir.exntension.getGlideOptions
import com.selberex.ir.exntension.loadImage
import com.selberex.ir.network.model.cooler.MissingAvailItem
import com.ps.storiesApp.utils.extentions.inflate
import kotlinx.android.synthetic.main.item_rv_cooler_miss_avail.view.*

class CoolerItemMissAvailAdapter(val context: Context, val isPictureOfSussces: Boolean = false) :
    RecyclerView.Adapter<CoolerItemMissAvailAdapter.CoolerItemMissAvailHolder>() {

    private val missingAvailList = mutableListOf<MissingAvailItem>()
    private val inflater = LayoutInflater.from(context)
    private val requestOption = getGlideOptions(R.drawable.ic_bottle_placeholder, ImageView.ScaleType.CENTER_INSIDE)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoolerItemMissAvailHolder {
        return CoolerItemMissAvailHolder(parent.inflate(inflater, R.layout.item_rv_cooler_miss_avail))
    }

    override fun getItemCount(): Int {
        return missingAvailList.size
    }


    fun setData(missingAvailList: List<MissingAvailItem>) {
        // Null or empty input is ignored, which leaves the current rows and skips the refresh;
        // otherwise the batch is added after the existing items.
        if (!missingAvailList.isNullOrEmpty()) {
            this.missingAvailList.addAll(missingAvailList)
            notifyDataSetChanged()
        }
    }

    fun getItem(position: Int) = missingAvailList[position]

    override fun onBindViewHolder(holder: CoolerItemMissAvailHolder, position: Int) {

        val item = getItem(position)
        holder.itemView.ivProduct.loadImage(requestOption, item.productImageUrl ?: "")
        holder.itemView.tvProductName.setText(item.productName)
        // With isPictureOfSussces set, the badge shows the first character of the group, so a
        // group of "Core" shows "C", and a null group gives null text. Otherwise it shows the
        // count, so 3 becomes "3".
        holder.itemView.tvTypeCount.setText(
            if (isPictureOfSussces) item.group?.substring(0, 1) else item.count.toString()
        )
        // The same group value drives both the badge text colour and its background drawable
        // below, so the two always match.
        val productGroupEnum=item.getProductGroupEnum()


        holder.itemView.tvTypeCount.setTextColor(
            ContextCompat.getColor(
                context,
                productGroupEnum.textColor
            )
        )

        holder.itemView.tvTypeCount.background =
            ContextCompat.getDrawable(
                holder.itemView.context, productGroupEnum.background
            )
    }

    inner class CoolerItemMissAvailHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
