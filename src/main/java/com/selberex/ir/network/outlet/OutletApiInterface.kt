/*
 * Declares the Retrofit endpoints for the outlet list and for cooler details. Both POST
 * form-encoded fields taken from the caller's map and emit the wrapped HTTP response through an
 * RxJava Observable.
 */
package com.selberex.ir.network.outlet

import com.selberex.ir.network.model.cooler.CoolerInfoResponse
import com.selberex.ir.network.model.outlet.OutletResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OutletApiInterface {
    @FormUrlEncoded
    @POST("controllers/iRApi/user/Outlet")
    fun getOutlets(@FieldMap params: Map<String, String>): Observable<Response<OutletResponse>>

    @FormUrlEncoded
    @POST("controllers/iRApi/get/CoolerInfo")
    fun getCoolerInfo(@FieldMap params: Map<String, String>): Observable<Response<CoolerInfoResponse>>
}
