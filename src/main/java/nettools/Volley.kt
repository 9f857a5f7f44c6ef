package nettools

import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack

// The app's names for the Volley parts that do this work.
typealias DiskCache = DiskBasedCache
typealias HttpNetwork = BasicNetwork
typealias UrlStack = HurlStack
