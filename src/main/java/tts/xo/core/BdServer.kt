/*
 * Turns the text sections of a SectionInfo into audio by posting each text fragment to a speech
 * server and writing the returned audio chunks into one file per section. It then hands the
 * finished files to a PlayCallback one at a time. Two queues drive it: pendingSections feeds a
 * single synthesis coroutine, whose results land in playQueue, and playQueue feeds playback, which
 * the caller advances by calling onPlayEnd. Queue and state changes run on the main looper through
 * postToMain or the Main dispatcher, while network and file work run on the IO dispatcher.
 * enqueueFromParagraph starts the pipeline and reset empties it.
 */
package tts.xo.core

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.net.URLEncoder
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import reader.xo.base.TextSection
import reader.xo.base.XoLogger
import tts.xo.base.BdResp
import tts.xo.base.SectionInfo
import tts.xo.base.ThirdInfo
import tts.xo.ext.getExceptionInfo
import tts.xo.ext.getFileName
import tts.xo.ext.getReqId

class BdServer(sectionInfo: SectionInfo, ttsDir: File, ttsInfo: ThirdInfo, listener: PlayCallback?) {
    /**
     * The result being played. While it is non-null, postPlayRequest starts nothing new; only
     * onPlayEnd, the skip path in startPlay, or reset clear it.
     */
    private var currentResult: TtsPlayBean? = null
    private var synthesizeJob: Job? = null
    /**
     * The section being synthesized. While it is non-null, postSynthesizeRequest does nothing, so
     * at most one synthesis runs at a time.
     */
    private var currentSection: TextSection? = null
    private val sectionInfo: SectionInfo = sectionInfo

    private var ttsDir: File = ttsDir
    private var ttsInfo: ThirdInfo = ttsInfo
    /**
     * Only stops postPlayRequest from starting the next item. Synthesis keeps filling playQueue
     * while paused, and reset does not clear this flag.
     */
    private var paused = false
    var listener: PlayCallback? = listener

    interface PlayCallback {
        fun startPlay(bean: TtsPlayBean, file: File)
        fun notifySynthesizeSuccess(bean: TtsPlayBean)
        fun notifySynthesizeError(bean: TtsPlayBean)
        fun notifyPlayComplete(bean: TtsPlayBean)
        fun notifyPlayProgressChange(bean: TtsPlayBean)
        fun notifyPlayError(bean: TtsPlayBean)
    }

    /**
     * SupervisorJob keeps one failed synthesis coroutine from cancelling the whole scope. The Main
     * dispatcher matches the handler, so queue state is only touched on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 主线程工作
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(18, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Sections waiting for synthesis. The head is only peeked when synthesis starts, and it is
     * removed after a failed result.
     */
    private val pendingSections = LinkedList<TextSection?>()
    /**
     * Synthesized results in play order; postPlayRequest polls them from the head.
     */
    private val playQueue = LinkedList<TtsPlayBean>()

    fun getFileId(): String = sectionInfo.fid

    fun getSectionCount(): Int = sectionInfo.sectionList.size

    /**
     * The player calls this when the current file finishes. It deletes that file and clears
     * currentResult. It then reports completion if nothing is queued and nothing is synthesizing;
     * otherwise it starts the next item and restarts synthesis, which may have stopped at the
     * queue limit.
     */
    fun onPlayEnd() {
        val finishResult = currentResult ?: return
        XoLogger.i("BdServer onPlayEnd: ${finishResult.section.text}")
        finishResult.deleteFile()
        currentResult = null

        // 播放一段结束则自动播放，如果没有就停下来
        if (playQueue.isEmpty() && currentSection == null) {
            listener?.notifyPlayComplete(finishResult)
        } else {
            postPlayRequest()
            postSynthesizeRequest()
        }
    }

    fun pausePlay() {
        paused = true
    }

