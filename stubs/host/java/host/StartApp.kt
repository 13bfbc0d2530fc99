// The host part of the start command: Robolectric stands for the phone. It starts the stub
// server, launches the manifest's launcher activity, builds each activity that the app starts in
// turn, and prints the activity reached, the texts on its screen and a PNG of it.
package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        println("stub server: " + StubServer.ensureStarted())
        val activity = launch()
        println("activity reached: " + activity.javaClass.name)
        texts(activity.window.decorView).forEach { println("  text: $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").also { FileOutputStream(it).use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) } }
        println("screen: target/screen.png")
    }

    companion object {
        /** Starts the launcher activity and follows the started activities until none is started. */
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
            val launcher = context.packageManager.queryIntentActivities(main, 0).first().activityInfo
            var intent = main.setClassName(launcher.packageName, launcher.name)
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                settle()
                // permission requests are recorded as started intents too: they name no component
                intent = generateSequence { shadowOf(activity).nextStartedActivity }
                    .firstOrNull { it.component != null } ?: return activity
            }
        }

        /** Runs the main looper for two seconds of clock time so that delays and server answers land. */
        fun settle(millis: Long = 2000) {
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
