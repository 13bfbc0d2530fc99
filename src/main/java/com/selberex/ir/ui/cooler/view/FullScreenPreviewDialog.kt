/*
 * Shows one image, named by URL in the "url" argument, in a dialog that fills the screen and
 * closes from its close button. onCreateDialog sizes the image from the full display metrics and
 * loads it. onStart then stretches the dialog window to match the parent.
 */
package com.selberex.ir.ui.cooler.view

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.selberex.ir.R
import com.selberex.ir.exntension.getGlideOptions
import com.selberex.ir.exntension.loadImage
import kotlinx.android.synthetic.main.fragment_fullscreen_preview.view.*

class FullScreenPreviewDialog : DialogFragment(){

    fun getScreenWidth() = Resources.getSystem().displayMetrics.widthPixels
    fun getScreenHeight() = Resources.getSystem().displayMetrics.heightPixels


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {



        val  inflater=LayoutInflater.from(context)
        val rootView:View= inflater.inflate(R.layout.fragment_fullscreen_preview,null)
        // context!! requires the fragment to be attached when the dialog is built.
        val builder=AlertDialog.Builder(context!!)

        builder.setView(rootView)
        val url=arguments?.getString("url")
        // The width is the display width minus one dim_20 offset, so a 1080-pixel-wide screen with
        // a 40-pixel offset gives 1040.
        rootView.ivPhoto.layoutParams.width=getScreenWidth()- resources.getDimensionPixelOffset(R.dimen.dim_20)
        rootView.ivPhoto.layoutParams.height=getScreenHeight()- resources.getDimensionPixelOffset(R.dimen.dim_20)
        rootView.ivPhoto.loadImage(requestOptions =getGlideOptions(R.mipmap.ic_ph_cooler) ,url =url ?: "" )

        rootView.ivClose.setOnClickListener {
            dialog.dismiss()
        }

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }
}