    /**
     * 播放声音信息<br></br>
     * 若已有播放或无数据则跳步
     */
    private fun postPlayRequest() {
        // The work is posted rather than run inline, so the checks and the poll run on the main
        // thread alongside the synthesis coroutine's queue updates.
        postToMain {
            if (currentResult != null) {
                XoLogger.i("BdServer requestPlay:已经有在播放的文件了")
                return@postToMain
            }
            if (paused) {
                XoLogger.i("BdServer requestPlay: isPaused")
                return@postToMain
            }
            currentResult = playQueue.poll()
            if (null != currentResult) {
                startPlay(currentResult!!)
            }
        }
    }

    private fun postToMain(runnable: Runnable) {
        handler.post(runnable)
    }

    fun enqueueFromParagraph(paragraphIndex: Int) {
        // 段落号防呆处理
        val pi = max(0, min(getSectionCount() - 1, paragraphIndex))
        // Appends without clearing sections already pending; every section whose paragraphIndex is
        // at or above pi is added in list order.
        sectionInfo.sectionList.forEach {
            if (it.paragraphIndex >= pi) {
                pendingSections.add(it)
            }
        }
        postSynthesizeRequest()
    }

    /**
     * 合成语音信息
     */
    private fun postSynthesizeRequest() {
        postToMain {
            if (currentSection != null) {
                XoLogger.i("BdServer requestSynthesize:已经有任务在合成了")
                return@postToMain
            }
            // 播放队列已超过10段时不再合成
            if (playQueue.size > 10) {
                XoLogger.i("BdServer requestSynthesize:已经有足够多的合成文件了")
                return@postToMain
            }
            val section = pendingSections.firstOrNull()
            if (section != null) {
                startSynthesize(section)
            } else {
                XoLogger.i("BdServer requestSynthesize:待合成队列中无数据")
            }
        }
    }

    /**
     * 合成工作<br></br>
     * 合成结果放入播放队列
     */
    private fun startSynthesize(section: TextSection) {
        // Cancelling a leftover job keeps two coroutines from writing playQueue at the same time.
        synthesizeJob?.cancel()
        synthesizeJob = scope.launch {
            currentSection = section
            val newResult = withContext(Dispatchers.IO) {
                XoLogger.i("BdServer startSynthesize：${section.text}")
                synthesize(section)
            }
            // 主线程工作，读取、写入数据
            withContext(Dispatchers.Main) {
                val last = playQueue.lastOrNull()
                // A result for the same paragraph as the queue tail replaces that tail instead of
                // adding a second entry for it.
                if (newResult.isSameParagraph(last)) {
                    // 本次播放内容和上一次相同，说明是备选放入的错误结果，清理掉
                    XoLogger.i("BdServer startSynthesize：播放队列存在相同数据，说明是放入备用的错误结果，移出旧数据")
                    playQueue.removeLastOrNull()
                }
                playQueue.add(newResult)
                // 3000 is the success code set by synthesize. Every other code, including
                // skippable ones, is reported as a synthesis error.
                if (newResult.code == 3000) {
                    listener?.notifySynthesizeSuccess(newResult)
                } else {
                    listener?.notifySynthesizeError(newResult)
                }
                // Only a failed result advances pendingSections. A successful one waits 1.5 s, and
                // during that delay currentSection stays set, which holds off other synthesis
                // requests.
                if (newResult.isFailure()) {
                    // 移出待合成队列的首段
                    pendingSections.removeFirstOrNull()
                } else {
                    // 等待1.5秒后再继续合成
                    delay(1500)
                }
                currentSection = null
                // Synthesis is rescheduled first so the next section starts; then playback is
                // prompted in case nothing was playing when this result arrived.
                postSynthesizeRequest()
                postPlayRequest()
            }
        }
    }

