/*
 * Backs the online customer-service web page: it builds the page URL and serves the WebView file
 * chooser. chooseFile keeps the WebView callback, builds a camera or picker intent and runs it
 * through a permission check. On a grant the intent is posted to intentLiveData for the activity
 * to launch. On a rationale or a denial the callback gets an empty array and null is posted. The
 * activity sends the launch result to onFileChooserResult, which delivers the picked URI or the
 * captured photo's URI. Each path that answers the callback also clears it.
 */
package com.dz.business.personal.vm

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.text.format.DateFormat
import android.webkit.ValueCallback
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.vm.PageVM
import com.dz.business.base.web.intent.WebViewIntent
import com.dz.business.personal.R
import com.dz.business.personal.util.PermissionChecker
import com.dz.foundation.base.utils.FileUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.PermissionUtils
import data.BBaseKV
import androidx.lifecycle.MutableLiveData
import personal.settings.data.PersonalKv
import java.io.File
import java.net.URLEncoder
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

/**
 *  在线客服Vm
 *
 */
class OnlineServiceActivityVM : PageVM<WebViewIntent>() {
    /**
     * Held from chooseFile until a result, rationale, denial or cancel answers it. Each of those
     * sets it back to null.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set each time a camera intent is built, including when the camera is one option inside a
     * chooser. onFileChooserResult clears it once its URI has been delivered.
     */
    private var cameraFile //拍照生成的图片
            : File? = null

    private val baseUrl = ""

    /**
     * The activity launches the posted intent. A null value means nothing is to be launched.
     */
    val intentLiveData = MutableLiveData<Intent>()

    fun chooseFile(
        activity: Activity,
        filePath: String,
        accept: Int,
        acceptTypes: String,
        openFileIntent: Intent,
        filePathCallback: ValueCallback<Array<Uri>>
    ) {
        this.filePathCallback = filePathCallback
        if (accept == 1) {
            val intent = setIntentType(openFileIntent, acceptTypes)
            if (acceptTypes.contains("image")) {
                val cameraIntent = createCameraIntent(activity, filePath)
                val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(cameraIntent))

                // Only the camera permission is requested here, even though the chooser also
                // offers file picking.
                requestCameraPermission(activity, chooserIntent)
            } else {
                requestStoragePermission(activity, intent, acceptTypes)
            }
            return
        }

