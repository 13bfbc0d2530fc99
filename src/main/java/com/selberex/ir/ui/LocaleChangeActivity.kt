/*
 * An empty activity that adds nothing beyond the AppCompatActivity it extends.
 */
package com.selberex.ir.ui

import android.support.v7.app.AppCompatActivity

class LocaleChangeActivity: AppCompatActivity() {

}