    /**
     * There are three outcomes. A file goes to the listener. A skippable error code clears
     * currentResult and moves on. Any other error is reported while currentResult stays set, so
     * nothing else plays until onPlayEnd or reset clears it.
     */
    private fun startPlay(result: TtsPlayBean) {
        XoLogger.i("BdServer startPlay：${result.section.text}")

        val file = result.file
        if (file != null) {
            listener?.startPlay(result, file)
            listener?.notifyPlayProgressChange(result)
        } else if (result.isErrorCode) {
            // 属于可能跳过的错误码情况
            // 继续切换播放
            XoLogger.i("BdServer startPlay:跳过服务器不能处理的文字段")
            currentResult = null
            result.deleteFile()
            listener?.notifyPlayProgressChange(result)
            postPlayRequest()
            postSynthesizeRequest()
        } else {
            XoLogger.e("BdServer startPlay:遇到错误段，回调错误：${result.code}")
            listener?.notifyPlayError(result)
        }
    }

    fun getCurrentSection(): TextSection? {
        val result = currentResult
        if (null != result) {
            return result.section
        }
        return null
    }

    /**
     * 暂停后，重新开始播放
     */
    fun resumePlay() {
        paused = false
        postSynthesizeRequest()
        postPlayRequest()
    }

    /**
     * 清空所有数据，重置。
     */
    fun reset() {
        // Cancels synthesis, empties both queues and deletes every audio file they hold. The
        // listener is not notified.
        synthesizeJob?.cancel()
        currentSection = null
        pendingSections.clear()
        currentResult?.deleteFile()
        currentResult = null
        var result = playQueue.poll()
        while (result != null) {
            result.deleteFile()
            result = playQueue.poll()
        }
    }

    /**
     * Returns an empty file under ttsDir for name, or null if name is null or any create or delete
     * step fails. An existing file at that path is deleted first, so old audio is never kept.
     */
    private fun prepareFile(name: String?): File? {
        if (name == null) {
            return null
        }
        val file = File(ttsDir, name)
        // 准备文件夹
        val parentFile = file.parentFile!!
        if (!parentFile.exists()) {
            val fDirMade = file.mkdirs()
            if (!fDirMade) {
                return null
            }
        }
        if (file.exists()) {
            val fDeleted = file.delete()
            if (!fDeleted) {
                return null
            }
        }

        val created = file.createNewFile()

        return if (created) {
            file
        } else {
            null
        }
    }

    /**
     * Writes the chunks into one file in list order. Returns null for a null or empty list, or
     * when prepareFile fails.
     */
    private fun writeAudioFile(name: String?, byteList: MutableList<ByteArray>?): File? {
        if (byteList == null || byteList.isEmpty()) {
            return null
        }
        val file = prepareFile(name)
        if (file != null) {
            FileOutputStream(file).use { fos ->
                for (bytes in byteList) {
                    fos.write(bytes)
                }
                fos.flush()
            }
        }
        return file
    }

    /**
     * 合成语音，返回存放文件名
     */
    private fun synthesize(section: TextSection): TtsPlayBean {
        // Runs on the IO dispatcher with blocking calls. Every outcome, including any exception,
        // becomes a TtsPlayBean with a code instead of a thrown error.
        try {
            val audioList = mutableListOf<ByteArray>()
            val fragmentList = TextSplitter.splitText(section.text)

            XoLogger.d("BdServer synthesize textFragment count:${fragmentList.size}, text:${section.text}")
            if (fragmentList.isEmpty()) {
                // 内容为空
                return TtsPlayBean(section, 3011)
            }

            // A return inside this inline lambda leaves synthesize itself, so one failing fragment
            // discards the audio already collected. For example, with 3 fragments and a JSON reply
            // to the second, no file is written and the server's error code is returned.
            fragmentList.forEachIndexed { index, fragment ->
                XoLogger.d("BdServer synthesize fragment-$index-size[${fragment.length}]:$fragment")
                val text = URLEncoder.encode(fragment, "UTF-8")
                val request = buildRequest(text, section.getReqId())
                val response = httpClient.newCall(request).execute()
                if (null == response || !response.isSuccessful) {
                    response?.close()
                    return TtsPlayBean(section, 4003)
                }

                val body = response.body
                if (null == body) {
                    XoLogger.e("BdServer synthesize body is null")
                    return TtsPlayBean(section, 4010)
                }

                val contentType = response.header("Content-Type")
                if (TextUtils.equals(contentType, "audio/mp3")) {
                    val bytes = body.bytes()
                    // 空内容不追加
                    if (null != bytes && bytes.isNotEmpty()) {
                        audioList.add(bytes)
                    }
                } else if (TextUtils.equals(contentType, "application/json")) {

                    // 出现异常情况，内容为json，从内容中获取错误码和消息
                    val errorResult = serverErrorResult(body, section)
                    XoLogger.e("BdServer synthesize error: ${errorResult.msg}")
                    return errorResult
                } else {
                    response.close()
                    val errorResult = unsupportedTypeResult(contentType, section)
                    XoLogger.e("BdServer synthesize error: ${errorResult.msg}")
                    return errorResult
                }
            }

            // 合成文件
            val audioFile: File?
            val code: Int
            // Reaching here means no fragment failed. If every audio body was empty the code is
            // 4009; 4005 means there were bytes but the file could not be written.
            if (audioList.isEmpty()) {
                audioFile = null
                code = 4009
            } else {
                audioFile = writeAudioFile(section.getFileName(), audioList)
                if (audioFile == null) {
                    code = 4005
                } else {
                    code = 3000
                }
            }

            return TtsPlayBean(section, code, audioFile)
        } catch (e: Exception) {
            val exceptionResult = exceptionResult(e, section)
            XoLogger.e("BdServer synthesize error: ${exceptionResult.msg}")
            return exceptionResult
        }
    }

