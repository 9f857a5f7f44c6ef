/*
 * Puts Volley's disk cache in a folder named volley inside the app's cache directory.
 */
package nettools

import android.content.Context
import com.android.volley.toolbox.DiskBasedCache
import java.io.File

class CacheWrapper(val context: Context) : DiskBasedCache.FileSupplier {
    override fun get() = File(context.cacheDir, "volley")
}
