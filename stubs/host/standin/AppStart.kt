// The start: launches MainActivity in Robolectric (the Android host here) beside the stand-ins,
// optionally fetches -Dlink=... on the Home page, prints what the screen shows and writes
// target/screen.png. Run: mvn -q test -Dtest=AppStart [-Dlink=http://vimeo.com/123456]
package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.mibeto.mp4videodownloader.activities.MainActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import java.io.File

import tuananh.hotvideo2019.R

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        StandIns.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandIns.waitFor { true }
        System.getProperty("link")?.let { link ->
            activity.findViewById<EditText>(R.id.et_paste).setText(link)
            activity.findViewById<View>(R.id.rl_getVideo).performClick()
            StandIns.waitFor { activity.findViewById<View>(R.id.rl_progressbar).visibility != View.VISIBLE }
        }
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        printViews(root, "  ")
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    private fun printViews(view: View, indent: String) {
        if (!view.isShown) return
        val id = if (view.id ushr 24 in 1..0x7f) view.resources.getResourceEntryName(view.id) else ""
        when (view) {
            is TextView -> println("$indent${view.javaClass.simpleName} $id: \"${view.text.ifEmpty { view.hint ?: "" }}\"")
            is ImageView -> println("$indent${view.javaClass.simpleName} $id ${view.contentDescription ?: ""}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), indent)
    }
}
