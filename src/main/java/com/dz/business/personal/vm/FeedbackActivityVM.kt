/*
 * Drives the feedback screen. It asks for storage permission, then opens the system image picker
 * under request code 10001. The hosting activity passes the picker result to getPathFromResult,
 * and the resulting path goes to uploadImage, which may compress the file before uploadImg sends
 * it. The first returned address is posted to imageUrlLiveData, and feedback later submits the
 * text, images, phone and types, posting 1 or 0 to statusLiveData. Each request shows the
 * statusState loading indicator on start and hides it on success or error; upload errors go to the
 * registered FeedbackEventListener, while submit errors appear as a toast.
 */
package com.dz.business.personal.vm

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.MediaStore
import android.text.TextUtils
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.BaseVmEvent
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.personal.R
import com.dz.business.personal.network.PersonalNetwork
import com.dz.business.personal.util.PermissionChecker
import com.dz.foundation.base.utils.FileUtils
import com.dz.foundation.base.utils.PermissionUtils
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import com.dz.business.personal.util.PermissionChecker.PermissionCallback
import java.util.ArrayList
import androidx.lifecycle.MutableLiveData
import personal.settings.data.PersonalKv
import app.toast.ToastUtils

class FeedbackActivityVM : PageVM<RouteIntent>(),
    EventCallbackHost<FeedbackActivityVM.FeedbackEventListener> {

    companion object

    /**
     * Set only by feedback: successStatus (1) when the server returns status 1, otherwise
     * failedStatus (0).
     */
    val statusLiveData = MutableLiveData<Int>()
    /**
     * Holds the first address returned by an upload, or an empty string when compression fails and
     * nothing is uploaded.
     */
    val imageUrlLiveData = MutableLiveData<String>()

    val successStatus: Int = 1
    var failedStatus: Int = 0
        private set

    fun requestStoragePermission(activity: Activity) {
        val string = activity.resources.getString(R.string.personal_storage_permissions_subtitle)
        // Passes request code 5 and a PersonalKv flag to PermissionChecker. On grant the gallery
        // opens at once, on rationale a routed permission dialog explains the need, and on denial
        // only PersonalKv.feedbackPermission is set.
        PermissionChecker.requestPermission(
            activity, string, 5, PermissionUtils.getStoragePermissions(),
            PersonalKv.feedbackPermission2, object : PermissionCallback {
                override fun onGranted() {
                    openGallery(activity)
                }

                override fun onRationale() {
                    val intent = PersonalMR.get().permissionDialog()
                    intent.title = activity.getString(R.string.personal_request_store_permission)
                    intent.content =
                        activity.getString(R.string.personal_request_store_permission_dec)
                    intent.start()
                }

                override fun onDenied() {
                    PersonalKv.feedbackPermission = true
                }
            }
        )
    }

    fun openGallery(activity: Activity) {
        try {
            // The 10001 request code must match the check in getPathFromResult, or the picked
            // image is ignored.
            val intent = Intent("android.intent.action.PICK", null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // Checking for a handler first avoids launching an intent nothing can receive; any
            // other exception is shown as its message, or the same fallback text.
            if (isIntentResolvable(activity, intent)) {
                activity.startActivityForResult(intent, 10001)
            } else {
                ToastUtils.showIfNotEmpty(activity.getString(R.string.personal_not_find_gallery))
            }
        } catch (e: Exception) {
            ToastUtils.showIfNotEmpty(
                e.message ?: activity.getString(R.string.personal_not_find_gallery)
            )
        }
    }

    /**
     * Returns true only when a default-category activity resolves with a package name; a null
     * intent (the !! throws inside the try) or any exception gives false.
     */
    fun isIntentResolvable(context: Context, intent: Intent?): Boolean {
        return try {
            val packageManager = context.packageManager
            val resolveInfo = packageManager.resolveActivity(intent!!, PackageManager.MATCH_DEFAULT_ONLY)
            resolveInfo?.activityInfo?.packageName != null
        } catch (e: Exception) {
            false
        }
    }

    fun getPathFromResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?):String{
        var imgPath = ""
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            if (data == null) return ""
            val uri = data.getDataString()
            if (TextUtils.isEmpty(uri) || !uri?.startsWith("file:///")!!) {
                val proj = arrayOfNulls<String>(1)
                proj[0] = "_data"
                val cursor = activity.managedQuery(data.data, proj, null, null, null) ?: return ""
                val column_index = cursor.getColumnIndexOrThrow("_data")
                // Reads the first row only.
                cursor.moveToFirst()
                imgPath = cursor.getString(column_index)
            } else {
                imgPath = uri!!.replace("file://", "")
            }
        }
        return imgPath
    }

    fun uploadImage(imalocalpath:String?){
        // A null or empty path does nothing.
        if (!imalocalpath.isNullOrEmpty()){
            // Files over the 500 limit passed to FileUtils are compressed into a cache file named
            // by the current milliseconds, and that copy is uploaded instead.
            if(FileUtils.isFileLargerThan(imalocalpath,500)){
                val path = FileUtils.getCacheDirPath()+System.currentTimeMillis()+".jpg"
                val state = FileUtils.compressImage(imalocalpath, 500,path)
                if( state ){
                    uploadImg(arrayListOf(path))

                }else{
                    // Publishes an empty string so the observer learns that compression failed.
                    imageUrlLiveData.value = ""
                }
            }else{
                uploadImg(arrayListOf(imalocalpath))
            }
        }
    }

    fun uploadImg(images:ArrayList<String>){
        // Null data or an empty address list reports onError(null) to the listener. Otherwise only
        // the first address is published, even when several paths were sent.
        PersonalNetwork.instance.getUploadImgRequest().addPaths(images)
            .onStart {
                statusState.showLoading().dispatch()
            }
            .onSuccess { data ->
                statusState.hide().dispatch()
                if(data.data==null){
                    getEventCallback()?.onError(null)
                }else{
                    if (data.data?.addresses.isNullOrEmpty()){
                        getEventCallback()?.onError(null)
                    }else{
                        imageUrlLiveData.value = data.data?.addresses!![0]
                    }
                }
            }
            .onError { exception ->
                statusState.hide().dispatch()
                // The listener is optional; with none registered, getEventCallback returns null
                // and the error is dropped.
                getEventCallback()?.onError(exception.message)
            }
            .send()
    }


    //提交意见反馈
    fun feedback(content: String?, images: List<String>?, phone: String,type:List<String>) {
        // Only a server status of 1 counts as success; a missing data body is treated as failure.
        PersonalNetwork.instance.feedback().submit(content, images, phone,type)
            .onStart {
                statusState.showLoading().dispatch()
            }
            .onSuccess { data ->
                statusState.hide().dispatch()
                if (data.data?.status == 1) {
                    statusLiveData.value = successStatus
                } else {
                    statusLiveData.value = failedStatus
                }
            }
            .onError {
                statusState.hide().dispatch()
                // Network errors are toasted and leave statusLiveData unchanged.
                ToastUtils.showIfNotEmpty(it.message)
            }
            .send()
    }

    /**
     * Registered through EventCallbackHost and used only by the upload path.
     */
    interface FeedbackEventListener : BaseVmEvent {
        fun onError(error:String?)
    }

}
