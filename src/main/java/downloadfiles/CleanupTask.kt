package downloadfiles

import java.io.File

/**
 * Drops what the download downloadId left behind: its temporary file at path.
 */
class CleanupTask(val downloadId: Int, val path: String) : Runnable {
    override fun run() {
        File(path).delete()
    }
}
