/*
 * Declares the callback a cart row uses to report an edited quantity and its position.
 */
package com.selberex.ir.ui.cart.view

interface OnCartQuantityUpdateListener {
    fun onUpdateQuantity(quantity: Int, position: Int)
}
