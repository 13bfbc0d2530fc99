/*
 * Lists the cart products as rows that show a name, a one-letter group badge coloured from the
 * item's group enum, and an image. After the product rows comes one extra row that is always
 * hidden. Each holder watches its quantity field for the holder's whole life. On every text change
 * it reports the parsed number and the row's layout position to the listener, which the activity
 * uses to write the quantity onto the product.
 */
package com.selberex.ir.ui.cart.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.selberex.ir.R
import com.selberex.ir.exntension.getGlideOptions
import com.selberex.ir.exntension.loadImage
import com.selberex.ir.network.model.cooler.MissingAvailItem
import com.ps.storiesApp.utils.extentions.inflate

class OrderCartAdapter(private val quantityUpdateListener: OnCartQuantityUpdateListener) :
    RecyclerView.Adapter<OrderCartAdapter.OrderCartHolder>() {

    private val products = mutableListOf<MissingAvailItem>()
    private val requestOption = getGlideOptions(R.color.signup_btn, ImageView.ScaleType.CENTER_INSIDE)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderCartHolder {
        return OrderCartHolder(
            parent.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_rv_order_cart
            )
        )
    }

    override fun getItemCount(): Int {
        // There is always one row beyond the products. For example, 3 products give 4 rows, and
        // the last one, at position 3, gets type 2.
        return products.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < products.size) 1 else 2         // 1 for product items, 2 for the hidden trailing row
    }

    fun setData(products: List<MissingAvailItem>) {
        // This appends rather than replaces, so a second call adds more rows. The list holds the
        // caller's item objects themselves, not copies.
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OrderCartHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            // Visibility is restored because a recycled holder may last have been bound as the
            // hidden trailing row.
            holder.itemView.visibility = View.VISIBLE
            val items = getItems(position)
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvProductName)
                .text = items.productName ?: ""
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvProductGroup)
                .text = items.group?.take(1) ?: ""
            // One enum value supplies both the badge background colour and its text colour.
            val groupEnum = items.getProductGroupEnum()
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvProductGroup)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        groupEnum.color
                    )
                )
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvProductGroup)
                .setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        groupEnum.textColor
                    )
                )
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivProductImage)
                .loadImage(
                    requestOption,
                    items.productImageUrl ?: ""
                )
        } else {
            // The trailing row is hidden rather than removed, so the item count stays at products
            // plus one.
            holder.itemView.visibility = View.GONE
        }
    }

    fun getItems(position: Int): MissingAvailItem {
        return products[position]
    }

    inner class OrderCartHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ), TextWatcher {

        init {
            // The watcher is attached once, when the holder is created, and keeps reporting as the
            // holder is rebound to other positions.
            itemView.findViewById<AppCompatEditText>(R.id.etOrderQuantity).addTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable?) {

        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Empty text reports 0. Any other text goes through Integer.parseInt, which throws
            // NumberFormatException when the text is not an integer.
            quantityUpdateListener.onUpdateQuantity(
                if(s.isNullOrEmpty()) 0
                else Integer.parseInt(s.toString()),
                this.layoutPosition
            )
        }
    }

}
