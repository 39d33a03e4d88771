/*
 * Builds the request that sends a list of file paths to the upload address. It replaces the
 * default URL with AgreementUrls.uploadFileUrl and reports encryption as disabled for this
 * request.
 */
package com.dz.business.personal.network

import app.bundle.putSerializableList
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.personal.data.UploadImgBean

/**
 *  获取后台 OSS 文件上传地址
 */
class UploadImgRequest : DzDataRequest<HttpResponseModel<UploadImgBean>>() {

    override fun defaultUrl(): String {
        return AgreementUrls.uploadFileUrl
    }

    fun addPaths(path: List<String>): UploadImgRequest {
        // The whole list is stored under the single key uploadFile.
        putSerializableList("uploadFile", path)
        return this
    }

    /**
     * Returning false turns encryption off only for this request type.
     */
    override fun isEncryptEnabled(): Boolean {
        return false
    }
}
