package model

/**
 * A WordPress post; as a ModFile it is named by its title and points at its page.
 */
class ModItem(val title: String, link: String, val description: String, val imageUrl: String?, val files: List<ModFile>) :
    ModFile(title, link)
