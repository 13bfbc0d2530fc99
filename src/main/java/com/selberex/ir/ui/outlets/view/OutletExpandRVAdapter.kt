/*
 * Binds an expandable list in which each OutletData is a group row and its CoolerData items are
 * the child rows. It fills in names, reward figures, status colours and images. The
 * ExpandableRecyclerViewAdapter base calls the create and bind methods here and supplies the group
 * and the child index for each row. The outletList given to the constructor is edited in place:
 * setUUID and updateCoolerUploadStatus write into its objects. updateCoolerUploadStatus and
 * setNetworkAvailable then redraw every row with notifyDataSetChanged. One network flag is shared
 * by all child rows and overrides their upload-status text and camera-icon alpha.
 */
package com.selberex.ir.ui.outlets.view

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.request.RequestOptions
import com.selberex.ir.R
import com.selberex.ir.exntension.getGlideOptions
import com.selberex.ir.exntension.loadImage
import com.selberex.ir.network.model.outlet.CoolerData
import com.selberex.ir.network.model.outlet.OutletData
import com.selberex.ir.utils.Constants
import com.selberex.ir.utils.view.expandableRecyclerView.ExpandableRecyclerViewAdapter
import com.selberex.ir.utils.view.expandableRecyclerView.models.ExpandableGroup

