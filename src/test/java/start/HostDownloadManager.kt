package start

import android.app.DownloadManager
import android.database.Cursor
import android.database.MatrixCursor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * The device's download service for the hosted app (src/test/resources/robolectric.properties):
 * Robolectric's own DownloadManager only records requests and reports no sizes, so this one also
 * fetches each enqueued request's URL into its destination file on a thread of its own, as the
 * system service would, and answers queries with each download's status and sizes.
 */
@Implements(DownloadManager::class)
class HostDownloadManager : ShadowDownloadManager() {

    @Implementation
    override fun enqueue(request: DownloadManager.Request): Long {
        val id = super.enqueue(request)
        val r = Shadow.extract<ShadowRequest>(request)
        r.status = DownloadManager.STATUS_RUNNING
        thread(isDaemon = true) {
            r.status = try {
                val bytes = URL(r.uri.toString()).readBytes()
                File(r.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(bytes)
                r.totalSize = bytes.size.toLong()
                r.bytesSoFar = bytes.size.toLong()
                DownloadManager.STATUS_SUCCESSFUL
            } catch (e: Exception) {
                DownloadManager.STATUS_FAILED
            }
        }
        return id
    }

    @Implementation
    override fun query(query: DownloadManager.Query): Cursor {
        val requests = Shadow.extract<ShadowQuery>(query).ids.toList().mapNotNull { getRequest(it) }
        val rows = MatrixCursor(arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
            DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
            DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI))
        for (request in requests) {
            val r = Shadow.extract<ShadowRequest>(request)
            rows.addRow(arrayOf<Any?>(r.id, r.status, r.bytesSoFar, r.totalSize, r.uri.toString(), r.destination?.toString()))
        }
        return rows
    }
}
