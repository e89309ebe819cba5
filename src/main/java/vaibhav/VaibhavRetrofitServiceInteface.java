/*
 * Declares the customer-side HTTP API as a Retrofit 1 interface, covering sign-in and passwords,
 * profile, searches, hotels and bids, bookings and payment, wallet, reviews and notifications.
 * Every method returns void and takes a Callback<Response>, so each call runs asynchronously. The
 * raw, unconverted response reaches the callback, and the caller decodes the JSON. Form posts send
 * their @Field values url-encoded, and the two @Body posts serialize a request object.
 * Authenticated calls take the Authorization header value from the caller on every call.
 */
package vaibhav;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface VaibhavRetrofitServiceInteface {
    /**
     * Interface constants are implicitly public static final; each path below starts with "/" and
     * is resolved against the endpoint that the adapter is built with.
     */
    String url = "https://api.hotel-booking.example/customer";

    @FormUrlEncoded
    @POST("/password/forgotPassword")
    void sendForgotEmail(@Field("username") String username, Callback<Response> response);

    /**
     * Completes a reset by sending the username, the reset token and the new password, with no
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("/password/resetPassword")
    void sendForgotPassword(@Field("username") String username, @Field("resetToken") String resetToken, @Field("password") String password, Callback<Response> response);

    /**
     * Records a searched place; lat and lng are doubles and are written into the form as their
     * decimal text.
     */
    @FormUrlEncoded
    @POST("/locationSearch")
    void sendResentSearch(@Header("Authorization") String authorization, @Field("locationName") String locationName, @Field("lat") double lat, @Field("lng") double lng, Callback<Response> response);

    @GET("/recentSearchLocation")
    void getRecentSearch(@Header("Authorization") String authorization, Callback<Response> response);

    @GET("/details")
    void getDetails(@Header("Authorization") String authorization, Callback<Response> response);

    @FormUrlEncoded
    @POST("/review/create")
    void sendRatings(@Header("Authorization") String authorization, @Field("hotelId") String hotelId, @Field("title") String title, @Field("review") String review, @Field("stars") String stars, Callback<Response> response);

    @FormUrlEncoded
    @POST("/wallet/redeemCoupon")
    void sendRedeemCoupon(@Header("Authorization") String authorization, @Field("couponCode") String couponCode, Callback<Response> response);

    @GET("/wallet")
    void getWalletDetails(@Header("Authorization") String authorization, Callback<Response> response);

    @POST("/available-hotels")
    void sendRegular(@Header("Authorization") String authorization, @Body SendAvialble_hotel sendAvialble_hotel, Callback<Response> response);

    @FormUrlEncoded
    @POST("/profile/update")
    void updateProfile(@Header("Authorization") String authorization, @Field("name") String sendUserName, @Field("email") String sendUserMail, Callback<Response> response);

    @FormUrlEncoded
    @POST("/password/changePassword")
    void resetPassword(@Header("Authorization") String authorization, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, Callback<Response> response);

    /**
     * Login, registration and both social-login checks carry no Authorization header, and each
     * sends a deviceToken field.
     */
    @FormUrlEncoded
    @POST("/login")
    void sendLoginData(@Field("email") String email, @Field("password") String password, @Field("deviceToken") String deviceToken, Callback<Response> response);

    @FormUrlEncoded
    @POST("/register")
    void sendRegistrationData(@Field("email") String email, @Field("mobile") String mobile, @Field("password") String password, @Field("name") String UserName, @Field("deviceToken") String deviceToken, Callback<Response> response);

    @FormUrlEncoded
    @POST("/checkGoogleLogin")
    void checkGmailLogin(@Field("token") String token, @Field("deviceToken") String deviceToken, Callback<Response> response);

    @FormUrlEncoded
    @POST("/checkFacebookLogin")
    void checkFacebookLogin(@Field("token") String token, @Field("deviceToken") String deviceToken, Callback<Response> response);

    /**
     * The locations, amenities and hotel-type lookups take no parameters and no header.
     */
    @GET("/locations")
    void getLocations(Callback<Response> response);

    @GET("/amenities")
    void getAmenities(Callback<Response> response);

    @GET("/hotel-types")
    void getHotelTypes(Callback<Response> response);

    /**
     * roomId is added to the query string; Retrofit drops a null query value from the URL.
     */
    @GET("/hotel/profile")
    void getHotelProfile(@Header("Authorization") String authorization, @Query("roomId") String roomId, Callback<Response> response);

    @POST("/bid/create")
    void sendBidDetails(@Header("Authorization") String authorization, @Body SendBidRequest sendBidRequest, Callback<Response> response);

    @GET("/bid-list")
    void getAllBids(@Header("Authorization") String authorization, Callback<Response> response);

    /**
     * Fetches booking details with a GET, passing the bid hotel id and the coupon code as query
     * parameters; a null coupon is left out of the URL.
     */
    @GET("/booking/detail")
    void sendCoupon(@Header("Authorization") String authorization, @Query("bidHotelId") String id, @Query("couponCode") String couponCode, Callback<Response> response);

    /**
     * Three methods post to the same booking-create path and differ only in the extra field:
     * couponCode here, wallet in the next, and none in sendBookindDetails.
     */
    @FormUrlEncoded
    @POST("/booking/create")
    void SendBookingCoupon(@Header("Authorization") String authorization, @Field("bidId") String BidID, @Field("bidHotelId") String BidHotelId, @Field("couponCode") String couponCode, Callback<Response> response);

    /**
     * The last parameter is named couponCode but is sent under the "wallet" field.
     */
    @FormUrlEncoded
    @POST("/booking/create")
    void SendBookingWallet(@Header("Authorization") String authorization, @Field("bidId") String BidID, @Field("bidHotelId") String BidHotelId, @Field("wallet") String couponCode, Callback<Response> response);

    @FormUrlEncoded
    @POST("/payment/proceed")
    void sendOrderDetails(@Header("Authorization") String authorization, @Field("bookingId") String bookingId, @Field("paymentStatus") String paymentStatus, @Field("paymentReferenceId") String paymentReferenceId, Callback<Response> response);

    @GET("/booking/current")
    void currentBooking(@Header("Authorization") String authorization, Callback<Response> response);

    @GET("/booking/completed")
    void completeBooking(@Header("Authorization") String authorization, Callback<Response> response);

    @GET("/reasons")
    void getCancelReasons(@Header("Authorization") String authorization, Callback<Response> response);

    /**
     * Cancels a booking by sending the booking id and a reason id as form fields.
     */
    @FormUrlEncoded
    @POST("/cancelled")
    void sendCancallation(@Header("Authorization") String authorization, @Field("bookingId") String bookingId, @Field("reasonId") String reasonId, Callback<Response> response);

    @FormUrlEncoded
    @POST("/booking/create")
    void sendBookindDetails(@Header("Authorization") String authorization, @Field("bidId") String BidID, @Field("bidHotelId") String BidHotelId, Callback<Response> response);

    @GET("/notifications")
    void getNotificationList(@Header("Authorization") String authorization, Callback<Response> response);

}
