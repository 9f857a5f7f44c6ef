/*
 * Turns a response into ModItems. The body is decoded with the charset named in the headers,
 * falling back to UTF-8, and parsed as a JSON array. Each post then becomes one ModItem, taking
 * its title, link, rendered content and featured image URL. Parsing happens on Volley's worker
 * thread, and deliverResponse then passes the list to listener.
 */
package nettools

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import model.ModFile
import model.ModItem
import net.NetRequest
import org.json.JSONArray
import org.json.JSONException
import java.nio.charset.Charset

/**
 * Reads a JSON array of WordPress posts; the links in a post's content to Minecraft files are its files.
 */
class ModsRequest(
    method: Int,
    url: String,
    private val requestBody: String?,
    val listener: Response.Listener<List<ModItem>>,
    errorListener: Response.ErrorListener?
) : NetRequest(method, url, errorListener) {
    companion object {
        /**
         * Group 1 holds the href value. For example, an href ending in /files/stone.mcworld gives
         * a ModFile named stone.mcworld whose url is the whole href. The match is case-sensitive
         * and only finds double-quoted hrefs.
         */
        val fileLink = Regex("""href="([^"]+\.(?:mcpack|mcaddon|mcworld|mctemplate))"""")
    }

    override fun getBody() = requestBody?.toByteArray()

    override fun deliverResponse(response: List<ModItem>) = listener.onResponse(response)

    override fun parseNetworkResponse(response: NetworkResponse): Response<List<ModItem>> = try {
        // A body that is not a JSON array throws here and becomes a ParseError below.
        val posts = JSONArray(String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))))
        Response.success((0 until posts.length()).map {
            val post = posts.getJSONObject(it)
            val content = post.getJSONObject("content").getString("rendered")
            // optString returns an empty string when the key is missing, so a missing or empty
            // image URL becomes null.
            ModItem(
                post.getJSONObject("title").getString("rendered"),
                post.optString("link"),
                content,
                post.optString("jetpack_featured_media_url").ifEmpty { null },
                fileLink.findAll(content).map { link -> ModFile(link.groupValues[1].substringAfterLast('/'), link.groupValues[1]) }.toList()
            )
        }, HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: JSONException) {
        // A single post missing its title or content fails the whole list, not just that post.
        Response.error(ParseError(e))
    }
}
