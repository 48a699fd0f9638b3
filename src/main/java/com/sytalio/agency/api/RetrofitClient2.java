/*
 * Exposes a lazily created Retrofit service for multipart uploads: retailer ad, QR and signature
 * images, and customer aadhaar, pan, customer and signature files. Each upload also sends
 * honeypot, account_id, mpin and org_id text parts and an Authorization header. getPostService
 * builds one OkHttpClient with long timeouts and RetrofitClient.AuthInterceptor, wraps it in a
 * Gson-backed Retrofit instance, and caches the generated PostService in static fields for later
 * calls. Every endpoint returns a Call<CommonPost> that the caller must execute or enqueue.
 */
package com.sytalio.agency.api;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public class RetrofitClient2 {

    /**
     * Only getPostService assigns this field, and only on the first call, while postService is
     * still null.
     */
    private static Retrofit retrofit;
    private static PostService postService;

    public interface PostService {

        @Multipart
        @POST("update_retailer_ad")
        Call<CommonPost> update_retailer_ad(
                @Part MultipartBody.Part image,
                @Part("honeypot") RequestBody honeypot,
                @Part("account_id") RequestBody account_id,
                @Part("mpin") RequestBody mpin,
                @Part("org_id") RequestBody organization_id,
                @Header("Authorization") String user_token);

        @Multipart
        @POST("update_retailer_qr")
        Call<CommonPost> update_retailer_qr(
                @Part MultipartBody.Part qr_image,
                @Part("honeypot") RequestBody honeypot,
                @Part("account_id") RequestBody account_id,
                @Part("mpin") RequestBody mpin,
                @Part("org_id") RequestBody organization_id,
                @Header("Authorization") String user_token);

        @Multipart
        @POST("update_retailer_signature")
        Call<CommonPost> update_retailer_signature(
                @Part MultipartBody.Part signature,
                @Part("honeypot") RequestBody honeypot,
                @Part("account_id") RequestBody account_id,
                @Part("mpin") RequestBody mpin,
                @Part("org_id") RequestBody organization_id,
                @Header("Authorization") String user_token);


        /**
         * Sends three unnamed file parts in one request, plus a customer_id text part that the
         * other endpoints here lack; Retrofit skips any part passed as null.
         */
        @Multipart
        @POST("update_customer_aadhaar_pan_pic")
        Call<CommonPost> update_customer_aadhaar_pan_pic(
                @Part MultipartBody.Part aadhaar_file,
                @Part MultipartBody.Part pan_file,
                @Part MultipartBody.Part customer_file,
                @Part("honeypot") RequestBody honeypot,
                @Part("account_id") RequestBody account_id,
                @Part("mpin") RequestBody mpin,
                @Part("customer_id") RequestBody customer_id,
                @Part("org_id") RequestBody organization_id,
                @Header("Authorization") String user_token);

        @Multipart
        @POST("update_customer_details")
        Call<CommonPost> update_customer_details(
                @Part MultipartBody.Part customer_file,
                @Part("honeypot") RequestBody honeypot,
                @Part("account_id") RequestBody account_id,
                @Part("mpin") RequestBody mpin,
                @Part("org_id") RequestBody organization_id,
                @Header("Authorization") String user_token);

        @Multipart
        @POST("update_customer_signature")
        Call<CommonPost> update_customer_signature(
                @Part MultipartBody.Part image,
                @Part("honeypot") RequestBody honeypot,
                @Part("account_id") RequestBody account_id,
                @Part("mpin") RequestBody mpin,
                @Part("org_id") RequestBody organization_id,
                @Header("Authorization") String user_token);

    }

    public static PostService getPostService() {

        if (postService == null) {

            // Connect, read and write timeouts of 120 seconds replace OkHttp's 10-second defaults,
            // so a slow multi-file upload is not cut off early. RetrofitClient3 and
            // RetrofitClient5 keep the defaults.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(new RetrofitClient.AuthInterceptor())
                    .build();


            if (retrofit == null) {

                retrofit = new Retrofit.Builder()
                        .baseUrl("https://backend.service.example/upload/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

            }

            // Caching the proxy from retrofit.create means the client and Retrofit instance are
            // built once, and each later call returns this same PostService.
            postService = retrofit.create(PostService.class);
        }

        return postService;

    }

}
