/*
 * Wraps fragment transactions for activities and parent fragments. Each add or replace applies the
 * chosen slide animations and tags the fragment with its simple class name. It then optionally
 * records the transaction on the back stack under that same name and commits. The pop helpers
 * return whether they consumed the back action, so callers know when to handle back themselves.
 */
package com.ps.storiesApp.utils.extentions

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity

import com.selberex.ir.R
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.base.BaseFragment

// transition 1 slides horizontally, 2 slides vertically
fun FragmentTransaction.animateFragment(transition: Int) {
    // Any other transition value sets no custom animations, so the defaults apply. The four
    // resources are enter, exit, pop enter and pop exit, in that order.
    if (transition == Constants.FRAGMENT_TRANSITION.RIGHT_OPEN_LEFT_CLOSE) {
        setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right);
    } else if (transition == Constants.FRAGMENT_TRANSITION.TOP_OPEN_BOTTOM_CLOSE) {
        setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down, R.anim.slide_in_down, R.anim.slide_out_up);
    }
}

fun AppCompatActivity.addFragment(@IdRes contentFrame: Int, fragment: BaseFragment, transition: Int, addToStack: Boolean) {
    val transaction = supportFragmentManager.beginTransaction();
    transaction.animateFragment(transition);
    // Tag and back-stack name are both the simple class name, so two instances of one class share
    // a tag.
    transaction.add(contentFrame, fragment, fragment.javaClass.simpleName);
    if (addToStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName);
    }
    transaction.commit();
}

fun AppCompatActivity.replaceFragment(@IdRes contentFrame: Int, fragment: BaseFragment, transition: Int, addToStack: Boolean) {
    val transaction = supportFragmentManager.beginTransaction();
    transaction.animateFragment(transition);
    // Unlike add, replace first removes whatever fragments are already in the container.
    transaction.replace(contentFrame, fragment, fragment.javaClass.simpleName);
    if (addToStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName);
    }
    transaction.commit();
}

fun AppCompatActivity.popFragment(): Boolean {
    // With more than one entry, pops one and reports back as handled.
    if (supportFragmentManager.backStackEntryCount > 1) {
        supportFragmentManager.popBackStack();
        return true
    }
    if (supportFragmentManager.backStackEntryCount == 1) {
        // The last entry is popped, but false is still returned, so the caller goes on to handle
        // back itself.
        supportFragmentManager.popBackStack();
    }
    return false
}

fun AppCompatActivity.removeFragment(fragment: BaseFragment) {
    supportFragmentManager.beginTransaction().remove(fragment).commit()
}

fun Fragment.addChildFragment(@IdRes containerId: Int, fragment: BaseFragment, transition: Int, addToStack: Boolean) {
    val transaction = childFragmentManager.beginTransaction();
    transaction.animateFragment(transition);
    transaction.add(containerId, fragment, fragment.javaClass.simpleName);
    if (addToStack) {
        transaction.addToBackStack(fragment.javaClass.simpleName);
    }
    transaction.commit();
}

fun Fragment.popChildFragment(): Boolean {
    // Pops any child entry and reports it handled; an empty child stack leaves back to the caller.
    if (childFragmentManager.backStackEntryCount > 0) {
        childFragmentManager.popBackStack();
        return true
    }
    return false
}

fun Fragment.removeChildFragment(fragment: BaseFragment) {
    // Uses the parent fragment's child manager, not this fragment's own, so the target must be
    // managed there alongside this fragment; with no parent, nothing happens.
    parentFragment?.childFragmentManager?.beginTransaction()?.remove(fragment)?.commit()
}
