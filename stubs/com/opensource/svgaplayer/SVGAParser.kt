// Stand-in for SVGAPlayer-Android 2.x (com.opensource.svgaplayer), written from this project's callers.
package com.opensource.svgaplayer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.protobuf.CodedInputStream
import com.google.protobuf.WireFormat
import com.opensource.svgaplayer.utils.SVGARect
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.Inflater
import java.util.zip.ZipInputStream

/**
 * Loads .svga files from assets or a URL on a worker thread and reports the result on the main
 * thread. It reads the movie parameters (size, fps, frames) from both file formats: the zlib
 * compressed protobuf movie and the zip with movie.binary or movie.spec.
 */
class SVGAParser(context: Context?) {

    private var mContext: Context? = context?.applicationContext ?: context

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)
        fun onError()
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val shared = SVGAParser(null)

        fun shareParser(): SVGAParser = shared
    }

    fun init(context: Context) {
        mContext = context.applicationContext ?: context
    }

    fun parse(assetsName: String, callback: ParseCompletion) {
        val context = mContext
        if (context == null) {
            post { callback.onError() }
            return
        }
        decodeAsync({ context.assets.open(assetsName) }, callback)
    }

    fun parse(url: URL, callback: ParseCompletion) {
        decodeAsync({ url.openStream() }, callback)
    }

    private fun decodeAsync(open: () -> InputStream, callback: ParseCompletion) {
        executor.execute {
            val entity = try {
                open().use { decode(it.readBytes()) }
            } catch (e: Exception) {
                null
            }
            post { if (entity != null) callback.onComplete(entity) else callback.onError() }
        }
    }

    private fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    private fun decode(bytes: ByteArray): SVGAVideoEntity? {
        if (bytes.size > 4 && bytes[0] == 'P'.toByte() && bytes[1] == 'K'.toByte()) {
            ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
                var entry = zip.nextEntry
                while (entry != null) {
                    when (entry.name.substringAfterLast('/')) {
                        "movie.binary" -> return decodeMovie(zip.readBytes())
                        "movie.spec" -> return decodeSpec(String(zip.readBytes(), Charsets.UTF_8))
                    }
                    entry = zip.nextEntry
                }
            }
            return null
        }
        return decodeMovie(inflate(bytes))
    }

    private fun inflate(bytes: ByteArray): ByteArray {
        val inflater = Inflater()
        inflater.setInput(bytes)
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (!inflater.finished()) {
            val count = inflater.inflate(buffer)
            if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
            out.write(buffer, 0, count)
        }
        inflater.end()
        return out.toByteArray()
    }

    /** The MovieEntity protobuf: field 2 holds the params (viewBox width, height, fps, frames). */
    private fun decodeMovie(bytes: ByteArray): SVGAVideoEntity? {
        val input = CodedInputStream.newInstance(bytes)
        while (true) {
            val tag = input.readTag()
            if (tag == 0) return null
            if (WireFormat.getTagFieldNumber(tag) == 2 && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                return decodeParams(input.readByteArray())
            }
            input.skipField(tag)
        }
    }

    private fun decodeParams(bytes: ByteArray): SVGAVideoEntity {
        val input = CodedInputStream.newInstance(bytes)
        var width = 0.0
        var height = 0.0
        var fps = 20
        var frames = 0
        while (true) {
            val tag = input.readTag()
            if (tag == 0) break
            when (WireFormat.getTagFieldNumber(tag)) {
                1 -> width = input.readFloat().toDouble()
                2 -> height = input.readFloat().toDouble()
                3 -> fps = input.readInt32()
                4 -> frames = input.readInt32()
                else -> input.skipField(tag)
            }
        }
        return SVGAVideoEntity(SVGARect(0.0, 0.0, width, height), fps, frames)
    }

    private fun decodeSpec(json: String): SVGAVideoEntity {
        val movie = JSONObject(json).optJSONObject("movie") ?: JSONObject()
        val viewBox = movie.optJSONObject("viewBox") ?: JSONObject()
        return SVGAVideoEntity(
            SVGARect(0.0, 0.0, viewBox.optDouble("width", 0.0), viewBox.optDouble("height", 0.0)),
            movie.optInt("fps", 20),
            movie.optInt("frames", 0)
        )
    }
}
