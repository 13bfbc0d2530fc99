/*
 * Declares an empty ViewModel subclass with no state or behaviour.
 */
package com.selberex.ir.ui.home

import android.arch.lifecycle.ViewModel

class HomeViewModel : ViewModel() {
}
