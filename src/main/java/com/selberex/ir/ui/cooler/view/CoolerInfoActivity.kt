/*
 * Shows one cooler's detail screen: the toolbar shows the cooler's name, code and image from the
 * launching intent, and three collapsible sections show its picture of success, best result and
 * last result. init reads the intent extras and attaches an adapter and a horizontal layout
 * manager to every list. process then asks CoolerInfoViewModel for the cooler's info and observes
 * its LiveData streams, filling or hiding sections as responses and messages arrive. The main
 * response fills all three sections at once, while separate best-result and last-result streams
 * can each refill one section. Header clicks in setListener work as an accordion, so opening one
 * detail panel closes the other two.
 */
package com.selberex.ir.ui.cooler.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import com.selberex.ir.R
import com.selberex.ir.exntension.getGlideOptions
import com.selberex.ir.exntension.loadImage
import com.selberex.ir.network.ApiConstants
import com.selberex.ir.network.model.cooler.CoolerInfoResponse
import com.selberex.ir.network.model.cooler.MissingAvailItem
import com.selberex.ir.network.model.cooler.PictureOfSuccess
import com.selberex.ir.network.model.cooler.ResultData
import com.selberex.ir.network.model.outlet.CoolerData
import com.selberex.ir.ui.cooler.model.CoolerInfoViewModel
import com.selberex.ir.utils.base.BaseActivity
import com.ps.storiesApp.utils.extentions.doLogout
import com.ps.storiesApp.utils.extentions.getDateInFormat
import com.ps.storiesApp.utils.extentions.setStatusBarColor
import com.ps.storiesApp.utils.extentions.setSupportActionBar
import com.ps.storiesApp.utils.extentions.showToast
import kotlinx.android.synthetic.main.activity_cooler_details.*

class CoolerInfoActivity : BaseActivity() {
    // Cooler passed in by the launching screen. Its name, code and image feed the toolbar, and its
    // coolerId is part of the info request. Each use falls back to an empty string or 0 when this
    // is null.
    private var coolerData: CoolerData? = null
    // Adapter for the uploaded-image list inside the best-result panel. The last-result panel gets
    // its own instance in lastResultAdapter, so the two panels never share list data.
    private var bestResultAdapter: BestResultRVAdapter? = null
    private var lastResultAdapter: BestResultRVAdapter? = null
    private var coolerInfoViewModel: CoolerInfoViewModel? = null
    // Stays 0 when the intent has no OUTLET_ID extra, and is then sent to the view model as "0".
    private var outletId = 0
    // Comes from the intent, not from the network. process only fills the target-portfolio list
    // when this is non-null.
    private var pictureOfSuccess: PictureOfSuccess? = null
    // Feeds the picture-of-success target-portfolio list. It is the only
    // CoolerItemMissAvailAdapter built with the extra true argument.
    private var targetPortfolioAdapter: CoolerItemMissAvailAdapter? = null
    // The br* adapters belong to the best-result panel and the lr* adapters to the last-result
    // panel. Each pair splits a result's products into an available list and a missing list.
    private var brAvailableAdapter: CoolerItemMissAvailAdapter? = null
    private var brMissingAdapter: CoolerItemMissAvailAdapter? = null
    private var lrAvailableAdapter: CoolerItemMissAvailAdapter? = null
    private var lrMissingAdapter: CoolerItemMissAvailAdapter? = null
    // Built once when the activity is constructed from a colour resource and the CENTER_INSIDE
    // scale type. loadPictureOfSuccessImage reuses it for every picture-of-success image load.
    private val roPictureOfSuccess = getGlideOptions(
        R.color.signup_btn, ImageView.ScaleType.CENTER_INSIDE
    )