        if (acceptTypes == "image/*") {
            // 拍照
            val cameraIntent = createCameraIntent(activity, filePath)
            requestCameraPermission(activity, cameraIntent)
        } else {
            requestStoragePermission(activity, openFileIntent, acceptTypes)
        }
    }

    private fun setIntentType(fileIntent: Intent, accept: String?): Intent {
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE)
        fileIntent.type = (if (TextUtils.isEmpty(accept)) "*/*"
        else accept)
        return fileIntent
    }

    /**
     * 拍照
     */
    private fun createCameraIntent(activity: Activity, cacheDir: String): Intent {
        val cameraIntent = Intent()
        cameraIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // The name has one-second resolution, so two captures within the same second map to the
        // same file.
        val fileName = "IMG_" + DateFormat.format(
            "yyyyMMdd_HHmmss", Calendar.getInstance(
                Locale.CHINA
            )
        )+".jpg"

        val file = File(cacheDir, fileName)
        // Remembered because the capture result is read back from this file when the returned
        // Intent carries no data URI.
        cameraFile = file


        // 指定照片存储路径
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, file))
        return cameraIntent
    }

    private fun requestCameraPermission(activity: Activity, cameraIntent: Intent?) {

        PermissionChecker.requestPermission(activity,activity.getString(R.string.personal_camera_permissions_subtitle), 3, PermissionUtils.getCameraPermissions(),
            PersonalKv.onlineServicePermission12,object :PermissionChecker.PermissionCallback{
                override fun onGranted() {
                    intentLiveData.value = cameraIntent
                }

                // Besides showing the explanation dialog, this ends the current selection, so the
                // WebView is not left waiting.
                override fun onRationale() {
                    PersonalMR.get().permissionDialog().apply {
                        title = activity.getString(R.string.personal_allow_camera_permissions)
                        content = activity.getString(R.string.personal_allow_camera_permissions_dec)
                    }.start()
                    cancelFileCallback()
                    intentLiveData.value = null
                }

                override fun onDenied() {
                    // The denial is recorded in a different PersonalKv flag from the one passed to
                    // requestPermission above.
                    PersonalKv.onlineServicePermission1 = true
                    cancelFileCallback()
                    intentLiveData.value = null
                }
            })
    }

    /**
     * 取消文件选择回调
     */
    fun cancelFileCallback() {
        // The guard makes repeated calls harmless. The empty array tells the WebView that nothing
        // was chosen.
        if (null != filePathCallback) {
            filePathCallback!!.onReceiveValue(arrayOf())
            filePathCallback = null
        }
    }

    /**
     * 请求文件读写权限
     *
     * @param activity
     * @param fileChooserIntent
     * @param acceptTypes
     */
    private fun requestStoragePermission(
        activity: Activity, fileChooserIntent: Intent, acceptTypes: String
    ) {
        val intent = setIntentType(fileChooserIntent, acceptTypes)
        // Unlike the image case in chooseFile, this chooser carries no title and no camera option.
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
        PermissionChecker.requestPermission(activity,activity.getString(R.string.personal_storage_permissions_subtitle),5,
            PermissionUtils.getStoragePermissions(), PersonalKv.onlineServicePermission22,object :PermissionChecker.PermissionCallback{
            override fun onGranted() {
                intentLiveData.value = chooserIntent
            }

            override fun onRationale() {
                PersonalMR.get().permissionDialog().apply {
                    title = activity.getString(R.string.personal_request_store_permission)
                    content = activity.getString(R.string.personal_request_store_permission_dec)
                }.start()
                cancelFileCallback()
                intentLiveData.value = null
            }

            override fun onDenied() {
                PersonalKv.onlineServicePermission2 = true
                cancelFileCallback()
                intentLiveData.value = null
            }

        })
    }

    /**
     * Outcomes: on RESULT_OK a data URI wins. Without one, the camera file's URI is sent if a file
     * exists, otherwise an empty array. Any other result code goes through cancelFileCallback.
     */
    fun onFileChooserResult(activity: Activity, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != filePathCallback) {
                val result = data?.data
                if (null != result) {
                    filePathCallback!!.onReceiveValue(arrayOf(result))
                } else {

                    if (cameraFile == null) {
                        filePathCallback!!.onReceiveValue(arrayOf())
                    } else {
                        filePathCallback!!.onReceiveValue(arrayOf(FileUtils.getFileUri(activity, cameraFile!!)))
                        // 处理完图片后，标记已消费
                        cameraFile = null
                    }
                }
                filePathCallback = null
            }
            return
        }

        // 取消文件选择
        cancelFileCallback()

    }

    //当页面durl为空的时候本地生成客服url
    fun buildWebUrl(): String {

        // The route's url is preferred. Only when it is null is a URL assembled from baseUrl, the
        // user id and the app name.
        val url = routeIntent?.url ?: "$baseUrl${BBaseKV.userId}${AppConfig.getAppName()}${if (AppConfig.isNewUserFlag()) "" else ""}"
        Logger.debug("", url)

        // The appended json parameter always carries isLogin "1".
        var json = mapOf("isLogin" to "1")
        var jsonStr = JSONObject(json).toString()
        var newUrl = appendParam(url, "json", jsonStr);
        return newUrl
    }

    /**
     * If the key already appears after ? or &, only its value is swapped. Group 1 keeps the
     * separator and group 2 keeps the trailing & or end of string, so "a?json=x&b=2" becomes
     * "a?json=<encoded>&b=2". The key is put into the pattern without escaping. Otherwise the
     * parameter is appended through Uri.Builder.
     */
    private fun appendParam(url: String, key: String, value: String): String {
        val prefix = "([?&])"
        val suffix = "=[^&]*(&|$)"
        val match = "$prefix$key$suffix"
        return if (Regex(match).containsMatchIn(url)) {
            // 如果存在包含${key}参数部分 则只替换当前的${key}参数内容
            url.replace(match.toRegex(), "$1$key=${URLEncoder.encode(value, "utf-8")}$2")
        } else {
            // appendQueryParameter encodes the value itself, matching the manual URLEncoder call
            // in the replace branch.
            val uriBuilder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter(key, value)
            uriBuilder.build().toString()
        }.also {
            Logger.debug("", it)
        }
    }
}
