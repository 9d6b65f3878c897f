/*
 * Declares the server's HTTP calls for Retrofit, which builds the actual client from these
 * annotations. Each path is scoped by the company id appsId and an API version, both filled into
 * the URL template. Most calls answer with a raw ApiResponse, so the caller checks isSucceeded and
 * then reads the payload with getPayload and the class it expects. Each method only returns a
 * Retrofit Call, which sends nothing until it is executed or enqueued. Retrofit leaves out query
 * and form values that are null, so optional arguments may be passed as null.
 */
package com.norradex.inforino.core.api.v2;

import com.norradex.inforino.core.BonusCardRegisterDto;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.dto.PrivacySettingsDto;
import com.norradex.inforino.core.database.MenuItem;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The company's app server. The platform and device id go with each call that names the device.
 */
public interface AppsInforinoService {

    /**
     * A null parentCode or scope is simply left out of the query string.
     */
    @GET("company/{appsId}/kladr/v{version}/search")
    Call<ApiResponse> searchStreet(@Path("appsId") int appsId, @Path("version") int version,
                                   @Query("city_id") long cityId, @Query("parent_code") String parentCode,
                                   @Query("query") String query, @Query("scope") String scope, @Query("limit") int limit);

    @GET("company/{appsId}/payments/v{version}/status")
    Call<ApiResponse> checkPayment(@Path("appsId") int appsId, @Path("version") int version,
                                   @Query("transaction_id") String transactionId);

    /**
     * The type argument is for the reader only, since ApiResponse declares no member of type T;
     * the items are still read with getPayload(MenuItem[].class).
     */
    @GET("company/{appsId}/menu/v{version}/search")
    Call<ApiResponse<MenuItem[]>> searchMenu(@Path("appsId") int appsId, @Path("version") int version,
                                             @Query("query") String query);

    /**
     * The item id is a String path segment, and Retrofit URL-encodes it before putting it into the
     * path.
     */
    @GET("company/{appsId}/menu/v{version}/items/{itemId}/positions")
    Call<ApiResponse<MenuPositionsDto>> getMenuPositions(@Path("appsId") int appsId, @Path("version") int version,
                                                         @Path("itemId") String menuItemId);

    @GET("company/{appsId}/discount/v{version}/check")
    Call<ApiResponse> checkDiscountCard(@Path("appsId") int appsId, @Path("version") int version,
                                        @Query("number") String cardNumber, @Query("os") String platform,
                                        @Query("udid") String deviceId);

    /**
     * A POST with no body: everything it reports goes in the query string.
     */
    @POST("company/{appsId}/cards/v{version}/opened")
    Call<ApiResponse> notifyCardOpened(@Path("appsId") int appsId, @Path("version") int version,
                                       @Query("os") String platform, @Query("udid") String deviceId,
                                       @Query("kind") String cardKind);

    @GET("company/{appsId}/discount/v{version}/discount")
    Call<ApiResponse> getDiscount(@Path("appsId") int appsId, @Path("version") int version,
                                  @Query("os") String platform, @Query("udid") String deviceId);

    /**
     * The order goes as the request body through the Retrofit converter, and the device details go
     * in the query.
     */
    @POST("company/{appsId}/orders/v{version}/create")
    Call<ApiResponse> createOrder(@Path("appsId") int appsId, @Path("version") int version,
                                  @Query("os") String platform, @Query("udid") String deviceId, @Body OrderDto order);

    /**
     * Takes the same LoyaltyCardCreationDto as createLoyaltyCard; the two differ only in path.
     */
    @POST("company/{appsId}/discount/v{version}/card")
    Call<ApiResponse> createDiscountCard(@Path("appsId") int appsId, @Path("version") int version,
                                         @Query("os") String platform, @Query("udid") String deviceId,
                                         @Body LoyaltyCardCreationDto card);

    @POST("company/{appsId}/loyalty/v{version}/card")
    Call<ApiResponse> createLoyaltyCard(@Path("appsId") int appsId, @Path("version") int version,
                                        @Query("os") String platform, @Query("udid") String deviceId,
                                        @Body LoyaltyCardCreationDto card);

    /**
     * The first registration step, with no confirmation.
     */
    @POST("company/{appsId}/bonus/v{version}/register")
    Call<ApiResponse> registerBonusCard(@Path("appsId") int appsId, @Path("version") int version,
                                        @Query("os") String platform, @Query("udid") String deviceId,
                                        @Body BonusCardRegisterDto registration);

    /**
     * Same path as the overload above, plus confirm_hash and code in the query, for the step after
     * an SMS code is sent.
     */
    @POST("company/{appsId}/bonus/v{version}/register")
    Call<ApiResponse> registerBonusCard(@Path("appsId") int appsId, @Path("version") int version,
                                        @Query("os") String platform, @Query("udid") String deviceId,
                                        @Query("confirm_hash") String confirmHash, @Query("code") String code,
                                        @Body BonusCardRegisterDto registration);

    @GET("company/{appsId}/bonus/v{version}/card")
    Call<ApiResponse> getBonusCard(@Path("appsId") int appsId, @Path("version") int version,
                                   @Query("os") String platform, @Query("udid") String deviceId);

    @FormUrlEncoded
    @POST("company/{appsId}/sto/v{version}/register")
    Call<ApiResponse<Boolean>> stoRegister(@Path("appsId") int appsId, @Path("version") int version,
                                           @Field("car_id") String carId, @Field("number") String number,
                                           @Field("name") String name, @Field("phone") String phone);

    @POST("company/{appsId}/accounts/v{version}/privacy")
    Call<ApiResponse> updatePrivacySettings(@Path("appsId") int appsId, @Path("version") int version,
                                            @Query("os") String platform, @Query("udid") String deviceId,
                                            @Body PrivacySettingsDto settings);

    @POST("company/{appsId}/events/v{version}/enroll")
    Call<ApiResponse> enrollEvent(@Path("appsId") int appsId, @Path("version") int version,
                                  @Query("os") String platform, @Query("udid") String deviceId,
                                  @Body EventEnrollDto enrolment);

    /**
     * Called once for each sign-in step with the same AccountAuthDto; the answer's payload is read
     * as AccountDto.
     */
    @POST("company/{appsId}/accounts/v{version}/authorize")
    Call<ApiResponse> authorize(@Path("appsId") int appsId, @Path("version") int version,
                                @Query("os") String platform, @Query("udid") String deviceId,
                                @Body AccountAuthDto auth);

    /**
     * Takes only a code, with no platform or device id.
     */
    @GET("company/{appsId}/access/v{version}/auth")
    Call<ApiResponse> auth(@Path("appsId") int appsId, @Path("version") int version, @Query("code") String code);
}
