/*
 * Wraps the cause of a failed download for LoadListener.onLoadError.
 */
package loading

class LoadError(cause: Throwable) : Exception(cause)
