/*
 * Receives an observed Retrofit call's response, its error, or its completion.
 */
package com.selberex.ir.network

import retrofit2.Response

interface ApiCallback<T> {
    fun onResponse(response: Response<T>)
    fun onError(t: Throwable)
    fun onComplete()
}
