/*
 * Shows the products from a picture-of-success result as an order cart for one outlet and sends
 * them to OrderCartViewModel as an order. The intent supplies the outlet and the product list. The
 * same product objects go to OrderCartAdapter, whose rows report quantity edits back through
 * onUpdateQuantity. Those edits are written straight onto the products, so the Order Now button
 * sends whatever quantities were typed last. LiveData observers on the view model close the
 * progress view and show messages. They also leave the screen after a successful order and log out
 * on an unauthorized reply.
 */
package com.selberex.ir.ui.cart.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.selberex.ir.App
import com.selberex.ir.R
import com.selberex.ir.network.model.cooler.MissingAvailItem
import com.selberex.ir.network.model.cooler.PictureOfSuccess
import com.selberex.ir.network.model.outlet.CoolerData
import com.selberex.ir.ui.cart.model.OrderCartViewModel
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.getIntPref
import com.selberex.ir.utils.base.BaseActivity
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableGroup
import com.ps.storiesApp.utils.extentions.doLogout
import com.ps.storiesApp.utils.extentions.getActionBarHeight
import com.ps.storiesApp.utils.extentions.setStatusBarColor
import com.ps.storiesApp.utils.extentions.setSupportActionBar
import kotlinx.android.synthetic.main.activity_order_cart.*

class OrderCartActivity : BaseActivity(), OnCartQuantityUpdateListener {

    private var orderCartAdapter: OrderCartAdapter? = null
    private var outletData: ExpandableGroup<CoolerData>? = null
    private var availableProducts: List<MissingAvailItem>? = null
    private var minQuantity = 0
    private var orderCarViewModel: OrderCartViewModel? = null

    override fun getLayout(): Int {
        // The slide-in animation is applied here, when the base class asks for the layout.
        overridePendingTransition(R.anim.slide_in_up, R.anim.activity_exit)
        return R.layout.activity_order_cart
    }

    override fun init() {
        outletData = intent.getParcelableExtra("OUTLET_DATA")
        // The PICTURE_OF_SUCCESS extra is required, because the cast to a non-null
        // PictureOfSuccess fails if it is absent.
        availableProducts =
                (intent.getParcelableExtra("PICTURE_OF_SUCCESS") as PictureOfSuccess)
                        .availableProduct
        // The elvis covers a null App instance or preference, so minQuantity is 0 in either case.
        minQuantity = App.instance?.preference?.getIntPref(PREF_KEY.MINIMUM_ORDER_QUANTITY, 0) ?: 0

        setToolbar()
        orderCartAdapter = OrderCartAdapter(this)
        orderCarViewModel = ViewModelProviders.of(this).get(OrderCartViewModel::class.java)
    }

    override fun setListener() {
        toolbar.findViewById<AppCompatImageView>(R.id.ivNotifications)
                .setOnClickListener {
                    onBackPressed()
                }

        clOrderNow.setOnClickListener {
            // A missing outlet code is sent as an empty string, and the list carries the
            // quantities set by onUpdateQuantity.
            orderCarViewModel?.placeOrder(outletData?.outletCode ?: "", availableProducts)
        }
    }


    override fun process() {
        rvOrderCart.layoutManager = LinearLayoutManager(this)
        rvOrderCart.adapter = orderCartAdapter
        // With no products, only the empty message shows. The adapter still gets an empty list,
        // which leaves it just its hidden trailing row.
        if (availableProducts.isNullOrEmpty()) {
            rvOrderCart.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        }
        orderCartAdapter?.setData(availableProducts ?: arrayListOf())

        // Every emission, null included, dismisses the progress view, but only a non-null message
        // opens a dialog.
        orderCarViewModel?.message?.observe(this, Observer {
            dismissProgress()
            if (it != null) {
                showAlertDialog(it)
            }
        })

        // The listener passed with the success message calls onBackPressed, so acting on that
        // dialog closes the cart.
        orderCarViewModel?.getPlaceOrderResponse()?.observe(this, Observer {
            dismissProgress()
            it?.let { placedOrder ->
                showAlertDialog(placedOrder.message ?: "", View.OnClickListener {
                    onBackPressed()
                })
            }
        })

        // when user is unauthorized
        orderCarViewModel?.unauthorized?.observe(this, Observer {
            if (it == true) {
                doLogout()
            }
        })
    }

    override fun getProgressBar(): View? {
        return progressContainer
    }

    override fun getContentFrameId(): Int {
        return 0
    }

    private fun setToolbar() {
        setStatusBarColor(R.color.cart_toolbar)

        setSupportActionBar(
                toolbar,
                R.color.cart_toolbar,
                android.R.color.white,
                (outletData?.outletName) + " - " + (outletData?.outletCode),
                false
        )

        // The toolbar's height is forced to the theme's action bar height.
        toolbar.layoutParams.height = getActionBarHeight(this)

        toolbar.findViewById<AppCompatImageView>(R.id.ivNotifications)
                .setImageResource(R.drawable.ic_close)
        toolbar.findViewById<AppCompatImageView>(R.id.ivNotifications)
                .visibility = View.VISIBLE
        (toolbar.findViewById<AppCompatImageView>(R.id.ivNotifications)
                .layoutParams as ConstraintLayout.LayoutParams).verticalBias = 0.5f
    }

    override fun onUpdateQuantity(quantity: Int, position: Int) {
        // Position is the row's layout position. The adapter holds these same item objects, so the
        // change is visible to both lists and to placeOrder.
        availableProducts?.get(position)?.quantity = quantity
    }
}