    /**
     * Initialization of all the variables and data fields.
     * */
    override fun init() {
        // The extras must be read before setToolbar runs, because the toolbar title, subtitle and
        // icon are taken from coolerData.
        outletId = intent.getIntExtra("OUTLET_ID", 0)
        coolerData = intent.getParcelableExtra("COOLER_DATA")
        pictureOfSuccess = intent.getParcelableExtra("PICTURE_OF_SUCCESS")
        setToolbar()
        // Scoping the view model to this activity lets the same instance, with its LiveData, be
        // returned across configuration changes.
        coolerInfoViewModel = ViewModelProviders.of(this).get(CoolerInfoViewModel::class.java)
        // process and the load methods depend on the adapters created by these three calls, so
        // init has to complete before any data arrives.
        this.initPictureOfSuccess()
        this.initBestResult()
        this.initLastResult()
    }

    /**
     * Handles click and adds listeners to the UI components.
     * */
    override fun setListener() {
        // The three section headers act as an accordion. Opening a panel rotates its arrow to 270
        // degrees and hides the other two panels. Closing a panel sets its arrow back to 0
        // degrees.
        findViewById<ConstraintLayout>(R.id.clPicture).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // isShown is true only when this view and all of its ancestors are visible. A
                // panel inside a hidden section therefore counts as closed, and a click opens it.
                if (flContentPOS.isShown) {
                    ivDTBExpand.rotation = 0F
                    flContentPOS.visibility = View.GONE
                } else {
                    ivDTBExpand.rotation = 270F
                    flContentPOS.visibility = View.VISIBLE
                    flBestDealDetails.visibility = View.GONE
                    flLastResultDetl.visibility = View.GONE

                }
            }
        })
        // Same accordion rule as the picture header, applied to the best-result panel.
        findViewById<ConstraintLayout>(R.id.clBestResult).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (flBestDealDetails.isShown) {
                    ivBestResultExpand.rotation = 0F
                    flBestDealDetails.visibility = View.GONE
                } else {
                    ivBestResultExpand.rotation = 270F
                    flBestDealDetails.visibility = View.VISIBLE
                    flLastResultDetl.visibility = View.GONE
                    flContentPOS.visibility = View.GONE
                }
            }
        })
        // Same accordion rule, applied to the last-result panel.
        findViewById<ConstraintLayout>(R.id.clLastResult).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (flLastResultDetl.isShown) {
                    ivLastResultExpand.rotation = 0F
                    flLastResultDetl.visibility = View.GONE
                } else {
                    ivLastResultExpand.rotation = 270F
                    flLastResultDetl.visibility = View.VISIBLE
                    flBestDealDetails.visibility = View.GONE
                    flContentPOS.visibility = View.GONE
                }
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.activity_cooler_details
    }

    /**
     * Load data into the UI from the different Observers and implementing
     * the API calling functionality.
     * */
    override fun process() {
        // Every observer below calls dismissProgress, so the spinner goes away on whichever stream
        // answers first.
        showProgress()
        // When the launching screen supplied no picture of success, its section is made INVISIBLE,
        // which keeps its layout space. A later successful response calls setUIVisiblilty(VISIBLE)
        // and shows the section again.
        if (pictureOfSuccess != null) {
            this.loadPictureOfSuccess()
        } else {
            findViewById<ConstraintLayout>(R.id.clPicture).visibility =
                View.INVISIBLE
        }
        // For example, outletId 12 with a null coolerData sends getCoolerInfo("12", "0"). LiveData
        // gives a newly registered observer its latest value, so a result that is already set
        // still reaches the observers added below.
        coolerInfoViewModel?.getCoolerInfo(outletId.toString(), (coolerData?.coolerId ?: 0).toString())
        // Observers are tied to this activity's lifecycle, so they only receive updates while the
        // activity is started and are removed when it is destroyed.
        coolerInfoViewModel?.coolerInfoResponse?.observe(this,
            Observer<CoolerInfoResponse> { response ->
                dismissProgress()
                if (response != null) {
                    // Comparing to true treats a null success flag the same as false.
                    if (response.success == true) {
                        // All three section headers are shown first, and then any section whose
                        // result is missing is hidden again below.
                        setUIVisiblilty(View.VISIBLE)
                        val data = response.data
                        //Picture of success
                        clPicture.findViewById<AppCompatTextView>(R.id.tvDayTimeBar).text =
                            data?.pictureOfSuccessName ?: ""
                        // A missing URL is passed on as an empty string instead of skipping the
                        // load, so the image view still receives a load request.
                        loadPictureOfSuccessImage(data?.pictureOfSuccessUrl ?: "")
                        //Best result
                        val bestResult = data?.bestResult
                        if (bestResult != null) {
                            loadBestResult(bestResult)
                        } else {
                            findViewById<ConstraintLayout>(R.id.clBestResult).visibility =
                                View.INVISIBLE
                        }
                        //Last Result
                        val lastResult = data?.lastResult
                        if (lastResult != null) {
                            loadLastResult(lastResult)
                        } else {
                            findViewById<ConstraintLayout>(R.id.clLastResult).visibility =
                                View.INVISIBLE
                        }
                    } else {
                        // Only the NOT_FOUND code hides the sections and shows a dialog. Any other
                        // failure code leaves the screen as it was, with only the progress
                        // dismissed.
                        if (response.code == ApiConstants.KnownErrorCodes.NOT_FOUND) {
                            setUIVisiblilty(View.INVISIBLE)
                            showAlertDialog(getString(R.string.msg_not_item_available))
                        }
                    }
                }
            })
        // The view model reports a missing section by sending a message equal to that section's
        // title string. Such a message hides the matching section, and any other text is shown as
        // a toast.
        coolerInfoViewModel?.message?.observe(this,
            Observer { message ->
                dismissProgress()
                if (message != null) {
                    if (message == getString(R.string.picture_of_success)) {
                        clPicture.visibility = View.INVISIBLE
                    } else if (message == getString(R.string.best_result)) {
                        clBestResult.visibility = View.INVISIBLE
                    } else if (message == getString(R.string.last_result)) {
                        clLastResult.visibility = View.INVISIBLE
                    } else {
                        showToast(message)
                    }
                }
            })
        // This stream only stops the progress indicator. The picture-of-success content itself
        // comes from the intent and the main response.
        coolerInfoViewModel?.POSResponse?.observe(this,
            Observer<PictureOfSuccess> { response ->
                dismissProgress()
            })
        // Lets the view model refill the best-result section on its own. A null value hides the
        // section.
        coolerInfoViewModel?.BRResponse?.observe(this,
            Observer<ResultData> { response ->
                dismissProgress()
                if (response != null) {
                    loadBestResult(response)
                } else {
                    findViewById<ConstraintLayout>(R.id.clBestResult).visibility = View.INVISIBLE
                }
            })
        // Same as the best-result stream, but it refills or hides the last-result section.
        coolerInfoViewModel?.LRResponse?.observe(this,
            Observer<ResultData> { response ->
                dismissProgress()
                if (response != null) {
                    loadLastResult(response)
                } else {
                    findViewById<ConstraintLayout>(R.id.clLastResult).visibility = View.INVISIBLE
                }
            })
        coolerInfoViewModel?.unauthorized?.observe(this, Observer {
            // Comparing to true ignores null values, so logout runs only on an explicit true.
            if (it == true) doLogout()
        })
    }

    override fun getContentFrameId(): Int {
        return 0
    }

    override fun getProgressBar(): View? {
        return progressContainer
    }


    /**
     * Setting toolbar and controlling the toolbar functions.
     * */
    private fun setToolbar() {
        // The status bar is coloured before the toolbar is configured, and the same toolbar view
        // is then looked up again for each adjustment below.
        setStatusBarColor(R.color.red)
        val topBar = findViewById<Toolbar>(R.id.toolbar)
        // The title falls back to an empty string when no cooler was passed.
        setSupportActionBar(
            topBar,
            ContextCompat.getDrawable(this, R.mipmap.ic_header),
            android.R.color.white,
            coolerData?.coolerName ?: "",
            R.drawable.ic_back
        )
        val toolbar: Toolbar? = findViewById(R.id.toolbar)
        // Fixes the toolbar height at the dim_100 dimension, converted to whole pixels, so that
        // the two-line title and the cooler icon fit.
        toolbar?.layoutParams?.height = resources.getDimensionPixelOffset(R.dimen.dim_100)
        findViewById<Toolbar>(R.id.toolbar).setContentInsetsRelative(0, 0)
        findViewById<Toolbar>(R.id.toolbar).setContentInsetsRelative(0, 0)
        // Zero insets let the title block start flush against the navigation icon.
        findViewById<Toolbar>(R.id.toolbar).setContentInsetStartWithNavigation(0)
        tvSubTitle.text = coolerData?.coolerCode
        // The header icon is hidden by default in the shared toolbar layout, so it is shown here
        // for the cooler image.
        ivInfo.visibility = View.VISIBLE
        (findViewById<AppCompatTextView>(R.id.tvTitle).layoutParams as ConstraintLayout.LayoutParams).verticalBias =
            0.2F
        (findViewById<AppCompatImageView>(R.id.ivInfo).layoutParams as ConstraintLayout.LayoutParams).verticalBias =
            0.2F
        // When coolerImage is missing an empty URL is loaded, and the outlet placeholder options
        // decide what appears.
        ivInfo.loadImage(
            getGlideOptions(R.mipmap.ic_ph_outlet),
            coolerData?.coolerImage ?: ""
        )
    }


    // The toolbar back arrow maps to android.R.id.home and behaves like the system back key. The
    // event is still passed to super, and super's result is returned.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Initializes the target portfolio adapter.
     * */
    fun initPictureOfSuccess() {
        // Horizontal list, so the target-portfolio products scroll sideways.
        targetPortfolioAdapter = CoolerItemMissAvailAdapter(this, true)
        findViewById<RecyclerView>(R.id.rvTargetPortfolio).adapter = targetPortfolioAdapter
        findViewById<RecyclerView>(R.id.rvTargetPortfolio).layoutManager =
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
    }

    /**
     * Initializes the best result adapters.
     * */
    fun initBestResult() {
        // Both detail panels contain views with the same ids (rvBestResults, rvBRAvailable,
        // rvBRMissing). Scoping each lookup to flBestDealDetails keeps these adapters on the
        // best-result panel's own views.
        bestResultAdapter = BestResultRVAdapter(this)
        flBestDealDetails.findViewById<RecyclerView>(R.id.rvBestResults).adapter = bestResultAdapter
        flBestDealDetails.findViewById<RecyclerView>(R.id.rvBestResults).layoutManager =
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
        // The available and missing product lists get separate adapter instances, so each can be
        // filled and emptied on its own.
        brAvailableAdapter = CoolerItemMissAvailAdapter(this)
        flBestDealDetails.findViewById<RecyclerView>(R.id.rvBRAvailable).adapter =
            brAvailableAdapter
        flBestDealDetails.findViewById<RecyclerView>(R.id.rvBRAvailable).layoutManager =
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
        brMissingAdapter = CoolerItemMissAvailAdapter(this)
        flBestDealDetails.findViewById<RecyclerView>(R.id.rvBRMissing).adapter =
            brMissingAdapter
        flBestDealDetails.findViewById<RecyclerView>(R.id.rvBRMissing).layoutManager =
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
    }

    /**
     * Initializes the last result adapters.
     * */
    fun initLastResult() {
        // If a lookup fails here, the trace is printed and any adapters not yet created stay null.
        // The later setData calls use ?. and are skipped for those adapters.
        try {
            // Lookups are scoped to flLastResultDetl, so the same view ids resolve to the
            // last-result panel's views and not to the best-result ones.
            lastResultAdapter = BestResultRVAdapter(this)
            flLastResultDetl.findViewById<RecyclerView>(R.id.rvBestResults).adapter =
                lastResultAdapter
            flLastResultDetl.findViewById<RecyclerView>(R.id.rvBestResults).layoutManager =
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
            lrAvailableAdapter = CoolerItemMissAvailAdapter(this)
            flLastResultDetl.findViewById<RecyclerView>(R.id.rvBRAvailable).adapter =
                lrAvailableAdapter
            flLastResultDetl.findViewById<RecyclerView>(R.id.rvBRAvailable).layoutManager =
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
            lrMissingAdapter = CoolerItemMissAvailAdapter(this)
            flLastResultDetl.findViewById<RecyclerView>(R.id.rvBRMissing).adapter =
                lrMissingAdapter
            flLastResultDetl.findViewById<RecyclerView>(R.id.rvBRMissing).layoutManager =
                LinearLayoutManager(
                    this,
                    RecyclerView.HORIZONTAL,
                    false
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Load and update picture of success data.
     * */
    fun loadPictureOfSuccess() {
        try {
            // A null product list is passed as an empty list, so the adapter always gets a
            // non-null list.
            targetPortfolioAdapter?.setData(pictureOfSuccess?.availableProduct ?: ArrayList())
            // Null and empty lists are handled alike: the list is replaced by the section's
            // "empty" text.
            if (pictureOfSuccess?.availableProduct.isNullOrEmpty()) {
                cvTargetPortfolio.findViewById<AppCompatTextView>(R.id.tvEmpty).visibility =
                    View.VISIBLE
                cvTargetPortfolio.findViewById<RecyclerView>(R.id.rvTargetPortfolio).visibility =
                    View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads image into the image view.
     * @param url - Image url.
     * */
    fun loadPictureOfSuccessImage(url: String) {
        // Returns null if flContentPOS has no view with this id, and the check then skips the
        // load.
        val imageView = flContentPOS.findViewById<AppCompatImageView>(R.id.ivCoolerPhoto)
        if (imageView != null) {
            imageView.loadImage(roPictureOfSuccess, url)
        }

    }

    /**
     * Load best result data and updates the UI.
     * @param bestResult - ResultData object.
     * */
    fun loadBestResult(bestResult: ResultData) {
        // Any exception, for example from a date that does not split into two parts, is printed
        // and stops the rest of this method. Fields already set keep their values.
        try {
            val resultDate = bestResult.resultDate
            if (resultDate != null) {
                // Converts "yyyy-MM-dd HH:mm:ss" into "dd-MM-yyyy HH:mm:ss". The part before the
                // space goes to the date view and the part after it goes to the time view.
                val formattedResultDate =
                    getDateInFormat(resultDate, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss")
                tvBestResultDate.text = formattedResultDate.split(" ")[0]
                tvBestResultTime.text = formattedResultDate.split(" ")[1]
            }
            // Keeps only the whole-number part before the text is formatted. A reward printing as
            // 7.5 becomes "7", then 7.0, and is shown as "7.0". The last-result section shows its
            // rewards without this step.
            val earnedReward = bestResult.earnedReward.toString().split(".")[0].toDouble()
            val totalReward = bestResult.totalRewards.toString().split(".")[0].toDouble()
            // The smiley supplies both a drawable and a colour resource, so the summary line and
            // the expanded panel share the same icon and tint.
            val smiley = bestResult.getSmiley()
            tvBestResultAchieve.setTextColor(
                ContextCompat.getColor(
                    this,
                        smiley.color
                )
            )
            tvBestResultAchieve.text = getString(
                R.string.out_of_achieved, earnedReward.toString(), totalReward.toString()
            )
            ivBestResultSmiley.setImageResource(smiley.smiley)
            flBestDealDetails.findViewById<AppCompatTextView>(R.id.tvBestResult)
                .setCompoundDrawablesWithIntrinsicBounds(smiley.smiley, 0, 0, 0)
            flBestDealDetails.findViewById<AppCompatTextView>(R.id.tvBestResult).setTextColor(
                ContextCompat.getColor(
                    this,
                        smiley.color
                )
            )
            flBestDealDetails.findViewById<AppCompatTextView>(R.id.tvBestResult).text =
                getString(
                    R.string.out_of_achieved,
                    earnedReward.toString(),
                    totalReward.toString()
                )
            // Only the exact string "True" shows yes. Any other value, or a null occupancy, shows
            // no.
            flBestDealDetails.findViewById<AppCompatTextView>(R.id.tvOccupancyNo).text =
                getString(if (bestResult.occupancy?.status == "True") R.string.yes else R.string.no)
            // Missing occupancy values are shown as 0.0.
            flBestDealDetails.findViewById<AppCompatTextView>(R.id.tvOccupancyRwd).text =
                getString(
                    R.string.rewards_amount,
                    (bestResult.occupancy?.earnedReward ?: 0.0).toString(),
                    (bestResult.occupancy?.totalRewards ?: 0.0).toString()
                )
            // These points set both the reward text and the progress bar below, and each falls
            // back to 0.0.
            val earnedAssortmentPoint = bestResult.assortment?.earnedReward ?: 0.0
            val totalAssortmentPoint = bestResult.assortment?.totalRewards ?: 0.0
            flBestDealDetails.findViewById<AppCompatTextView>(R.id.tvAssortmentRwd).text =
                getString(
                    R.string.rewards_amount,
                    earnedAssortmentPoint.toString(),
                    totalAssortmentPoint.toString()
                )
            // Percentage truncated to an int. For example, 3.0 earned out of 4.0 gives 300 / 4 =
            // 75.
            flBestDealDetails.findViewById<ProgressBar>(R.id.pbAssortment).progress =
                ((earnedAssortmentPoint * 100) / totalAssortmentPoint).toInt()
            // Null lists are passed as empty lists, so each adapter always gets a list to show.
            bestResultAdapter?.setData(bestResult.uploadedImages ?: ArrayList<String>())
            brMissingAdapter?.setData(bestResult.missingGold ?: ArrayList<MissingAvailItem>())
            brAvailableAdapter?.setData(bestResult.availableProducts ?: ArrayList<MissingAvailItem>())
            // An empty or null missing list hides the RecyclerView and shows the card's own
            // tvEmpty. The lookup goes through cvBRMissing because the available card has a
            // tvEmpty with the same id.
            if (bestResult.missingGold.isNullOrEmpty()) {
                flBestDealDetails.findViewById<RecyclerView>(R.id.rvBRMissing).visibility =
                    View.GONE
                flBestDealDetails.findViewById<CardView>(R.id.cvBRMissing)
                    .findViewById<AppCompatTextView>(R.id.tvEmpty).visibility = View.VISIBLE
            }
            // Same empty-state handling for the available-products card, reached through
            // cvBRAvailable.
            if (bestResult.availableProducts.isNullOrEmpty()) {
                flBestDealDetails.findViewById<RecyclerView>(R.id.rvBRAvailable).visibility =
                    View.GONE
                flBestDealDetails.findViewById<CardView>(R.id.cvBRAvailable)
                    .findViewById<AppCompatTextView>(R.id.tvEmpty).visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Load last result data and updates the UI.
     * @param lastResult - ResultData object.
     * */
    fun loadLastResult(lastResult: ResultData) {
        // Mirrors loadBestResult for the last-result panel, and exceptions are printed in the same
        // way.
        try {
            val resultDate = lastResult.resultDate
            if (resultDate != null) {
                // Same format conversion as the best result. The part before the space is the date
                // and the part after it is the time.
                val formattedResultDate =
                    getDateInFormat(resultDate, "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm:ss")
                tvLasResultDate.text = formattedResultDate?.split(" ")?.get(0)
                tvLasResultTime.text = formattedResultDate?.split(" ")?.get(1)
            }
            // The raw reward values are formatted as they are, so a fractional reward keeps its
            // decimals here.
            val earnedReward = lastResult.earnedReward
            val totalReward = lastResult.totalRewards
            val smiley = lastResult.getSmiley()
            tvLasResultAchieve.setTextColor(
                ContextCompat.getColor(
                    this,
                        smiley.color
                )
            )
            tvLasResultAchieve.text = getString(
                R.string.out_of_achieved, earnedReward.toString(), totalReward.toString()
            )
            ivLastResultSmiley.setImageResource(smiley.smiley)
            flLastResultDetl.findViewById<AppCompatTextView>(R.id.tvBestResult).setTextColor(
                ContextCompat.getColor(
                    this,
                        smiley.color
                )
            )
            flLastResultDetl.findViewById<AppCompatTextView>(R.id.tvBestResult)
                .setCompoundDrawablesWithIntrinsicBounds(smiley.smiley, 0, 0, 0)
            flLastResultDetl.findViewById<AppCompatTextView>(R.id.tvBestResult).text =
                getString(
                    R.string.out_of_achieved,
                    earnedReward.toString(),
                    totalReward.toString()
                )
            // Only the exact string "True" counts as occupied.
            flLastResultDetl.findViewById<AppCompatTextView>(R.id.tvOccupancyNo).text =
                getString(if (lastResult.occupancy?.status == "True") R.string.yes else R.string.no)
            flLastResultDetl.findViewById<AppCompatTextView>(R.id.tvOccupancyRwd).text =
                getString(
                    R.string.rewards_amount,
                    (lastResult.occupancy?.earnedReward ?: 0.0).toString(),
                    (lastResult.occupancy?.totalRewards ?: 0.0).toString()
                )
            val earnedAssortmentPoint = lastResult.assortment?.earnedReward ?: 0.0
            val totalAssortmentPoint = lastResult.assortment?.totalRewards ?: 0.0
            flLastResultDetl.findViewById<AppCompatTextView>(R.id.tvAssortmentRwd).text =
                getString(
                    R.string.rewards_amount,
                    earnedAssortmentPoint.toString(),
                    totalAssortmentPoint.toString()
                )
            // Same earned-times-100-over-total percentage as the best-result bar. For example, 1.0
            // out of 2.0 gives 50.
            flLastResultDetl.findViewById<ProgressBar>(R.id.pbAssortment).progress =
                ((earnedAssortmentPoint * 100) / totalAssortmentPoint).toInt()
            lastResultAdapter?.setData(lastResult.uploadedImages ?: ArrayList<String>())
            lrMissingAdapter?.setData(lastResult.missingGold ?: ArrayList<MissingAvailItem>())
            lrAvailableAdapter?.setData(lastResult.availableProducts ?: ArrayList<MissingAvailItem>())
            // The views are found inside this panel's own cvBRMissing card, so the best-result
            // panel's empty text is not touched.
            if (lastResult.missingGold.isNullOrEmpty()) {
                flLastResultDetl.findViewById<RecyclerView>(R.id.rvBRMissing).visibility =
                    View.GONE
                flLastResultDetl.findViewById<CardView>(R.id.cvBRMissing)
                    .findViewById<AppCompatTextView>(R.id.tvEmpty)
                    .visibility = View.VISIBLE
            }
            // Same empty-state handling for the last result's available products.
            if (lastResult.availableProducts.isNullOrEmpty()) {
                flLastResultDetl.findViewById<RecyclerView>(R.id.rvBRAvailable).visibility =
                    View.GONE
                flLastResultDetl.findViewById<CardView>(R.id.cvBRAvailable)
                    .findViewById<AppCompatTextView>(R.id.tvEmpty)
                    .visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Functionality for updating the UI views of visibility.
     * @param visibility - View.Visibility
     * */
    fun setUIVisiblilty(visibility: Int) {
        // Sets every section title and its clickable header together. VISIBLE is used on success
        // and INVISIBLE when the info is not found; INVISIBLE keeps each view's layout space.
        findViewById<AppCompatTextView>(R.id.tvPictureSuccess).visibility =
            visibility
        findViewById<ConstraintLayout>(R.id.clPicture).visibility =
            visibility
        findViewById<AppCompatTextView>(R.id.tvBestResult).visibility =
            visibility
        findViewById<ConstraintLayout>(R.id.clBestResult).visibility =
            visibility
        findViewById<AppCompatTextView>(R.id.tvLastResult).visibility =
            visibility
        findViewById<ConstraintLayout>(R.id.clLastResult).visibility =
            visibility
    }
}
