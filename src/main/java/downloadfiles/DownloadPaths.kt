package downloadfiles

object DownloadPaths {
    /**
     * Where a download's bytes go until it is complete.
     */
    fun tempPath(directory: String, fileName: String) = "$directory/$fileName.temp"
}
