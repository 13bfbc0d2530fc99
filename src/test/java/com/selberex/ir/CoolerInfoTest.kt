/*
 * Robolectric tests of the cooler detail screen against the stub server. The first test logs in
 * and sends two uploads for one cooler through UploadImageRepository. It then reaches
 * CoolerInfoActivity from Home by expanding an outlet and tapping its cooler row, and checks the
 * header, the best and last result panels, the section toggling and the image preview. The second
 * test opens the screen straight from an intent three times: for a cooler with no uploads, for a
 * cooler the server does not know, and after the server has dropped its tokens. It checks the
 * header bars, the alert and the move to login. Host.begin and Host.end reset the server and
 * database and destroy leftover activities around each test.
 */
package com.selberex.ir

import android.content.Intent
import android.os.Looper
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.selberex.ir.db.entity.EndSessionData
import com.selberex.ir.db.entity.SceneImageData
import com.selberex.ir.db.entity.StartSceneData
import com.selberex.ir.db.entity.StartSessionData
import com.selberex.ir.network.ApiCallback
import com.selberex.ir.network.model.outlet.CoolerData
import com.selberex.ir.network.model.upload.StartSessionResponse
import com.selberex.ir.service.UploadImageRepository
import com.selberex.ir.ui.cooler.view.CoolerInfoActivity
import com.selberex.ir.ui.cooler.view.FullScreenPreviewDialog
import com.selberex.ir.ui.home.HomeActivity
import com.selberex.ir.ui.user.login.view.LoginActivity
import host.StartApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import stubserver.StubServer
import java.io.File
import java.text.SimpleDateFormat
import java.util.UUID
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class CoolerInfoTest {
    @Before
    fun begin() = Host.begin()

    @After
    fun end() = Host.end()

    @Test
    fun coolerWithUploadsShowsItsBestAndLastResult() {
        Host.login()
        upload("OUT-101", "CL-1001", 4) // all four products of the picture of success: best result
        upload("OUT-101", "CL-1001", 1) // one product: last result
        val home = Host.start(HomeActivity::class.java)
        val outlets = home.findViewById<RecyclerView>(R.id.rvOutlets)
        outlets.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // expands Bar Centrale
        // If the child row at position 1 has not been laid out yet,
        // findViewHolderForAdapterPosition returns null and the !! fails.
        StartApp.settle(300)
        outlets.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // its row Counter cooler
        // The cooler row's click starts CoolerInfoActivity. Host.next takes that intent, with the
        // cooler in it, and the screen is built from it.
        val info = Host.start(CoolerInfoActivity::class.java, Host.next(home)!!)

        // in_ defaults to the whole window. The best and last panels reuse the same view ids, so
        // their checks pass the panel as the root to search.
        fun text(id: Int, in_: View = info.window.decorView) = in_.findViewById<TextView>(id).text.toString()
        // Counts adapter items, not laid-out rows, so it also works for panels that are currently
        // hidden.
        fun rows(id: Int, in_: View) = in_.findViewById<RecyclerView>(id).adapter!!.itemCount
        val best = info.findViewById<View>(R.id.flBestDealDetails)
        val last = info.findViewById<View>(R.id.flLastResultDetl)
        assertEquals("Counter cooler", text(R.id.txt_toobar_title))
        assertEquals("CL-1001", text(R.id.tvSubTitle))
        assertEquals("Summer cooler", text(R.id.tvDayTimeBar))
        assertEquals(4, rows(R.id.rvTargetPortfolio, info.window.decorView))

        // date and time of the result, in the phone's time zone
        fun shownAt(date: Int, time: Int) = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(text(date) + " " + text(time)).time
        // Both results were uploaded moments ago, so the shown date and time must lie within
        // 120_000 ms, two minutes, of now. The parse uses the phone's default zone.
        assertTrue(abs(System.currentTimeMillis() - shownAt(R.id.tvBestResultDate, R.id.tvBestResultTime)) < 120_000)
        assertTrue(abs(System.currentTimeMillis() - shownAt(R.id.tvLasResultDate, R.id.tvLasResultTime)) < 120_000)
        // Occupancy and assortment are each worth 10.0. Best: occupancy 10.0 plus assortment 10.0
        // gives 20.0. Last: occupancy 0.0 plus assortment 2.5 gives the 2.5 checked below.
        assertEquals("20.0 out of 20.0 achieved", text(R.id.tvBestResultAchieve))
        assertEquals(ContextCompat.getColor(info, R.color.green), info.findViewById<TextView>(R.id.tvBestResultAchieve).currentTextColor)
        assertEquals(R.mipmap.ic_smily_good, shadowOf(info.findViewById<ImageView>(R.id.ivBestResultSmiley).drawable).createdFromResId)
        assertEquals("Yes", text(R.id.tvOccupancyNo, best))
        assertEquals("10.0 / 10.0", text(R.id.tvAssortmentRwd, best))
        // Progress is the assortment share as a percent: 10.0 of 10.0 gives 100 here, and 2.5 of
        // 10.0 gives 25 for the last result.
        assertEquals(100, best.findViewById<ProgressBar>(R.id.pbAssortment).progress)
        assertEquals(4, rows(R.id.rvBestResults, best))
        assertEquals(4, rows(R.id.rvBRAvailable, best))
        // With no product missing, the missing list is hidden rather than shown empty.
        assertEquals(View.GONE, best.findViewById<View>(R.id.rvBRMissing).visibility)

        assertEquals("2.5 out of 20.0 achieved", text(R.id.tvLasResultAchieve))
        // The partial result gets red text and the sad smiley, where the full one gets green and
        // the good smiley.
        assertEquals(ContextCompat.getColor(info, R.color.red), info.findViewById<TextView>(R.id.tvLasResultAchieve).currentTextColor)
        assertEquals(R.mipmap.ic_smily_sad, shadowOf(info.findViewById<ImageView>(R.id.ivLastResultSmiley).drawable).createdFromResId)
        assertEquals("No", text(R.id.tvOccupancyNo, last))
        assertEquals("0.0 / 10.0", text(R.id.tvOccupancyRwd, last))
        assertEquals("2.5 / 10.0", text(R.id.tvAssortmentRwd, last))
        assertEquals(25, last.findViewById<ProgressBar>(R.id.pbAssortment).progress)
        // rvBestResults lists one entry per uploaded image: four for the best upload and one here.
        // The preview check below opens the first of these.
        assertEquals(1, rows(R.id.rvBestResults, last))
        assertEquals(1, rows(R.id.rvBRAvailable, last))
        assertEquals(1, rows(R.id.rvBRMissing, last)) // Cola 0.5 l, a gold product

        // each header opens its section and closes the others
        info.findViewById<View>(R.id.clPicture).performClick()
        // One click sets all three visibilities at once: the chosen section VISIBLE and the other
        // two GONE.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), sections(info))
        info.findViewById<View>(R.id.clBestResult).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), sections(info))
        info.findViewById<View>(R.id.clLastResult).performClick()
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), sections(info))
        // The last panel has only just become visible; the wait lets its missing list lay out, so
        // position 0 has a holder.
        StartApp.settle(300)
        val missing = last.findViewById<RecyclerView>(R.id.rvBRMissing).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Cola 0.5 l", text(R.id.tvProductName, missing))
        assertEquals("4", text(R.id.tvTypeCount, missing))
        assertEquals(ContextCompat.getColor(info, android.R.color.white), missing.findViewById<TextView>(R.id.tvTypeCount).currentTextColor)

        // an uploaded image opens the full screen preview
        last.findViewById<RecyclerView>(R.id.rvBestResults).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        StartApp.settle(300)
        // The dialog is found by its tag in the activity's fragment manager, which needs the wait
        // above so that the pending show can take effect.
        assertTrue(info.supportFragmentManager.findFragmentByTag("PreviewDialog") is FullScreenPreviewDialog)
    }

    @Test
    fun noResultNotFoundAndExpiredSession() {
        Host.login()
        // a cooler never photographed: no best or last result
        val fresh = open(101, CoolerData(coolerCode = "CL-1002", coolerId = 1002, coolerName = "Door cooler"))
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), bars(fresh))

        // a cooler the server does not know: NOT_FOUND
        val unknown = open(101, CoolerData(coolerCode = "CL-9", coolerId = 9, coolerName = "Gone"))
        // For a cooler the server does not know, even the picture bar is hidden, and the alert
        // carries the not-available message.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE), bars(unknown))
        assertEquals(unknown.getString(R.string.msg_not_item_available), Host.alertText())

        // an expired token: logged out
        StubServer.reset() // the server forgets its tokens
        val expired = open(101, CoolerData(coolerCode = "CL-1001", coolerId = 1001, coolerName = "Counter cooler"))
        // A rejected token opens LoginActivity and finishes the cooler screen.
        assertEquals(LoginActivity::class.java.name, Host.next(expired)?.component?.className)
        assertTrue(expired.isFinishing)
    }

    /**
     * The screen reads the outlet id and the cooler from the OUTLET_ID and COOLER_DATA extras.
     */
    private fun open(outletId: Int, cooler: CoolerData) = Host.start(CoolerInfoActivity::class.java,
        Intent().putExtra("OUTLET_ID", outletId).putExtra("COOLER_DATA", cooler))

    /**
     * Sections in the same order as the headers in bars, so each click's expected list lines up
     * with its header.
     */
    private fun sections(info: CoolerInfoActivity) =
        listOf(R.id.flContentPOS, R.id.flBestDealDetails, R.id.flLastResultDetl).map { info.findViewById<View>(it).visibility }

    private fun bars(info: CoolerInfoActivity) =
        listOf(R.id.clPicture, R.id.clBestResult, R.id.clLastResult).map { info.findViewById<View>(it).visibility }

    /** Sends one session with one scene of [images] photos of a cooler, as the app's upload queue does. */
    private fun upload(outletCode: String, coolerCode: String, images: Int) {
        // Each call below waits for its answer before the next starts. The server therefore gets
        // start session, start scene, the images and end session in that order.
        val repo = UploadImageRepository()
        // Fresh ids for session and scene, since the server marks a repeated id with UUID_EXIST.
        val session = UUID.randomUUID().toString()
        val scene = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        // The time goes to the session as text and to the scene and images as a number.
        await { repo.startSession(StartSessionData(session, "$now", "", outletCode, "2024-06-10", "UTC", attributes = "{}"), it) }
        // The same images count goes into the scene here and into endSession. The loop sends that
        // many photos and passes n + 1, so their numbers start at 1.
        await { repo.startScene(StartSceneData(session, scene, outletCode, coolerCode, now, 1, 1, images, ""), it) }
        repeat(images) { n ->
            val photo = File.createTempFile("photo", ".jpg").apply { deleteOnExit(); writeBytes(byteArrayOf(-1, -40, -1, -39)) }
            await {
                repo.uploadSceneImage(SceneImageData(session, 1, scene, now, now, "cooler", UUID.randomUUID().toString(),
                    photo.path, 0, outletCode, n + 1, "{}"), it)
            }
        }
        await { repo.endSession(EndSessionData(session, "$now", false, images, 0), it) }
    }

    /** Runs the main looper until the request's answer has arrived. */
    private fun await(send: (ApiCallback<StartSessionResponse>) -> Unit) {
        // Holds the success flag or the error. It stays null until a callback fires, and the loop
        // waits for that.
        var answer: Any? = null
        send(object : ApiCallback<StartSessionResponse> {
            // A missing body or success field leaves answer null, so the loop runs its full ten
            // seconds and the assert then fails.
            override fun onResponse(response: Response<StartSessionResponse>) { answer = response.body()?.success }
            override fun onError(t: Throwable) { answer = t }
            override fun onComplete() {}
        })
        // The time limit makes a request that never answers fail the test instead of hanging it.
        val end = System.currentTimeMillis() + 10_000
        while (answer == null && System.currentTimeMillis() < end) {
            // Idling the main looper runs any callbacks queued on it; the short sleep leaves time
            // for work done on other threads.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // An error arrives as a Throwable, so the failure message shows it instead of true.
        assertEquals(true, answer)
    }
}
