/*
 * Wraps one process-wide Retrofit instance and its helpers. A caller first runs create with a base
 * URL, which builds Retrofit over an OkHttp client with Gson conversion and RxJava2 call
 * adaptation. createService then yields API interfaces, and addObserver runs their Observable
 * calls on the io scheduler and hands results to an ApiCallback on the main thread. Per-request
 * timeouts travel as headers built by getTimeoutHeader and read back by timeoutInterceptor, which
 * every built client carries.
 */
package com.selberex.ir.network

import android.text.TextUtils
import com.selberex.ir.App
import com.selberex.ir.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient private constructor() {
    private var retrofit: Retrofit? = null
    private var baseUrl: String? = null


    fun create(baseUrl: String) {
        if (isBaseUrlEqual(this.baseUrl, baseUrl)) {
            if (retrofit == null) {
                this.baseUrl = baseUrl
                retrofit = getBuilder(baseUrl).build()
            }
        } else {
            throw IllegalArgumentException("Retrofit object already created with base url $baseUrl")
        }
    }

    /**
     * A null old URL counts as equal, which is what lets the first create through.
     */
    fun isBaseUrlEqual(oldBaseUrl: String?, newBaseUrl: String): Boolean {
        return oldBaseUrl == null || oldBaseUrl.equals(newBaseUrl, ignoreCase = true)
    }

    private fun getBuilder(baseUrl: String): Retrofit.Builder {
        return Retrofit.Builder().baseUrl(baseUrl).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    }

    /**
     * Builds a new OkHttpClient on each access; connect and read timeouts are 180000 ms (3
     * minutes), and the write timeout stays at OkHttp's default.
     */
    val client: OkHttpClient
        get() {
            val interceptor = HttpLoggingInterceptor()
            // request and response bodies carry passwords and tokens, so only the request line is logged
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            return OkHttpClient.Builder().addInterceptor(interceptor)
                .addInterceptor(timeoutInterceptor).readTimeout(
                    180000L,
                    TimeUnit.MILLISECONDS
                )
                .connectTimeout(
                    180000L,
                    TimeUnit.MILLISECONDS
                ).build()
        }

    /**
     * Returns null until create has built Retrofit.
     */
    fun <K> createService(serviceApi: Class<K>): K? {
        return retrofit?.create(serviceApi)
    }

    fun createStringPart(descriptionString: String): RequestBody {
        return RequestBody.create(
            MultipartBody.FORM, descriptionString
        )
    }

    /**
     * The part's filename is the file's own name; partName only becomes the form field name.
     */
    fun createFilePart(
        partName: String,
        mediaType: MediaType,
        file: File
    ): MultipartBody.Part {
        val requestFile = RequestBody.create(mediaType, file)
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    /* Set observable and observer as per requirements */
    fun <K> addObserver(
        observable: Observable<retrofit2.Response<K>>?,
        apiCallback: ApiCallback<K>?
    ) {
        // A null observable does nothing, and a null callback drops the result. Callbacks arrive
        // on the main thread, so they may touch views. Under the Observer contract a call ends
        // with either onComplete or onError, never both, so cleanup done in onComplete must be
        // repeated in onError.
        observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : Observer<retrofit2.Response<K>> {
                override fun onSubscribe(disposable: Disposable) {}
                override fun onNext(responseBodyResponse: retrofit2.Response<K>) {
                    apiCallback?.onResponse(responseBodyResponse)
                }

                override fun onError(throwable: Throwable) {
                    apiCallback?.onError(throwable)
                }

                override fun onComplete() {
                    apiCallback?.onComplete()
                }
            })
    }

    /* --------------------------------------- TIMEOUT FUNCTIONALITY ------------------------------------------- */

    val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
    val READ_TIMEOUT = "READ_TIMEOUT"
    val WRITE_TIMEOUT = "WRITE_TIMEOUT"

    /**
     * Lets one request override the chain's timeouts: each header that is present and non-empty
     * replaces the current value, and absent ones keep it. Values are parsed as whole milliseconds
     * with toInt, so a non-numeric header, or one above Int.MAX_VALUE, throws
     * NumberFormatException from intercept.
     */
    internal var timeoutInterceptor: Interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // defaults
            var connectTimeout = chain.connectTimeoutMillis()
            var readTimeout = chain.readTimeoutMillis()
            var writeTimeout = chain.writeTimeoutMillis()

            val newConnectTimeout = request.header(CONNECT_TIMEOUT)
            val newReadTimeout = request.header(READ_TIMEOUT)
            val newWriteTimeout = request.header(WRITE_TIMEOUT)

            // null check!!!
            if (!TextUtils.isEmpty(newConnectTimeout)) { // use new value
                connectTimeout = newConnectTimeout!!.toInt()
            }
            if (!TextUtils.isEmpty(newReadTimeout)) {
                readTimeout = newReadTimeout!!.toInt()
            }
            if (!TextUtils.isEmpty(newWriteTimeout)) {
                writeTimeout = newWriteTimeout!!.toInt()
            }

            return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(request)
        }
    }

    /**
     * Builds the three headers that timeoutInterceptor reads, in milliseconds. Example:
     * getTimeoutHeader(30000, 60000, 15000) gives CONNECT_TIMEOUT="30000", READ_TIMEOUT="60000"
     * and WRITE_TIMEOUT="15000". All three are always set, so all three defaults are replaced.
     */
    fun getTimeoutHeader(
        timeout: Long,
        readTimeout: Long,
        writeTimeout: Long
    ): Map<String, String> {
        val timeoutMap: MutableMap<String, String> = HashMap()
        timeoutMap[CONNECT_TIMEOUT] = timeout.toString()
        timeoutMap[READ_TIMEOUT] = readTimeout.toString()
        timeoutMap[WRITE_TIMEOUT] = writeTimeout.toString()
        return timeoutMap
    }

    /**
     * UnknownHostException maps to the no-internet text, SSL handshake failures and stream resets
     * to the interrupted text, and socket timeouts to the timeout text; anything else falls back
     * to the exception's message. The result is null when App.instance is null or when that
     * message is null.
     */
    fun getErrorMessage(throwable: Throwable): String? {
        return when (throwable) {
            is UnknownHostException -> {
                App.instance?.getString(R.string.msg_internet_not_available)
            }
            is SSLHandshakeException, is StreamResetException -> {
                App.instance?.getString(R.string.msg_internet_interrupted)
            }
            is SocketTimeoutException -> {
                App.instance?.getString(R.string.msg_connection_timeout)
            }
            else -> {
                throwable.message
            }
        }
    }

    companion object {
        private var apiClient: ApiClient? = null
        /**
         * Creates the client lazily. The second null check, inside the lock on the class, keeps
         * two threads that both saw null from each building one.
         */
        val instance: ApiClient?
            get() {
                if (apiClient == null) {
                    synchronized(ApiClient::class.java) {
                        if (apiClient == null) {
                            apiClient = ApiClient()
                        }
                    }
                }
                return apiClient
            }
    }
}
