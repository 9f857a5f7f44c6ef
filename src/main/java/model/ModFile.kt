/*
 * A named link: either a downloadable file or, through ModItem, a post.
 */
package model

open class ModFile(val name: String, val url: String)
