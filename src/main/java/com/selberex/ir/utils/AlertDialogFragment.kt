/*
 * Shows a modal message dialog whose buttons are the only way to close it. newInstance puts the
 * text into the arguments under "message", and onCreateDialog reads it back into the inflated
 * layout. The listeners live only in fields, not in the arguments, so they must be set before the
 * dialog is created and are gone on a recreated fragment. onResume then fixes the window height on
 * each resume.
 */
package com.selberex.ir.utils

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import com.selberex.ir.R

/**
 * This is custom @[AlertDialogFragment] who is cancelable only via button.
 */
class AlertDialogFragment : DialogFragment() {

    /**
     * Stays null unless set; the OK button still dismisses without it.
     */
    private var onPositiveClickListener: View.OnClickListener? = null
    private var onNegativeClickListener: View.OnClickListener? = null

    fun setOnPositiveClickListener(onClickListener: View.OnClickListener?) {
        onPositiveClickListener = onClickListener
    }

    fun setOnNegativeClickListener(onClickListener: View.OnClickListener?) {
        onNegativeClickListener = onClickListener
    }

    companion object {

        /**
         * Keeping the text in arguments lets it survive fragment recreation, unlike the listeners.
         */
        fun newInstance(message: String): AlertDialogFragment {
            val alertDialog = AlertDialogFragment()
            val bundle = Bundle()
            bundle.putString("message", message)
            alertDialog.arguments = bundle
            return alertDialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to a context.
        val builder = AlertDialog.Builder(context!!)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null)
        builder.setView(view)
        val alertDialog = builder.create()
        // Null when there are no arguments, so the text view gets null.
        val message = arguments?.getString("message")
        view.findViewById<AppCompatTextView>(R.id.tvMessage).text = message

        // Dismisses first, then calls the listener with the clicked button as the view.
        view.findViewById<AppCompatButton>(R.id.btnOk).setOnClickListener {
            dialog!!.dismiss()
            if (onPositiveClickListener != null) {
                onPositiveClickListener!!.onClick(it)
            }
        }

        // Checked only once, at creation: a listener set later never shows or wires the cancel
        // button.
        if (onNegativeClickListener != null) {
            view.findViewById<AppCompatButton>(R.id.btnCancel).visibility = View.VISIBLE
            view.findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
                dialog!!.dismiss()
                onNegativeClickListener?.onClick(it)
            }
        }

        // Outside taps and the back button are blocked separately, so both settings are needed.
        alertDialog.setCanceledOnTouchOutside(false)
        isCancelable = false
        return alertDialog
    }

    override fun onResume() {
        super.onResume()
        // Runs after the dialog exists, so the window is available; only the height is overridden.
        val params = dialog!!.window!!.attributes
        params.height = resources.getDimensionPixelOffset(R.dimen.dim_280)
        dialog!!.window!!.attributes = params
    }
}
