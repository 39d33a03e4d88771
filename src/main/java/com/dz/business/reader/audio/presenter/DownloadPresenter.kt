/*
 * Each download call cancels the previous job and fetches the URL on the IO dispatcher. It then
 * reports once, on the main thread, through onStatusChange; release cancels a running job.
 */
package com.dz.business.reader.audio.presenter

import com.dz.business.reader.audio.TtsPlaybackController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 有声听书 - 下载: fetches a file (the mrc timing file of pre-made audio) into the cache folder and
 * reports state 3 with its path, or 4 on failure.
 */
class DownloadPresenter(player: TtsPlaybackController) : AudioPresenter(player) {

    class DownloadStatus(val state: Int, val path: String?)

    var onStatusChange: ((DownloadStatus) -> Unit)? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var job: Job? = null

    fun download(url: String?) {
        // Starting a new download drops the old one, and a cancelled job reports nothing, as
        // withContext throws on cancellation when it returns.
        job?.cancel()
        if (url.isNullOrEmpty()) {
            // An empty or null URL fails at once, on the caller's thread, without a network call.
            onStatusChange?.invoke(DownloadStatus(4, null))
            return
        }
        job = scope.launch {
            val file = withContext(Dispatchers.IO) {
                try {
                    val response = OkHttpClient().newCall(Request.Builder().url(url).build()).execute()
                    response.use {
                        val body = it.body
                        // A failed HTTP status or a missing body counts as failure, just like any
                        // exception caught below.
                        if (!it.isSuccessful || body == null) return@withContext null
                        // The name comes from the URL's hash, so the same URL writes over the same
                        // cache file; the whole body is read into memory first.
                        File(context.cacheDir, "tts_mrc_${url.hashCode()}").apply { writeBytes(body.bytes()) }
                    }
                } catch (e: Exception) {
                    null
                }
            }
            onStatusChange?.invoke(DownloadStatus(if (file != null) 3 else 4, file?.path))
        }
    }

    fun release() {
        job?.cancel()
        job = null
    }
}
