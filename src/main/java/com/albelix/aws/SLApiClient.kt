/*
 * Sends one GET per fire() on a new thread to Config's baseUrl plus path. Each answer goes to the
 * listener on that thread: a status below 400 is parsed into responseType, anything else becomes
 * an MFResponseError.
 */
package com.albelix.aws

import com.albelix.api.MFResponseError
import com.albelix.config.Config
import com.google.gson.Gson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * A GET request to path under Config's baseUrl; the JSON answer is parsed into responseType.
 */
abstract class SLApiClient(
    private val path: String,
    private val responseType: Class<*>,
    private val listener: ResultListener<Any>
) {

    interface ResultListener<T> {
        fun onSuccessResponse(request: SLApiClient, response: T?)
        fun onErrorResponse(request: SLApiClient, error: MFResponseError?)
    }

    /**
     * Sends the request off the main thread; the listener is called on that thread.
     */
    fun fire() {
        thread {
            try {
                // The trailing slashes are trimmed and one slash is added, so a base of "api/" or
                // "api" with path "members/42/achievements" gives "api/members/42/achievements".
                val connection = URL(Config.getInstance().baseUrl.trimEnd('/') + "/" + path)
                    .openConnection() as HttpURLConnection
                val status = connection.responseCode
                if (status < 400) {
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    listener.onSuccessResponse(this, gson.fromJson(body, responseType))
                } else {
                    // Some errors have no error stream; then body is null and description falls
                    // back to "HTTP status", e.g. "HTTP 404".
                    val body = connection.errorStream?.bufferedReader()?.use { it.readText() }
                    // An error body that is not valid JSON is dropped by runCatching instead of
                    // escaping the thread. A 404 body {"description":"Unknown member nobody"}
                    // becomes exactly that text.
                    val description = runCatching {
                        gson.fromJson(body, MFResponseError::class.java)?.description
                    }.getOrNull()
                    listener.onErrorResponse(this, MFResponseError(description ?: "HTTP $status"))
                }
            } catch (exception: IOException) {
                // Connection failures reach the listener as the exception's text.
                listener.onErrorResponse(this, MFResponseError(exception.toString()))
            }
        }
    }

    private companion object {
        /**
         * One Gson is shared by every request and thread.
         */
        val gson = Gson()
    }
}
