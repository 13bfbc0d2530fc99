package com.selberex.ir.utils.base

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ps.storiesApp.utils.extentions.popChildFragment

/**
 * Subclasses supply the layout and the hooks that onViewCreated calls. Progress, alerts and
 * fragment changes go through the host BaseActivity.
 */
abstract class BaseFragment : Fragment() {

    @LayoutRes
    abstract fun getLayout(): Int
    abstract fun init()
    abstract fun setListener()
    abstract fun process()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view exists by now, so the hooks can find views. They run in this order each time
        // the view is created, also when the fragment comes back from the back stack.
        init()
        setListener()
        process()
    }

    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View")

    /**
     * Returns true when a child fragment was popped, so the host activity does nothing more.
     */
    open fun onBackPressed(): Boolean {
        return popChildFragment()
    }

    fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }

    fun dismissProgress() {
        (activity as? BaseActivity)?.dismissProgress()
    }

    /**
     * The fragment takes the place of the host activity's content.
     */
    fun replaceFragment(fragment: BaseFragment, transition: Int, addToStack: Boolean) {
        (activity as? BaseActivity)?.replaceFragment(fragment, transition, addToStack)
    }

    fun showAlertDialog(message: String, onPositiveClickListener: View.OnClickListener? = null, onNegativeClickListener: View.OnClickListener? = null) {
        (activity as? BaseActivity)?.showAlertDialog(message, onPositiveClickListener, onNegativeClickListener)
    }
}
