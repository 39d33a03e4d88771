/*
 * Sends GET, JSON POST and multipart upload requests through the shared OkHttpClient and reports
 * outcomes to the HttpRequest base through notifySuccess and notifyError. Each entry point builds
 * a Request, attaches non-empty headers and the tag, then hands it to execute. execute stores the
 * Call in call so that stop can cancel it. Depending on the base class's loading flag, execute
 * either runs the call synchronously or enqueues it.
 */
package com.dz.foundation.network.requester.okhttp

import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.requester.HttpCodeException
import http.HttpRequest
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class OkHttpRequester : HttpRequest() {
    private val okHttpCallback: Callback = object : Callback {
        override fun onFailure(
            call: Call,
            e: IOException
        ) {
            notifyError(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // isSuccessful means status 200 to 299; any other status, e.g. 404 with message Not
            // Found, becomes HttpCodeException(404, "Not Found") after the response is closed.
            if (response.isSuccessful) {
                try {
                    val responseBody = response.body
                    var result: String? = null
                    if (responseBody != null) {
                        // string() reads the whole body into memory and closes it; a read failure
                        // lands in the catch and goes to notifyError.
                        result = responseBody.string()
                    }
                    notifySuccess(result)
                } catch (e: Exception) {
                    notifyError(e)
                }
            } else {
                response.close()
                notifyError(
                    HttpCodeException(response.code, response.message)
                )
            }
        }
    }
    private val jsonType = "application/json; charset=utf-8".toMediaType()
    private val imageType = "image/*".toMediaType()
    /**
     * Holds only the latest Call; a second request on the same instance replaces it, so stop
     * cancels only that one.
     */
    var call: Call? = null

    override fun stop() {
        if (call != null) {
            call!!.cancel()
        }
    }

    override fun get(
        url: String,
        header: Map<String, String>?,
        tag: String?
    ) {
        val request = Request.Builder().url(url).tag(tag)
        addHeaders(request, header)
        val realRequest = request.build()
        execute(realRequest)
    }


    override fun post(url: String,
                     header: Map<String, String>?,
                     body: String,
                     tag: String?) {
        Logger.debug("DzDataRequest","tag:$tag")
        val requestBody: RequestBody = jsonBody(body)
        val request = Request.Builder().url(url).post(requestBody).tag(tag)
        addHeaders(request, header)
        val realRequest = request.build()
        execute(realRequest)
    }

    override fun upload(url: String, header: Map<String, String>?, pathList: java.util.ArrayList<String>?, tag: String?) {
        val builder: MultipartBody.Builder = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
        // A null pathList is treated as empty, and OkHttp's MultipartBody build throws
        // IllegalStateException when there are no parts. Each part's form name is the file name
        // and its filename is the full path, e.g. /sdcard/a.png gives name a.png and filename
        // /sdcard/a.png.
        for (path in pathList.orEmpty()) {
            val imageFile = File(path)
            val body = fileBody(imageFile)
            builder.addFormDataPart(imageFile.name, path, body)
        }
        val request = Request.Builder().url(url).post(builder.build()).tag(tag)
        addHeaders(request, header)
        val realRequest = request.build()
        execute(realRequest)
    }

    fun addHeaders(
        builder: Request.Builder,
        headers: Map<String, String>?
    ) {
        if (headers == null) {
            return
        }
        for ((key, value) in headers) {
            // Map values are typed non-null, but isNullOrEmpty also guards against nulls arriving
            // from Java maps.
            if (value.isNullOrEmpty()) {
                continue
            }
            builder.addHeader(key, value)
        }
    }

    fun fileBody(
        file: File
    ): RequestBody {
        return file.asRequestBody(imageType)
    }

    fun jsonBody(json: String): RequestBody {
        return json.toRequestBody(jsonType)
    }

    /**
     * When loading is true the call runs synchronously on the caller's thread. Otherwise it is
     * enqueued on OkHttp's dispatcher. Both paths report through okHttpCallback.
     */
    fun execute(request: Request) {
        call = OkHttpClientFactory.client.newCall(request)
        if (call != null) {
            // On the synchronous path only IOException is turned into onFailure; other exceptions
            // thrown by execute propagate to the caller.
            if (loading) {
                try {
                    val response: Response = call!!.execute()
                    okHttpCallback.onResponse(call!!, response)
                } catch (e: IOException){
                    okHttpCallback.onFailure(call!!, e)
                }
            }else {
                call!!.enqueue(okHttpCallback)
            }
        }
    }
}
