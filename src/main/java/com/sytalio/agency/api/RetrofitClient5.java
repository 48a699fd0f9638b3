/*
 * Provides a lazily created Retrofit service with four form-encoded POST calls: generating a code
 * into an AppleQRPost, requesting a sync, fetching an AppleDesignDetailsResponse for a code, and
 * sending a serial number with an auth token. getPostService builds an OkHttpClient carrying
 * RetrofitClient.AuthInterceptor, adds a Gson converter, and caches the generated PostService in a
 * static field. Unlike RetrofitClient2 and RetrofitClient3, none of these calls sends an org_id
 * field.
 */
package com.sytalio.agency.api;

import com.sytalio.agency.api.apple.AppleDesignDetailsResponse;
import com.sytalio.agency.api.apple.AppleQRPost;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class RetrofitClient5 {

    private static Retrofit retrofit;
    private static PostService postService;

    public interface PostService {

        @FormUrlEncoded
        @POST("generate_code")
        Call<AppleQRPost> generate_code(@Field("honeypot") String honeypot,
                                        @Field("account_id") String account_id,
                                        @Field("mpin") String mpin,
                                        @Field("customer_id") String customer_id,
                                        @Header("Authorization") String user_token);

        @FormUrlEncoded
        @POST("apple_request_sync")
        Call<CommonPost> apple_request_sync(@Field("honeypot") String honeypot,
                                        @Field("account_id") String account_id,
                                        @Field("mpin") String mpin,
                                        @Header("Authorization") String user_token);

        /**
         * The method name differs from its path: get_apple_configuration posts to apple_qr. Gson
         * maps the JSON reply into AppleDesignDetailsResponse with its nested
         * ConfigurationDetails.
         */
        @FormUrlEncoded
        @POST("apple_qr")
        Call<AppleDesignDetailsResponse> get_apple_configuration(@Field("honeypot") String honeypot,
                                                                 @Field("account_id") String account_id,
                                                                 @Field("mpin") String mpin,
                                                                 @Field("code") String code,
                                                                 @Header("Authorization") String user_token);

        /**
         * Also named unlike its path: check_enrollment posts to customer_update_postgres. It sends
         * serial_no as the serial_number field, and sends auth_token as a form field separate from
         * the Authorization header.
         */
        @FormUrlEncoded
        @POST("customer_update_postgres")
        Call<CommonPost> check_enrollment(@Field("honeypot") String honeypot,
                                          @Field("account_id") String account_id,
                                          @Field("mpin") String mpin,
                                          @Field("serial_number") String serial_no,
                                          @Field("auth_token") String auth_token,
                                          @Header("Authorization") String user_token);

    }

    public static PostService getPostService() {

        if (postService == null) {

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new RetrofitClient.AuthInterceptor())
                    .build();


            if (retrofit == null) {

                retrofit = new Retrofit.Builder()
                        .baseUrl("https://backend.service.example/micromdm/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();

            }

            // Later calls skip this whole block, so the interceptor and converter chosen here
            // apply to every request made through the cached service.
            postService = retrofit.create(PostService.class);
        }

        return postService;

    }

}
