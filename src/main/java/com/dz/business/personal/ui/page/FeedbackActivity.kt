/*
 * Collects a feedback form (problem types, description, optional phone number and uploaded
 * pictures) and submits it through FeedbackActivityVM, answering each result with a toast.
 * Pictures come in a loop: a permission-request event from PersonalSettingsSource makes the view
 * model ask for storage permission, the picker result reaches onActivityResult, and the view model
 * turns it into a path and uploads it. The upload answer comes back through imageUrlLiveData and
 * fills the picture component. Submission is checked on the button click, and statusLiveData then
 * either closes the page or reports failure.
 */
package com.dz.business.personal.ui.page

import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalFeedbackActivityBinding
import com.dz.business.personal.vm.FeedbackActivityVM
import com.dz.foundation.base.utils.PermissionUtils
import personal.settings.api.PersonalSettingsSource

class FeedbackActivity : BaseActivity<PersonalFeedbackActivityBinding, FeedbackActivityVM>() {

    override fun initStatusBar() {

    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        //设置选择完图片上传后的回调
        mViewModel.imageUrlLiveData.observe(lifecycleOwner) {
            // An empty upload result shows the picture overrun tip and leaves the picture
            // component unchanged.
            if (it.isEmpty()) {
                ToastUtils.showIfNotEmpty(getString(R.string.personal_feedback_picture_overrun_tips))
            } else {
                mViewBinding.uploadPicturesComp.setData2(it)
            }
        }

        //设置提交反馈的回调
        mViewModel.statusLiveData.observe(lifecycleOwner) {
            // Any status other than successStatus counts as failure. On success finish() only
            // schedules the close, so the success toast after it still runs.
            if (it != mViewModel.successStatus) {
                ToastUtils.showIfNotEmpty(getString(R.string.personal_feedback_submit_failed))
            } else {
                finish()
                ToastUtils.showIfNotEmpty(getString(R.string.personal_feedback_submit_success))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are not filtered by requestCode here. getPathFromResult gets both codes and
        // decides, and whatever it returns goes straight to uploadImage.
        val picPath = mViewModel.getPathFromResult(this, requestCode, resultCode, data)
        mViewModel.uploadImage(picPath)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The grant results go to PermissionUtils before super, with permissions spread into a new
        // Array<String>.
        PermissionUtils.onRequestPermissionsResult(
            requestCode,
            arrayOf(*permissions),
            grantResults
        )
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun initLast() {
        // Every emission of the permission-request event, observed for this activity's lifecycle,
        // starts a new storage permission request.
        PersonalSettingsSource.get()
            .requestPermissionEvent()
            .observe(this) {
                mViewModel.requestStoragePermission(this@FeedbackActivity)
            }

        //绑定提交点击
        setClickListener(mViewBinding.btnSubmit) {
            //取出选中的问题listEntity
            val problemTypeEntities = mViewBinding.typeComp.getProblemTypeData()
            // At least one problem type is required; a null or empty selection stops the submit
            // with a toast.
            if (problemTypeEntities.isNullOrEmpty()) {
                ToastUtils.showResource(R.string.personal_feedback_type_error)
                return@setClickListener
            }
            //取出手机号
            val phoneCall: String = mViewBinding.contactInformationComp.getPhoneNumber()
            // The phone number is optional: an empty value passes, otherwise only the length is
            // checked, so a 10-character entry is rejected and any 11 characters pass.
            if (phoneCall.isNotEmpty() && phoneCall.length != 11) {
                ToastUtils.showResource(R.string.personal_feedback_phone_number_error)
                return@setClickListener
            }
            //取出反馈详情与已经上传的图片集合
            val problemDec: String? = mViewBinding.typeComp.getProblemDec()
            val imgList: List<String>? = mViewBinding.uploadPicturesComp.getImgList()
            // The description and image list may be null and are passed on unchanged.
            mViewModel.feedback(problemDec, imgList, phoneCall, problemTypeEntities)
        }

        mViewModel.addRequestListener(this, object : FeedbackActivityVM.FeedbackEventListener {
            override fun onError(errorMsg: String?) {
                // A null error message falls back to the generic network error string.
                val show = errorMsg ?: getString(R.string.personal_network_error)
                ToastUtils.showIfNotEmpty(show)
            }
        })
    }


    override fun initFragment() {

    }
}
