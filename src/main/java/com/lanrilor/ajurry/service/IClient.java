/*
 * Declares the Retrofit API. Each method is a GET on a path relative to the base URL, paged by
 * "page" and "rowCount" query parameters, and returns a list wrapped in BaseResponse.
 */
package com.lanrilor.ajurry.service;

import com.lanrilor.ajurry.model.BaseModel;
import com.lanrilor.ajurry.model.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IClient {
    /**
     * Default base URL; Client uses it unless the "ajurry.endpoint" property is set.
     */
    String ENDPOINT = "http://service.example:8080/backend/api/app/";

    @GET("docs")
    Call<BaseResponse<List<BaseModel>>> getDocs(@Query("page") int page, @Query("rowCount") int rowCount);

    @GET("sounds")
    Call<BaseResponse<List<BaseModel>>> getSounds(@Query("page") int page, @Query("rowCount") int rowCount);

    @GET("search")
    Call<BaseResponse<List<BaseModel>>> search(@Query("search") String search, @Query("page") int page, @Query("rowCount") int rowCount);
}
