/*
 * Exercises the order cart screen, reached either through Home's outlet list or directly through
 * cart(), which packs an outlet and a product list into the extras the activity reads. Quantities
 * typed into the recycler rows are submitted with the order-now control, and the stub's answer
 * appears as an alert read through Host.alertText. The second test covers an empty cart, the
 * minimum-quantity check made before any request, a product the stub rejects, and an expired token
 * that sends the user back to login.
 */
package com.selberex.ir

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.selberex.ir.network.model.cooler.MissingAvailItem
import com.selberex.ir.network.model.cooler.PictureOfSuccess
import com.selberex.ir.network.model.outlet.OutletData
import com.selberex.ir.ui.cart.view.OrderCartActivity
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import com.selberex.ir.utils.PREF_KEY
import com.selberex.ir.utils.putStringPref
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderCartTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * findViewHolderForAdapterPosition gives null for rows that are not laid out, so this only
     * works for positions on screen, and the !! fails the test otherwise.
     */
    private fun row(cart: OrderCartActivity, position: Int) =
        cart.findViewById<RecyclerView>(R.id.rvOrderCart).findViewHolderForAdapterPosition(position)!!.itemView

    /** A cart of made-up products for the first outlet, opened without the outlet list. */
    private fun cart(vararg skus: String): OrderCartActivity {
        val outlet = OutletData().apply { outletCode = "OUT-101"; outletName = "Bar Centrale" }
        // Each sku fills both the second constructor argument and sKU, with "Gold" as the first
        // argument.
        val products = PictureOfSuccess(availableProduct = skus.map { MissingAvailItem("Gold", it, sKU = it) })
        return Host.start(OrderCartActivity::class.java,
            Intent().putExtra("OUTLET_DATA", outlet).putExtra("PICTURE_OF_SUCCESS", products))
    }

    @Test
    fun orderOfTwoProducts() {
        // Host.login's result goes through Host.next, and that intent starts Home as a real login
        // would.
        val home = Host.start(HomeActivity::class.java, Host.next(Host.login())!!)
        val outlets = home.findViewById<RecyclerView>(R.id.rvOutlets)
        // Tapping the first outlet expands it and inserts its cooler rows, so settle gives the
        // expansion time before the scroll.
        outlets.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        StartApp.settle(300)
        outlets.scrollToPosition(3)
        StartApp.settle(300)
        // with the first outlet open, the second outlet's row is the fourth
        outlets.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.llOrderCart).performClick()
        // The count is four: the first outlet, its two coolers and the second outlet.
        assertEquals(4, outlets.adapter!!.itemCount)
        val cart = Host.start(OrderCartActivity::class.java, Host.next(home)!!)
        assertEquals("Kiosk Stazione - OUT-102", text(cart.window.decorView, R.id.txt_toobar_title))
        assertEquals(4, cart.findViewById<RecyclerView>(R.id.rvOrderCart).adapter!!.itemCount)
        assertEquals("Cola 0.33 l", text(row(cart, 0), R.id.tvProductName))
        val group = row(cart, 1).findViewById<TextView>(R.id.tvProductGroup)
        assertEquals("S", group.text.toString())
        // The group label's background must be a ColorDrawable, or the cast fails, and its color
        // must equal the signup_btn resource.
        assertEquals(ContextCompat.getColor(cart, R.color.signup_btn), (group.background as ColorDrawable).color)

        // Rows 0 and 2 get 3 and 2, and the alert reports their sum, 5 items. That meets the
        // minimum of 5, which the smaller cart below fails with 4.
        row(cart, 0).findViewById<EditText>(R.id.etOrderQuantity).setText("3")
        row(cart, 2).findViewById<EditText>(R.id.etOrderQuantity).setText("2")
        cart.findViewById<View>(R.id.clOrderNow).performClick()
        StartApp.settle()
        assertEquals("Order 1 placed: 5 items for OUT-102", Host.alertText())
        Host.alert!!.findViewById<View>(R.id.btnOk).performClick()
        // Dismissing the success alert closes the cart.
        assertTrue(cart.isFinishing)
    }

    @Test
    fun minimumUnknownProductAndUnauthorized() {
        Host.next(Host.login())
        // With no skus the empty view shows, and the ivNotifications view then finishes the
        // screen.
        val empty = cart()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.tvEmpty).visibility)
        empty.findViewById<View>(R.id.ivNotifications).performClick()
        assertTrue(empty.isFinishing)

        val small = cart("COLA-033")
        row(small, 0).findViewById<EditText>(R.id.etOrderQuantity).setText("4")
        small.findViewById<View>(R.id.clOrderNow).performClick()
        // Idling the main looper is enough here, because 4 is rejected against the stored minimum
        // of 5 before any request.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(small.getString(R.string.msg_min_order, 5), Host.alertText())

        val unknown = cart("NO-SUCH-SKU")
        // A quantity of 6 clears the minimum, so this order reaches the stub, which names the
        // unknown SKU in its error.
        row(unknown, 0).findViewById<EditText>(R.id.etOrderQuantity).setText("6")
        unknown.findViewById<View>(R.id.clOrderNow).performClick()
        StartApp.settle()
        assertEquals("Unknown product NO-SUCH-SKU", Host.alertText())

        // Overwriting the stored token makes the next submission unauthorized, and the cart
        // answers by starting the login screen.
        Host.prefs.putStringPref(PREF_KEY.AUTH_TOKEN, "expired")
        unknown.findViewById<View>(R.id.clOrderNow).performClick()
        StartApp.settle()
        assertEquals(LoginActivity::class.java.name, Host.next(unknown)?.component?.className)
    }
}
