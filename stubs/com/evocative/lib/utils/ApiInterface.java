package com.evocative.lib.utils;

import com.evocative.lib.models.AppCount;
import com.evocative.lib.models.ApplicationList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Stand-in for the maker's cross-promotion library (not served): its more-apps API as a Retrofit
 * interface, as stubs/contentserver.ContentServer answers it. The list of a category's apps by a
 * developer, and the report of an install (app name, Base64 logo, package, developer).
 */
public interface ApiInterface {
    @GET("apps")
    Call<ApplicationList> getAppListByCatId(@Query("cat_id") String categoryId, @Query("dev_id") String developerId);

    @FormUrlEncoded
    @POST("install")
    Call<AppCount> postApplicationCount(@Field("app_name") String appName, @Field("app_logo") String logo,
                                        @Field("package_name") String packageName, @Field("dev_id") String developerId);
}
