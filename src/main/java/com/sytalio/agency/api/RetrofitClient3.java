/*
 * Provides a lazily created Retrofit service for three form-encoded POST calls. generate_code and
 * generate_code_linkfl return a QRPost, and linkflapk returns a QrLinkPost. getPostService builds
 * an OkHttpClient with RetrofitClient.AuthInterceptor and default timeouts, points a Gson-backed
 * Retrofit at its own base path, and keeps the resulting PostService in a static field for reuse.
 * Each call sends honeypot, account_id, mpin and org_id fields, with the token in an Authorization
 * header.
 */
package com.sytalio.agency.api;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class RetrofitClient3 {

    private static Retrofit retrofit;
    private static PostService postService;

    public interface PostService {

        /**
         * The value of mpin goes out as the "mpin" form field. Fields left null are left out of
         * the request body.
         */
        @POST("generate_code")
        @FormUrlEncoded
        Call<QRPost> generate_code(@Field("honeypot") String honeypot,
                                       @Field("account_id") String account_id,
                                       @Field("mpin") String mpin,
                                       @Field("customer_id") String customer_id,
                                       @Field("org_id") String organization_id,
                                       @Header("Authorization") String user_token);


        /**
         * Takes the same fields as generate_code and differs only in the endpoint path it posts
         * to.
         */
        @POST("generate_code_linkfl")
        @FormUrlEncoded
        Call<QRPost> generate_code_linkfl(@Field("honeypot") String honeypot,
                                       @Field("account_id") String account_id,
                                       @Field("mpin") String mpin,
                                       @Field("customer_id") String customer_id,
                                       @Field("org_id") String organization_id,
                                       @Header("Authorization") String user_token);

        /**
         * Unlike the two code endpoints, it sends no customer_id field.
         */
        @POST("linkflapk")
        @FormUrlEncoded
        Call<QrLinkPost> linkflapk(@Field("honeypot") String honeypot,
                                   @Field("account_id") String account_id,
                                   @Field("mpin") String mpin,
                                   @Field("org_id") String organization_id,
                                   @Header("Authorization") String user_token);

    }

    public static PostService getPostService() {

        if (postService == null) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RetrofitClient.AuthInterceptor())
                    .build();


            // Both static fields start null and only this method assigns them, so on the first
            // call this branch runs and creates the Retrofit instance.
            if (retrofit == null) {

                retrofit = new Retrofit.Builder()
                        .baseUrl("https://backend.service.example/emm/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

            }

            postService = retrofit.create(PostService.class);
        }

        return postService;

    }

}