class OutletExpandRVAdapter(private val context: Context?, private val outletList: List<OutletData>?) :
    ExpandableRecyclerViewAdapter<OutletGroupHolder, OutletChildHolder>(outletList) {
    val inflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    /**
     * Both option sets are built from the same mipmap, so outlet and cooler images share it.
     */
    val requestOptOutlet: RequestOptions = getGlideOptions(R.mipmap.ic_ph_outlet)
    val requestOptCooler: RequestOptions = getGlideOptions(R.mipmap.ic_ph_outlet)
    /**
     * Starts as true, so child rows show their stored upload states until
     * setNetworkAvailable(false) is called.
     */
    private var isNetworkAvailable = true

    override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): OutletGroupHolder {
        // attachToRoot is false because the RecyclerView attaches the inflated row itself.
        return OutletGroupHolder(inflater.inflate(R.layout.item_exp_rv_outlet_group, parent, false))
    }

    override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): OutletChildHolder {
        return OutletChildHolder(
            inflater.inflate(
                R.layout.item_exp_rv_outlet_child,
                parent,
                false
            )
        )
    }

    override fun onBindChildViewHolder(
        holder: OutletChildHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int
    ) {
        // Assumes every group passed in is OutletData. If items is null, the row is left unbound;
        // if childIndex is past the end of the list, get throws.
        val data: CoolerData? = (group as OutletData).items?.get(childIndex)
        data?.let {
            holder?.let {
                it.itemView?.run {
                    findViewById<AppCompatTextView>(R.id.tvCoolerNameCode)?.apply {
                        text = context?.getString(R.string.outletName_code, data.coolerName, data.coolerCode)
                    }

                    // One status enum supplies the status text, its left drawable, the text colour
                    // and the reward background, so both views always reflect the same status.
                    val coolerStatusEnum: CoolerData.COOLER_STATUS = data.getCoolerStatusEnum()
                    findViewById<AppCompatTextView>(R.id.tvPhotoStatus)?.apply { setText(coolerStatusEnum.status) }
                    findViewById<AppCompatTextView>(R.id.tvPhotoStatus)?.apply {
                        setCompoundDrawablesWithIntrinsicBounds(
                            coolerStatusEnum.image,
                            0,
                            0,
                            0
                        )
                    }
                    findViewById<AppCompatTextView>(R.id.tvPhotoStatus)?.apply {
                        setTextColor(ContextCompat.getColor(context!!, coolerStatusEnum.color))
                    }
                    findViewById<AppCompatTextView>(R.id.tvReward)?.apply {
                        setTextColor(ContextCompat.getColor(context, coolerStatusEnum.color))
                    }
                    findViewById<AppCompatTextView>(R.id.tvReward)?.apply {
                        background = ContextCompat.getDrawable(context, coolerStatusEnum.background)
                    }
                    // Formats the remaining and total rewards into rewards_amount as plain
                    // numbers.
                    findViewById<AppCompatTextView>(R.id.tvReward)?.apply {
                        text = context?.getString(
                            R.string.rewards_amount,
                            data.remainingRewards.toString(),
                            data.totalReward.toString()
                        )
                    }
                    // Offline, the no-network text replaces everything else. Online, a known
                    // status maps to its string. An unknown status, which getCoolerImageStatus
                    // returns as -1, keeps the text the view already shows. A null status clears
                    // the text.
                    findViewById<AppCompatTextView>(R.id.tvUploadStatus)?.apply {
                        text = if (!isNetworkAvailable) {
                            context?.getString(R.string.no_netwrok)
                        } else {
                            data.uploadStatus?.let { uploadStatus ->
                                val strRes = getCoolerImageStatus(uploadStatus)
                                val str = if (strRes == -1) {
                                    findViewById<AppCompatTextView>(R.id.tvUploadStatus)?.text
                                        ?: ""
                                } else {
                                    context?.getString(strRes)
                                }
                                str ?: ""
                            } ?: ""
                        }

                    }

                    findViewById<AppCompatImageView>(R.id.ivCooler)?.apply {
                        loadImage(requestOptCooler, data.coolerImage ?: "")
                    }

                    findViewById<AppCompatImageView>(R.id.ivTakePhoto)?.apply {
                        // Offline, the camera icon is fully opaque. Online, it dims to 0.6 while
                        // the status is Uploading or Processing; for example, "Processed" gives 1
                        // and a null status gives 1.
                        alpha = if (!isNetworkAvailable) {
                            1F
                        } else {
                            data.uploadStatus?.let {
                                isTakePictureEnabled(it)
                            } ?: 1F
                        }
                    }

                    // The colour is set only when a status exists: ERROR turns red and any other
                    // status uses title_login. This also runs offline, so the no-network text
                    // takes the colour of the stored status. With a null status, the previous
                    // colour stays.
                    data.uploadStatus?.let {
                        findViewById<AppCompatTextView>(R.id.tvUploadStatus)?.apply {
                            setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    if (it == "ERROR") {
                                        R.color.red
                                    } else
                                        R.color.title_login
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the list or the group's items are null. Positions out of range throw
     * instead of returning null.
     */
    fun getChildData(groupPos: Int, childPos: Int): CoolerData? {
        outletList?.run { this.get(groupPos)?.let { it.items?.let { it[childPos] } } }?.let { return it }
        return null
    }

    override fun onBindGroupViewHolder(
        holder: OutletGroupHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?
    ) {
        val data: OutletData = group as OutletData

        holder?.let {
            it.itemView?.run {
                findViewById<AppCompatTextView>(R.id.tvOutletName)?.apply {
                    text = context?.getString(R.string.outletName_code, data.outletName, data.outletCode)
                }

                findViewById<AppCompatTextView>(R.id.tvAchievement)?.apply {
                    text = context?.getString(R.string.out_of_achieved, data.earnedRewards.toString(), data.totalRewards.toString())
                }

                // The outlet status picks the smiley and the colour of the achievement text set
                // just above.
                val outletStatusEnum: Constants.OUTLET_STATUS = data.outletStatusEnum
                findViewById<AppCompatImageView>(R.id.ivSmiley)?.apply { setImageResource(outletStatusEnum.smiley) }
                findViewById<AppCompatTextView>(R.id.tvAchievement)?.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            context!!,
                            outletStatusEnum.color
                        )
                    )
                }

                // The group layout uses the ivCooler id for the outlet picture, which is loaded
                // with the outlet options.
                findViewById<AppCompatImageView>(R.id.ivCooler)?.apply {
                    loadImage(requestOptOutlet, data.outletImage ?: "")
                }
            }
        }
    }

    /**
     * Returns 0 when the list or the group's items are null; for example, a group with 3 coolers
     * gives 3.
     */
    fun getChildDataCount(groupPos: Int): Int {
        outletList?.run { this.get(groupPos)?.let { it.items?.let { it.size } } }?.let { return it }
        return 0
    }

    /**
     * Returns null only when the list itself is null; an out-of-range position throws.
     */
    fun getGroupData(groupPos: Int): OutletData? {
        outletList?.run { this.get(groupPos) }?.let { return it }
        return null
    }

    /**
     * indexOf matches by equals. Returns -1 when the list is null or the outlet is not in it.
     */
    fun getGroupDataIndex(outletData: OutletData): Int {
        outletList?.run { this.indexOf(outletData) }?.let { return it }
        return -1
    }

    /**
     * Searches only the given outlet's items. Returns -1 if the list or items are null or the
     * cooler is absent.
     */
    fun getChildDataIndex(outletPos: Int, coolerData: CoolerData): Int {
        outletList?.run { outletList.get(outletPos)?.let { it.items?.let { it.indexOf(coolerData) } } }?.let { return it }
        return -1
    }

    /**
     * Writes the session UUID onto the outlet and the scene UUID onto one of its coolers, in the
     * shared list objects. No redraw is triggered.
     */
    fun setUUID(groupPos: Int, childPos: Int, sessionUUID: String?, sceneUUID: String?) {
        outletList?.get(groupPos)?.run {
            this.sessionUUID = sessionUUID
        }
        getChildData(groupPos, childPos)?.run {
            this.sceneUUID = sceneUUID
        }
    }

    fun updateCoolerUploadStatus(
        groupPos: Int,
        childPos: Int,
        uploadStatus: String
    ) {
        // Negative positions are ignored. Valid ones update the cooler and redraw all rows, so the
        // status text, colour and camera alpha refresh together.
        if (groupPos > -1 && childPos > -1) {
            outletList?.get(groupPos)?.items?.get(childPos)?.apply {
                this.uploadStatus = uploadStatus
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Maps a stored upload status to a string resource, with -1 for any other value. Matching is
     * case-sensitive, so "processing" gives -1.
     */
    @StringRes
    fun getCoolerImageStatus(coolerStatus: String): Int = when (coolerStatus) {
        "Uploading" -> R.string.uploading_status
        "Processing" -> R.string.processing_status
        "Processed" -> R.string.result_ready
        "ERROR" -> R.string.error
        "NetworkNotAvailable" -> R.string.no_netwrok
        else -> -1
    }

    /**
     * Returns the take-photo icon alpha: 0.6 for Processing or Uploading, and 1 for any other
     * string.
     */
    fun isTakePictureEnabled(coolerStatus: String): Float = when (coolerStatus) {
        "Processing", "Uploading" -> 0.6F
        else -> 1F
    }

    /**
     * Each change is applied, so the list leaves the no-network text once the network is back.
     */
    fun setNetworkAvailable(isNetworkAvailable: Boolean) {
        // Redraws only on a real change, so repeated reports of the same state don't rebind every
        // row.
        if (this.isNetworkAvailable != isNetworkAvailable) {
            this.isNetworkAvailable = isNetworkAvailable
            notifyDataSetChanged()
        }
    }
}
