/*
 * A Volley request whose result is a list of ModItem. It also carries the HttpQueue it was added
 * to.
 */
package net

import com.android.volley.Request
import com.android.volley.Response
import model.ModItem

abstract class NetRequest(method: Int, url: String, errorListener: Response.ErrorListener?) :
    Request<List<ModItem>>(method, url, errorListener) {
    var queue: HttpQueue? = null
}