    /**
     * 创建网络请求信息
     * @param contentBody 内容
     * @param cuid 识别码
     */
    private fun buildRequest(contentBody: String, cuid: String): Request {
        // The form mixes fixed fields with the token, voice and speed from ttsInfo. The fragment
        // text arrives already URL-encoded by synthesize.
        val formBody = FormBody.Builder()
            .add("lan", "zh")
            .add("ctp", "1")
            .add("tok", ttsInfo.token)
            .add("cuid", cuid)
            .add("tex", contentBody)
            .add("per", ttsInfo.speechId)
            .add("spd", ttsInfo.speed)
            .add("aue", "3")
            .build()
        return Request.Builder()
            .url(ttsInfo.serverUrl)
            .post(formBody)
            .build()
    }

    /**
     * Wraps any exception from the request or file steps as code 4000, keeping the section text
     * and exception details in msg for logging.
     */
    private fun exceptionResult(e: Exception, section: TextSection): TtsPlayBean {
        val str = StringBuilder()
        str.append("Text:[").append(section.text).append("]")
            .append(",Exception:[").append(e.getExceptionInfo()).append("]")

        return TtsPlayBean(
            section,
            4000,
            msg = str.toString()
        )
    }

    /**
     * A missing or empty Content-Type leaves the brackets empty in msg; the code is always 4011.
     */
    private fun unsupportedTypeResult(
        contentType: String?,
        section: TextSection
    ): TtsPlayBean {
        val str = StringBuilder()
        str.append("Text:[").append(section.text).append("]")
            .append(",ContentType:[")
        if (!TextUtils.isEmpty(contentType)) {
            str.append(contentType)
        }
        str.append("]")
        return TtsPlayBean(
            section,
            4011,
            msg = str.toString()
        )
    }

    /**
     * Uses the err_no field of the JSON body as the result code; an empty body leaves the code at
     * 0.
     */
    private fun serverErrorResult(
        body: ResponseBody,
        section: TextSection
    ): TtsPlayBean {
        val bodyString = body.string()
        var serverErrCode = 0
        if (!TextUtils.isEmpty(bodyString)) {
            val bdResp = Gson().fromJson(bodyString, BdResp::class.java)
            serverErrCode = bdResp.err_no
        }
        val str = StringBuilder()
        str.append("Text:[").append(section.text).append("]")
            .append(",Body:[")
        if (!TextUtils.isEmpty(bodyString)) {
            str.append(bodyString)
        }
        str.append("]")

        return TtsPlayBean(section, serverErrCode, msg = str.toString())
    }
}
