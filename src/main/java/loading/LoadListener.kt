/*
 * Gives a download's outcome: onLoadError on failure, or onReload once the file is saved.
 */
package loading

interface LoadListener {
    fun onLoadError(error: LoadError)
    fun onReload()
}
