// Stand-in for org.sufficientlysecure:html-textview, which no registry here serves: fetches the HTML's
// images off the main thread and shows each in the text once it has arrived.
package org.sufficientlysecure.htmltextview

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import java.io.IOException
import java.net.URL
import kotlin.concurrent.thread

class HtmlHttpImageGetter(val view: TextView, val baseUrl: String?, val matchParentWidth: Boolean) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        val drawable = LevelListDrawable()
        thread {
            val bitmap = try {
                URL(baseUrl?.let(::URL), source).openStream().use(BitmapFactory::decodeStream)
            } catch (e: IOException) {
                null
            } ?: return@thread
            view.post {
                val width = view.width - view.paddingLeft - view.paddingRight
                val scaled = matchParentWidth && width > 0
                drawable.addLevel(1, 1, BitmapDrawable(view.resources, bitmap))
                drawable.level = 1
                drawable.setBounds(0, 0, if (scaled) width else bitmap.width,
                    if (scaled) bitmap.height * width / bitmap.width else bitmap.height)
                // Setting the text again lays it out with the image's size.
                view.text = view.text
            }
        }
        return drawable
    }
}
