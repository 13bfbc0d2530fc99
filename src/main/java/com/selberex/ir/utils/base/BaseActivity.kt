/*
 * Base for activities that host BaseFragment screens in one content frame, show a shared progress
 * overlay and run a permission check that starts location tracking. onCreate sets the subclass
 * layout, calls init, setListener and process in that order, registers a back-stack listener that
 * tracks the top BaseFragment, and then starts the permission check. Once isGranted runs, a
 * GetLocationUtils is created, and from then on activity results, permission results, onResume and
 * onDestroy reach it as well as the permission checker. Back presses go first to currentFragment,
 * then to popFragment, then to the default handling.
 */
package com.selberex.ir.utils.base

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.annotation.LayoutRes
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.selberex.ir.R
import com.selberex.ir.utils.AlertDialogFragment
import com.selberex.ir.utils.GetLocationUtils
import com.insigmainc.permissionutil.CPCallback
import com.insigmainc.permissionutil.CheckPermission
import com.insigmainc.permissionutil.model.PermissionModel
import com.ps.storiesApp.utils.extentions.logI
import com.ps.storiesApp.utils.extentions.popFragment
import com.ps.storiesApp.utils.extentions.replaceFragment

abstract class BaseActivity : AppCompatActivity(), CPCallback {


    /**
     * Created in onCreate with this activity as its callback; null before that.
     */
    private var checkPermission: CheckPermission? = null


    /**
     * Fragment that gets the first chance to handle back presses; set by replaceFragment and by
     * the back-stack listener.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * Subclass hooks: the layout is set before init runs, so init can look up its views.
     * getProgressBar may return null, and then showProgress and dismissProgress do nothing.
     */
    @LayoutRes
    abstract fun getLayout(): Int
    @IdRes
    abstract fun getContentFrameId(): Int
    abstract fun init()
    abstract fun setListener()
    abstract fun process()
    abstract fun getProgressBar(): View?

    private var locationUtils: GetLocationUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        init()
        setListener()
        process()
        // Consume clicks so touches don't pass through the progress overlay
        getProgressBar()?.setOnClickListener { }

        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                val fragmentCount = supportFragmentManager
                        .fragments.size
                // The top is read by index only when every fragment has a back-stack entry; with 3
                // fragments and 3 entries it takes index 2. If the counts differ or the stack is
                // empty, currentFragment keeps its previous value.
                if (fragmentCount == supportFragmentManager.backStackEntryCount) {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        val topFragment = supportFragmentManager
                                .fragments.get(supportFragmentManager
                                .backStackEntryCount - 1)
                        if (topFragment is BaseFragment) {
                            currentFragment = topFragment
                        }
                    }
                }
            }
        })


        // Passing this as the CPCallback makes getPermissionModelList supply the permissions to
        // check and makes isGranted the point where location tracking starts.
        checkPermission = CheckPermission(this, null, this)
        checkPermission?.IsPermissionsGranted()


    }


    override fun onBackPressed() {
        // A fragment returning true from onBackPressed consumes the press; otherwise popFragment
        // is tried, and if it returns false the default handling runs.
        if (currentFragment == null || !currentFragment!!.onBackPressed()) {
            if (!popFragment()) {
                super.onBackPressed()
            }
        }
    }

    fun showProgress() {
        getProgressBar()?.visibility = View.VISIBLE
    }

    fun dismissProgress() {
        getProgressBar()?.visibility = View.GONE
    }


    fun replaceFragment(fragment: BaseFragment, transition: Int, addToStack: Boolean) {
        // Set before the transaction so back presses reach the new fragment even when it is not
        // added to the back stack.
        currentFragment = fragment
        replaceFragment(getContentFrameId(), fragment, transition, addToStack)

    }

    fun showAlertDialog(message: String, onPositiveClickListener: View.OnClickListener? = null, onNegativeClickListener: View.OnClickListener? = null, positiveBtn: String = getString(R.string.ok), negativeBtn: String = getString(R.string.cancel)) {
        // An empty message shows no dialog and only logs.
        if (message.isEmpty()) logI("Message should have value")
        else {
            val alertDilog = AlertDialogFragment.newInstance(message)
            alertDilog.setOnPositiveClickListener(onPositiveClickListener)
            alertDilog.setOnNegativeClickListener(onNegativeClickListener)
            alertDilog.isCancelable = false
            alertDilog.show(supportFragmentManager, "alert")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // locationUtils stays null until isGranted has run, so before that only the permission
        // checker receives these results.
        locationUtils?.onActivityResult(requestCode, resultCode, data)
        checkPermission?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        locationUtils?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        checkPermission?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun getPermissionModelList(): MutableMap<String, PermissionModel> {
        val permission = HashMap<String, PermissionModel>()
        // Five permissions are listed; the read-storage and coarse-location entries carry empty
        // labels.
        permission[Manifest.permission.CAMERA] = PermissionModel("Camera", 0)
        permission[Manifest.permission.WRITE_EXTERNAL_STORAGE] = PermissionModel("Storage", 0)
        permission[Manifest.permission.READ_EXTERNAL_STORAGE] = PermissionModel("", 0)
        permission[Manifest.permission.ACCESS_FINE_LOCATION] = PermissionModel("Location", 0)
        permission[Manifest.permission.ACCESS_COARSE_LOCATION] = PermissionModel("", 0)
        return permission
    }

    override fun onResume() {
        super.onResume()
        // Requests location updates on every resume, once isGranted has created locationUtils.
        locationUtils?.LocationUpdateRequest()
    }

    override fun isGranted() {
        // Each call builds a new GetLocationUtils and replaces any earlier one.
        locationUtils = GetLocationUtils(this, null, true, true, true)
        locationUtils?.onCreate()
    }

    override fun onStopApp() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Both helpers are released after the activity's own teardown.
        locationUtils?.onDestroy()
        checkPermission?.onDestroy()
    }


}
