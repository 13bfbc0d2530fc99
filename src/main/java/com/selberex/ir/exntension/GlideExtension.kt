package com.selberex.ir.exntension

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * The placeholder (a drawable, mipmap or colour resource) shows while loading and stays when the
 * load fails. With no scale type, Glide follows the ImageView's own scaleType.
 */
fun getGlideOptions(placeholder: Int, scaleType: ImageView.ScaleType? = null): RequestOptions {
    val requestOptions = RequestOptions().placeholder(placeholder).error(placeholder)
    return when (scaleType) {
        ImageView.ScaleType.CENTER_CROP -> requestOptions.centerCrop()
        ImageView.ScaleType.CENTER_INSIDE -> requestOptions.centerInside()
        ImageView.ScaleType.FIT_CENTER -> requestOptions.fitCenter()
        else -> requestOptions
    }
}

fun ImageView.loadImage(requestOptions: RequestOptions, url: String) {
    Glide.with(this).load(url).apply(requestOptions).into(this)
}
