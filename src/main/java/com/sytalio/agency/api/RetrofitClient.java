package com.sytalio.agency.api;

import com.sytalio.agency.api.advertise.BannerPost;
import com.sytalio.agency.api.balance.BalancePost;
import com.sytalio.agency.api.customer.CustomerPost;
import com.sytalio.agency.api.emi.EMIPost;
import com.sytalio.agency.api.financerlist.FinancerPost;
import com.sytalio.agency.api.login.LoginPost;
import com.sytalio.agency.api.login.OTPPost;
import com.sytalio.agency.api.mpin.MpinPost;
import com.sytalio.agency.api.profile.ProfilePost;
import com.sytalio.agency.api.registration.RegisterPost;
import com.sytalio.agency.api.simchange.SimChangePost;
import com.sytalio.agency.api.topup.TopUpPost;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class RetrofitClient {
    private static Retrofit retrofit = null;

    /**
     * Builds the shared client on the first call and returns the same PostService on every later
     * call. The timeouts and interceptor are fixed at that first build, because nothing here
     * rebuilds them afterwards.
     */
    public static PostService getPostService() {
        if (postService == null) {
            // Create OkHttpClient with interceptor
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new AuthInterceptor())
                    .build();

            // Create Retrofit instance with OkHttpClient and GsonConverterFactory
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl("https://backend.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
            }

            // Retrofit turns every annotated method of the interface into an HTTP call. An
            // annotation error in any of them fails here or on that method's first use, not at
            // compile time.
            postService = retrofit.create(PostService.class);
        }

        return postService;
    }

    /**
     * Runs for every request this client sends, including every PostService call. OkHttp's
     * addHeader appends rather than replaces. A request that already carries "orgId" therefore
     * goes out with both values.
     */
    public static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // A Request is immutable, so the header has to go onto a copy made with newBuilder.
            Request request = chain.request();
            // Every request carries the fixed organisation id header
            Request newRequest = request.newBuilder()
                    .addHeader("orgId", "12")
                    .build();
            // The modified copy must be the one passed on. Proceeding with the original request
            // would drop the header.
            return chain.proceed(newRequest);
        }
    }
    /**
     * Declared after getPostService, but static fields get their initial value before any static
     * method can run. The position in the class does not change behaviour.
     */
    private static PostService postService = null;

    public interface PostService {

        /**
         * Login sends org_id in the form body as well. The interceptor's orgId header is added
         * regardless of what is passed here.
         */
        @FormUrlEncoded
        @POST("country/loginRetailer")
        Call<LoginPost> loginRetailer(@Field("honeypot") String honeypot,
                                      @Field("username") String username,
                                      @Field("password") String password,
                                      @Field("org_id") String org_id,
                                      @Header("Authorization") String token
        );

        /**
         * The V4 path takes wallet_type but no customer_id. The update call below takes
         * customer_id and omits wallet_type. Callers of one cannot be switched to the other by
         * renaming alone.
         */
        @FormUrlEncoded
        @POST("country/customerRegistrationByKegenV4")
        Call<RegisterPost> customerRegistrationByKegen(@Field("honeypot") String honeypot,
                                                             @Field("account_id") String account_id,
                                                             @Field("auth_token") String authToken,
                                                             @Field("mpin") String mpin,
                                                           @Field("fullname") String fullname,
                                                           @Field("email") String email,
                                                           @Field("product_name") String product_name,
                                                           @Field("mobile") String mobile,
                                                           @Field("guarantor_name") String guarantor_name,
                                                           @Field("guarantor_mobile") String guarantor_mobile,
                                                           @Field("imei_slot") String imei_slot,
                                                           @Field("imei_slot2") String imei_slot2,
                                                           @Field("wallet_type") String wallet_type,
                                                           @Field("app_type") String app_type,
                                                           @Field("serial_number") String serial_number,

                                                       @Header("Authorization") String token
        );
        /**
         * Identifies the existing record through customer_id. The remaining fields mirror the
         * create call, except that wallet_type is absent.
         */
        @FormUrlEncoded
        @POST("country/customerRegistrationByKegenUpdateV3")
        Call<RegisterPost> customerRegistrationByKegenUpdate(@Field("honeypot") String honeypot,
                                                             @Field("account_id") String account_id,
                                                             @Field("auth_token") String authToken,
                                                             @Field("mpin") String mpin,
                                                             @Field("customer_id") String customer_id,
                                                             @Field("fullname") String fullname,
                                                             @Field("email") String email,
                                                             @Field("product_name") String product_name,
                                                             @Field("mobile") String mobile,
                                                             @Field("guarantor_name") String guarantor_name,
                                                             @Field("guarantor_mobile") String guarantor_mobile,
                                                             @Field("imei_slot") String imei_slot,
                                                             @Field("imei_slot2") String imei_slot2,
                                                             @Field("app_type") String app_type,
                                                             @Field("serial_number") String serial_number,



                                                       @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/get_otp_by_sms")
        Call<OTPPost> get_otp_by_sms(@Field("honeypot") String honeypot,
                                      @Field("account_id") String account_id,
                                      @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/retailerDeviceValidate")
        Call<CommonPost> retailerDeviceValidate(@Field("honeypot") String honeypot,
                                                 @Field("account_id") String account_id,
                                                 @Field("auth_token") String auth_token,
                                                 @Field("old_auth_token") String old_auth_token,
                                                 @Field("phone_os") String phone_os,
                                                 @Field("phone_model") String phone_model,
                                                 @Field("phone_brand") String phone_brand,
                                                 @Field("phone_manufacturer") String phone_manufacturer,

                                                   @Header("Authorization") String token
        );
        /**
         * org_id is sent explicitly here as well as the interceptor's header. The two are
         * independent values.
         */
        @FormUrlEncoded
        @POST("country/setRetailerDeviceMpin")
        Call<MpinPost> setRetailerDeviceMpin(@Field("honeypot") String honeypot,
                                       @Field("account_id") String account_id,
                                       @Field("auth_token") String auth_token,
                                       @Field("mpin") String mpin,
                                     @Field("org_id") String org_id,

                                       @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/getRetailerProfile")
        Call<ProfilePost> getRetailerProfile(@Field("honeypot") String honeypot,
                                             @Field("account_id") String account_id,
                                             @Field("auth_token") String auth_token,
                                             @Field("mpin") String mpin,

                                                 @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/getRetailerTransaction")
        Call<TopUpPost> getRetailerTransaction(@Field("honeypot") String honeypot,
                                             @Field("account_id") String account_id,
                                             @Field("auth_token") String auth_token,
                                             @Field("mpin") String mpin,

                                                 @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/getCustomerProfile")
        Call<CustomerPost> getCustomerProfile(@Field("honeypot") String honeypot,
                                              @Field("account_id") String account_id,
                                              @Field("auth_token") String auth_token,
                                              @Field("mpin") String mpin,
                                              @Field("customer_id") String customer_id,
                                                  @Header("Authorization") String token
        );
        /**
         * page_no is sent as text, so paging arithmetic belongs to the caller before converting.
         */
        @FormUrlEncoded
        @POST("country/getAppleRemovedProfileCustomerListPageApi")
        Call<CustomerPost> getAppleRemovedProfileCustomerListPageApi(@Field("honeypot") String honeypot,
                                                   @Field("account_id") String account_id,
                                                   @Field("auth_token") String auth_token,
                                                   @Field("mpin") String mpin,
                                                   @Field("page_no") String page_no,
                                                   @Field("status") String status,
                                                   @Header("Authorization") String token
        );
        /**
         * filter and page_no are both plain strings. The server receives exactly what the caller
         * formats.
         */
        @FormUrlEncoded
        @POST("country/getCustomerListPage")
        Call<CustomerPost> getCustomerListPage(@Field("honeypot") String honeypot,
                                               @Field("account_id") String account_id,
                                               @Field("auth_token") String auth_token,
                                               @Field("mpin") String mpin,
                                               @Field("page_no") String page_no,
                                               @Field("filter") String filter,
                                                   @Header("Authorization") String token
        );
        /**
         * Here the picture field comes first, ahead of honeypot. This ordering differs from most
         * methods, so callers must follow this signature and not the common pattern.
         */
        @FormUrlEncoded
        @POST("country/update_retailer_signature")
        Call<CommonPost> update_retailer_signature(@Field("signature_pic") String signature_pic,
                                               @Field("honeypot") String honeypot,
                                               @Field("account_id") String account_id,
                                               @Field("mpin") String mpin,
                                                   @Header("Authorization") String token
        );
        /**
         * Same argument layout as update_retailer_signature, with the QR value first.
         */
        @FormUrlEncoded
        @POST("country/update_retailer_qrcode")
        Call<CommonPost> update_retailer_qrcode(@Field("retailer_qr") String retailer_qr,
                                                   @Field("honeypot") String honeypot,
                                                   @Field("account_id") String account_id,
                                                   @Field("mpin") String mpin,
                                                   @Header("Authorization") String token
        );
        /**
         * search comes before page_no here. This is the reverse of the other paged lists, where
         * page_no is followed by status or filter.
         */
        @FormUrlEncoded
        @POST("country/getCustomerListSearchPage")
        Call<CustomerPost> getCustomerListSearchPage(@Field("honeypot") String honeypot,
                                               @Field("account_id") String account_id,
                                               @Field("auth_token") String auth_token,
                                               @Field("mpin") String mpin,
                                               @Field("search") String search,
                                                     @Field("page_no") String page_no,
                                               @Header("Authorization") String token
        );
        /**
         * Dates are passed as caller-formatted strings. This call sends no auth_token field,
         * unlike the other list pages.
         */
        @FormUrlEncoded
        @POST("country/getCustomerDateWiseListPage")
        Call<CustomerPost> getCustomerDateWiseListPage(@Field("honeypot") String honeypot,
                                                     @Field("account_id") String account_id,
                                                     @Field("mpin") String mpin,
                                                     @Field("page_no") String page_no,
                                                     @Field("from_date") String from_date,
                                                     @Field("to_date") String to_date,
                                                       @Field("status") String status,
                                                     @Header("Authorization") String token
        );
        /**
         * Same signature shape as getCustomerListByCustomerStatusPage. Only the path decides which
         * status the server applies.
         */
        @FormUrlEncoded
        @POST("country/getCustomerListByDeviceStatusPage")
        Call<CustomerPost> getCustomerListByDeviceStatusPage(@Field("honeypot") String honeypot,
                                                       @Field("account_id") String account_id,
                                                       @Field("auth_token") String auth_token,
                                                       @Field("mpin") String mpin,
                                                       @Field("page_no") String page_no,
                                                       @Field("status") String status,
                                                       @Header("Authorization") String token
        );
        /**
         * Same parameter layout as the device-status list above.
         */
        @FormUrlEncoded
        @POST("country/getCustomerListByCustomerStatusPage")
        Call<CustomerPost> getCustomerListByCustomerStatusPage(@Field("honeypot") String honeypot,
                                                       @Field("account_id") String account_id,
                                                       @Field("auth_token") String auth_token,
                                                       @Field("mpin") String mpin,
                                                       @Field("page_no") String page_no,
                                                       @Field("status") String status,
                                                       @Header("Authorization") String token
        );
        /**
         * Returns SimChangePost. The paging parameter matches the other list calls.
         */
        @FormUrlEncoded
        @POST("country/getCustomerSimChangeDetails")
        Call<SimChangePost> getCustomerSimChangeDetails(@Field("honeypot") String honeypot,
                                                   @Field("account_id") String account_id,
                                                   @Field("auth_token") String auth_token,
                                                   @Field("mpin") String mpin,
                                                   @Field("page_no") String page_no,
                                                   @Header("Authorization") String token
        );
        /**
         * Paged like the other customer lists but takes no filter or status.
         */
        @FormUrlEncoded
        @POST("country/getCustomerEmiDueListPage")
        Call<CustomerPost> getCustomerEmiDueListPage(@Field("honeypot") String honeypot,
                                                   @Field("account_id") String account_id,
                                                   @Field("auth_token") String auth_token,
                                                   @Field("mpin") String mpin,
                                                   @Field("page_no") String page_no,
                                                   @Header("Authorization") String token
        );

        /**
         * Same fields as unclaim_apple. The path alone selects which flow runs. lat and lng go as
         * text, so their formatting is the caller's.
         */
        @FormUrlEncoded
        @POST("country/unclaim")
        Call<CommonPost> unclaim(@Field("honeypot") String honeypot,
                                             @Field("account_id") String account_id,
                                             @Field("auth_token") String auth_token,
                                             @Field("mpin") String mpin,
                                             @Field("imei_no") String imei_no,
                                             @Field("device_id") String device_id,
                                             @Field("lat") String lat,
                                             @Field("lng") String lng,
                                 @Header("Authorization") String token
        );
        /**
         * Identical signature to unclaim, posted to a separate path.
         */
        @FormUrlEncoded
        @POST("country/unclaim_apple")
        Call<CommonPost> unclaim_apple(@Field("honeypot") String honeypot,
                                        @Field("account_id") String account_id,
                                        @Field("auth_token") String auth_token,
                                        @Field("mpin") String mpin,
                                        @Field("imei_no") String imei_no,
                                        @Field("device_id") String device_id,
                                        @Field("lat") String lat,
                                        @Field("lng") String lng,
                                        @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/send_fcm_retailer_to_customer")
        Call<CommonPost> send_fcm_retailer_to_customer(@Field("honeypot") String honeypot,
                                           @Field("account_id") String account_id,
                                           @Field("title") String title,
                                           @Field("mpin") String mpin,
                                           @Header("Authorization") String token
        );
        /**
         * emi_amount is sent as text, so rounding and format are decided by the caller.
         */
        @FormUrlEncoded
        @POST("country/send_emialert")
        Call<CommonPost> send_emialert(@Field("honeypot") String honeypot,
                                                       @Field("account_id") String account_id,
                                                       @Field("mpin") String mpin,
                                                       @Field("device_id") String device_id,
                                                       @Field("emi_amount") String emi_amount,
                                                           @Header("Authorization") String token
        );
        /**
         * The only call besides honeypot and token with no account fields.
         */
        @FormUrlEncoded
        @POST("country/financer_list")
        Call<FinancerPost> financer_list(@Field("honeypot") String honeypot,
                                       @Header("Authorization") String token
        );


        /**
         * emi_id is the first argument here, before honeypot, unlike most calls.
         */
        @FormUrlEncoded
        @POST("country/update_emi_status")
        Call<CommonPost> update_emi_status(@Field("emi_id") String emi_id,
                                   @Field("honeypot") String honeypot,
                                   @Field("account_id") String account_id,
                                   @Field("customer_id") String customer_id,
                                   @Field("mpin") String mpin,
                                               @Field("payment_mode") String payment_mode,

                                               @Header("Authorization") String token
        );

        /**
         * The response is parsed as CustomerPost even though the path applies charges. The
         * converter maps the JSON onto that type.
         */
        @FormUrlEncoded
        @POST("country/applyPenaltyChargestoEmi")
        Call<CustomerPost> getapplyPenaltyChargestoEmi(@Field("honeypot") String honeypot,
                                                   @Field("account_id") String account_id,
                                                   @Field("mpin") String mpin,
                                                   @Field("customer_id") String customer_id,
                                                   @Field("penalty_charges") String penalty_charges,
                                                       @Field("remark") String remark,

                                        @Header("Authorization") String token
        );

        /**
         * Overloaded with the update_customer_profile call below. Java picks between them by
         * argument count: 18 here against 6 there. Adding or removing parameters on either one can
         * change which endpoint a call reaches.
         */
        @FormUrlEncoded
        @POST("country/update_customer_detailsV2")
        Call<CommonPost> customer_details_update(@Field("financer_name") String financer_name,
                                                 @Field("product_price") String product_price,
                                                 @Field("down_payment") String down_payment,
                                                 @Field("balance_amt") String balance_amt,
                                                 @Field("month") String month,
                                                 @Field("interest_rate") String interest_rate,
                                                 @Field("total_emi_amt") String total_emi_amt,
                                                 @Field("emi_amount") String emi_amount,
                                                 @Field("emi_date") String emi_date,
                                                 @Field("city") String city,
                                                 @Field("customer_profile") String customer_profile,
                                                 @Field("honeypot") String honeypot,

                                                       @Field("account_id") String account_id,
                                                       @Field("customer_id") String customer_id,

                                                       @Field("mpin") String mpin,
                                                       @Field("loan_number") String loan_number,
                                                       @Field("remark") String remark,

                                                       @Header("Authorization") String token
        );

        /**
         * Same method name as the V2 details update above, but a different path and only the
         * profile field plus identifiers.
         */
        @FormUrlEncoded
        @POST("country/update_customer_profile")
        Call<CommonPost> customer_details_update(@Field("customer_profile") String customer_profile,
                                                 @Field("honeypot") String honeypot,

                                                       @Field("account_id") String account_id,
                                                       @Field("customer_id") String customer_id,

                                                       @Field("mpin") String mpin,

                                                 @Header("Authorization") String token
        );

        /**
         * The signature value is the first argument, followed by the customer identifiers.
         */
        @FormUrlEncoded
        @POST("country/update_customer_signature")
        Call<CommonPost> update_customer_signature(@Field("signature_pic") String signature_pic,
                                                   @Field("honeypot") String honeypot,
                                                   @Field("account_id") String account_id,
                                                   @Field("customer_id") String customer_id,
                                                   @Field("mpin") String mpin,

                                                   @Header("Authorization") String token
        );

        /**
         * auth_token comes after the three picture fields, so it sits in a different argument
         * position from most calls.
         */
        @FormUrlEncoded
        @POST("country/update_customer_aadhaar_pan")
        Call<CommonPost> update_customer_aadhaar_pan(@Field("honeypot") String honeypot,
                                                       @Field("account_id") String account_id,
                                                       @Field("customer_id") String customer_id,
                                                       @Field("mpin") String mpin,
                                                       @Field("aadhaar_pic1") String aadhaar_pic1,
                                                       @Field("aadhaar_pic2") String aadhaar_pic2,
                                                       @Field("invoice_pic") String invoice_pic,
                                                       @Field("auth_token") String auth_token,
                                                       @Header("Authorization") String token
        );

        @FormUrlEncoded
        @POST("country/advertisement_show")
        Call<BannerPost> advertisement_show(@Field("honeypot") String honeypot,
                                        @Field("account_id") String account_id,
                                        @Field("mpin") String mpin,
                                        @Header("Authorization") String token
        );

        /**
         * Sends the account credentials from the caller as form fields in the body.
         */
        @FormUrlEncoded
        @POST("country/appleCustomerByKegenUpdate")
        Call<CommonPost> appleCustomerByKegenUpdate(@Field("honeypot") String honeypot,
                                        @Field("account_id") String account_id,
                                        @Field("mpin") String mpin,
                                        @Field("customer_id") String customer_id,
                                        @Field("apple_email") String apple_email,
                                        @Field("apple_mobile") String apple_mobile,
                                        @Field("apple_password") String apple_password,
                                        @Header("Authorization") String token
        );

        @FormUrlEncoded
        @POST("country/get_emi_details")
        Call<EMIPost> get_emi_details(@Field("honeypot") String honeypot,
                                          @Field("account_id") String account_id,
                                          @Field("customer_id") String customer_id,

                                          @Field("mpin") String mpin,
                                          @Header("Authorization") String token
        );

        /**
         * status and auth_token follow device_id. request_lost_mode, request_debugging and
         * request_cameralock use the same order.
         */
        @FormUrlEncoded
        @POST("country/request_tracking")
        Call<CommonPost> request_tracking(@Field("honeypot") String honeypot,
                                               @Field("account_id") String account_id,
                                               @Field("mpin") String mpin,
                                               @Field("device_id") String device_id,
                                               @Field("status") String status,
                                               @Field("auth_token") String auth_token,

                                               @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/set_wallpaper_alert")
        Call<CommonPost> set_Wallpaper_alert(@Field("honeypot") String honeypot,
                                              @Field("account_id") String account_id,
                                              @Field("mpin") String mpin,
                                              @Field("device_id") String device_id,

                                              @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/remove_wallpaper_policy")
        Call<CommonPost> remove_Wallpaper_policy(@Field("honeypot") String honeypot,
                                             @Field("account_id") String account_id,
                                             @Field("mpin") String mpin,
                                             @Field("device_id") String device_id,

                                             @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/remove_wallpaper_alert")
        Call<CommonPost> remove_Wallpaper_alert(@Field("honeypot") String honeypot,
                                                 @Field("account_id") String account_id,
                                                 @Field("mpin") String mpin,
                                                 @Field("device_id") String device_id,

                                                 @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_lost_mode")
        Call<CommonPost> request_lost_mode(@Field("honeypot") String honeypot,
                                               @Field("account_id") String account_id,
                                               @Field("mpin") String mpin,
                                               @Field("device_id") String device_id,
                                               @Field("status") String status,
                                               @Field("auth_token") String auth_token,
                                               @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_debugging")
        Call<CommonPost> request_debugging(@Field("honeypot") String honeypot,
                                               @Field("account_id") String account_id,
                                               @Field("mpin") String mpin,
                                               @Field("device_id") String device_id,
                                               @Field("status") String status,
                                               @Field("auth_token") String auth_token,

                                               @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_cameralock")
        Call<CommonPost> request_cameralock(@Field("honeypot") String honeypot,
                                            @Field("account_id") String account_id,
                                            @Field("mpin") String mpin,
                                            @Field("device_id") String device_id,
                                            @Field("status") String status,
                                            @Field("auth_token") String auth_token,

                                            @Header("Authorization") String token
        );
        /**
         * The next four lock and unlock calls take no status or auth_token field. The path
         * alone selects the action.
         */
        @FormUrlEncoded
        @POST("country/request_outgoingcalllock")
        Call<CommonPost> request_outgoingcalllock(@Field("honeypot") String honeypot,
                                                  @Field("account_id") String account_id,
                                                  @Field("mpin") String mpin,
                                                  @Field("device_id") String device_id,

                                                  @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_outgoingcallunlock")
        Call<CommonPost> request_outgoingcallunlock(@Field("honeypot") String honeypot,
                                                    @Field("account_id") String account_id,
                                                    @Field("mpin") String mpin,
                                                    @Field("device_id") String device_id,

                                                    @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_applock")
        Call<CommonPost> request_applock(@Field("honeypot") String honeypot,
                                                       @Field("account_id") String account_id,
                                                       @Field("mpin") String mpin,
                                                       @Field("device_id") String device_id,

                                                       @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_appunlock")
        Call<CommonPost> request_appunlock(@Field("honeypot") String honeypot,
                                         @Field("account_id") String account_id,
                                         @Field("mpin") String mpin,
                                         @Field("device_id") String device_id,

                                         @Header("Authorization") String token
        );
        /**
         * Posts to the same "country/send_command" path as request_sim_offline_tracking, with the
         * same field set. The only difference between the two is the command value the caller
         * supplies.
         */
        @FormUrlEncoded
        @POST("country/send_command")
        Call<CommonPost> request_sim_tracking(@Field("honeypot") String honeypot,
                                              @Field("account_id") String account_id,
                                              @Field("mpin") String mpin,
                                              @Field("device_id") String device_id,
                                              @Field("command") String command,
                                              @Field("auth_token") String auth_token,

                                              @Header("Authorization") String token
        );
        /**
         * Same endpoint and fields as request_sim_tracking. Keep the two signatures in step if the
         * endpoint's fields change.
         */
        @FormUrlEncoded
        @POST("country/send_command")
        Call<CommonPost> request_sim_offline_tracking(@Field("honeypot") String honeypot,
                                                      @Field("account_id") String account_id,
                                                      @Field("mpin") String mpin,
                                                      @Field("device_id") String device_id,
                                                      @Field("command") String command,
                                                      @Field("auth_token") String auth_token,

                                                      @Header("Authorization") String token
        );
        /**
         * Takes the same fields as the send_command calls but posts to a separate logging path.
         */
        @FormUrlEncoded
        @POST("country/offline_command_log")
        Call<CommonPost> offline_command_log(@Field("honeypot") String honeypot,
                                             @Field("account_id") String account_id,
                                             @Field("mpin") String mpin,
                                             @Field("device_id") String device_id,
                                             @Field("command") String command,
                                             @Field("auth_token") String auth_token,

                                             @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/request_siminfo")
        Call<CommonPost> request_siminfo(@Field("honeypot") String honeypot,
                                      @Field("account_id") String account_id,
                                      @Field("mpin") String mpin,
                                      @Field("device_id") String device_id,

                                      @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/devicelock")
        Call<CommonPost> devicelock(@Field("honeypot") String honeypot,
                                              @Field("account_id") String account_id,
                                              @Field("auth_token") String auth_token,
                                              @Field("mpin") String mpin,
                                              @Field("device_id") String device_id,

                                              @Header("Authorization") String token
        );
        /**
         * pin is the last form field, after device_id.
         */
        @FormUrlEncoded
        @POST("country/change_device_pinV1")
        Call<CommonPost> change_device_pin(@Field("honeypot") String honeypot,
                                            @Field("account_id") String account_id,
                                            @Field("auth_token") String auth_token,
                                            @Field("mpin") String mpin,
                                            @Field("device_id") String device_id,
                                              @Field("pin") String pin,

                                              @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/devicedeactive")
        Call<CommonPost> devicedeactive(@Field("honeypot") String honeypot,
                                      @Field("account_id") String account_id,
                                      @Field("auth_token") String auth_token,
                                      @Field("mpin") String mpin,
                                      @Field("device_id") String device_id,

                                      @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/deviceunlock")
        Call<CommonPost> deviceunlock(@Field("honeypot") String honeypot,
                                    @Field("account_id") String account_id,
                                    @Field("auth_token") String auth_token,
                                    @Field("mpin") String mpin,
                                    @Field("device_id") String device_id,

                                    @Header("Authorization") String token
        );
        @FormUrlEncoded
        @POST("country/device_reboot")
        Call<CommonPost> device_reboot(@Field("honeypot") String honeypot,
                                      @Field("account_id") String account_id,
                                      @Field("auth_token") String auth_token,
                                      @Field("mpin") String mpin,
                                      @Field("device_id") String device_id,

                                      @Header("Authorization") String token
        );
        /**
         * Keyed by customer_id rather than device_id.
         */
        @FormUrlEncoded
        @POST("country/update_anti_theft_code_status")
        Call<CommonPost> update_anti_theft_code_status(@Field("honeypot") String honeypot,
                                       @Field("account_id") String account_id,
                                       @Field("auth_token") String auth_token,
                                       @Field("mpin") String mpin,
                                       @Field("customer_id") String customer_id,

                                       @Header("Authorization") String token
        );


        /**
         * auth_token comes after device_id here, while most device calls put it before mpin.
         */
        @FormUrlEncoded
        @POST("country/request_location")
        Call<CommonPost> request_location(@Field("honeypot") String honeypot,
                                                  @Field("account_id") String account_id,
                                                  @Field("mpin") String mpin,
                                                  @Field("device_id") String device_id,
                                                  @Field("auth_token") String auth_token,

                                                  @Header("Authorization") String token
        );


        /**
         * appVer is the only int field in the interface. Retrofit sends it as decimal text, e.g.
         * 12 is sent as "12". org_id goes in the body in addition to the orgId header the
         * interceptor adds.
         */
        @FormUrlEncoded
        @POST("country/getRetailerAccountBalanceV2")
        Call<BalancePost> getRetailerAccountBalance(@Field("honeypot") String honeypot,
                                              @Field("account_id") String account_id,
                                              @Field("auth_token") String auth_token,
                                              @Field("mpin") String mpin,
                                                    @Field("appVer") int appVer,
                                              @Field("org_id") String org_id,
                                                    @Header("Authorization") String token
        );
    }
}
