package com.soltetec.newstar.support.utils

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * Parts of multipart uploads.
 */
object RequestBodyUtils {

    @JvmStatic
    fun toRequestBody(value: String?): RequestBody =
        RequestBody.create(MediaType.parse("text/plain"), value ?: "")

    /**
     * The file at path as an image part named name.
     */
    @JvmStatic
    fun toFilePart(name: String, path: String): MultipartBody.Part {
        val file = File(path)
        return MultipartBody.Part.createFormData(name, file.name, RequestBody.create(MediaType.parse("image/*"), file))
    }
}
