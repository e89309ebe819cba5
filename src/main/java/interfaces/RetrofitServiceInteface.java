/*
 * Declares the merchant app's REST calls for Retrofit 1, which builds an implementation at
 * runtime. Each method returns void and delivers the raw Response, or a RetrofitError, to its
 * Callback asynchronously, so results arrive there rather than as return values. Form-encoded
 * POSTs send @Field pairs, @Body methods serialize a model through the adapter's converter, and
 * @Query values are appended to the URL in parameter order. Every method except login,
 * registration, the two password-recovery calls and getData also sends an Authorization header
 * with the value the caller passes.
 */
package interfaces;

import models.PropertyDetail;
import models.RoomDetail;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RetrofitServiceInteface {

        /**
         * Interface fields are implicitly public static final; paths below start with "/" and
         * resolve against the adapter's endpoint, which the system property "merchant.url" can set.
         */
        String url = System.getProperty("merchant.url", "https://api.merchant.example/hotel");

        /**
         * Posts the credentials and device token as form fields. A 422 whose first error says the
         * device token is required is the case AppHelper.showErrorMessage reports as
         * "deviceToken".
         */
        @FormUrlEncoded
        @POST("/login")
        public void sendLoginData(@Field("email") String email,
                                  @Field("password") String password,
                                  @Field("deviceToken") String deviceToken,
                                  Callback<Response> callback);



    /**
     * Sends only the username; no Authorization header is needed.
     */
    @FormUrlEncoded
    @POST("/forgot-password")
    public void  sendForForgotPassword(@Field("username") String username,
                                       Callback<Response> callback);


    /**
     * Sends the username, a reset token and the new password as three form fields, without an
     * Authorization header.
     */
    @FormUrlEncoded
    @POST("/reset-password")
    public void  sendForResetPassword(@Field("username") String username,
                                      @Field("resetToken") String resetToken,
                                      @Field("password") String password,
                                      Callback<Response> callback);


    /**
     * Like login, registration carries the deviceToken field and sends no Authorization header.
     */
    @FormUrlEncoded
    @POST("/register")
    public void sendRegistrationData(@Field("name") String name,
                                     @Field("email") String email,
                                     @Field("mobile") String mobile,
                                     @Field("password") String password,
                                     @Field("deviceToken") String deviceToken,
                                     Callback<Response> callback);

    /**
     * Lookups like these take no parameters beyond the Authorization header.
     */
    @GET("/property-list")
    void getPropertList(@Header("Authorization") String auth,Callback<Response> callback);


    @GET("/cities")
    void getCities(@Header("Authorization") String auth,Callback<Response> callback);


    @GET("/hotel-types")
    void getHotelTypes(@Header("Authorization") String auth,Callback<Response> callback);

    @GET("/amenities")
    void getamenities(@Header("Authorization") String auth,Callback<Response> callback);


    /**
     * The PropertyDetail model is serialized as the request body, not form-encoded. Create and
     * update send the same body type and differ only in path.
     */
    @POST("/property/create")
    void sendProperties(@Header("Authorization") String auth,@Body PropertyDetail propertyDetail,Callback<Response> callback);

    @POST("/property/update")
    void sendUpdateProperties(@Header("Authorization") String auth,@Body PropertyDetail propertyDetail,Callback<Response> callback);


    /**
     * With hotelId "12", the request goes to /room-list?hotelId=12.
     */
    @GET("/room-list")
    void getRoomList(@Header("Authorization") String auth,@Query("hotelId") String hotelId,Callback<Response> callback);


    /**
     * The homestay value is sent as-is as a query parameter.
     */
    @GET("/room-types")
    void getRoomTypes(@Header("Authorization") String auth,@Query("homestay") String homestay,Callback<Response> callback);

    /**
     * Creation posts to /rooms/create while editing posts to /room/update, and both send a
     * RoomDetail body.
     */
    @POST("/rooms/create")
    void sendRooms(@Header("Authorization") String auth,@Body RoomDetail roomDetail,Callback<Response> callback);


    @POST("/room/update")
    void sendEditRooms(@Header("Authorization") String auth,@Body RoomDetail roomDetail,Callback<Response> callback);

    /**
     * The property is chosen by the id query parameter; getRoomDetails below uses the same
     * parameter name for a room.
     */
    @GET("/property/details")
    void getPropertyDetails(@Header("Authorization") String auth,@Query("id") String propId,Callback<Response> callback);


    @GET("/room/details")
    void getRoomDetails(@Header("Authorization") String auth, @Query("id") String roomId, Callback<Response> callback);


    @GET("/profile/details")
    void getProfileDetails(@Header("Authorization") String auth, Callback<Response> callback);

    @GET("/details")
    void getDetails(@Header("Authorization") String auth, Callback<Response> callback);



    /**
     * Logout is a GET that carries only the Authorization header.
     */
    @GET("/logout")
    void sendForLogout(@Header("Authorization") String auth,Callback<Response> callback);


    /**
     * Sends both passwords as form fields alongside the Authorization header.
     */
    @FormUrlEncoded
    @POST("/change-password")
    void changePassword(@Header("Authorization") String auth,
                        @Field("oldPassword") String oldPassword,
                        @Field("newPassword") String newPassword,
                        Callback<Response> callback);

    /**
     * Sends no Authorization header, only the id form field.
     */
    @FormUrlEncoded
    @POST("/AllProductsBySubcategory")
    public void getData(@Field("id") String id,
                        Callback<Response> callback);

    /**
     * Posts id and type as form fields, whereas the online/offline toggle below is a GET that
     * passes only type as a query.
     */
    @FormUrlEncoded
    @POST("/property/propertyTypeUpdate")
    void sendActiveInactiveStatus(@Header("Authorization") String auth,@Field("id") String id,@Field("type") String type,Callback<Response> callback);

    @GET("/property/propertyOnlineStatusUpdate")
    void sendOnlineOfflineStatus(@Header("Authorization") String auth,@Query("type") String type,Callback<Response> callback);

    /**
     * Paging is passed as a String; page "2" yields /notifications?page=2.
     */
    @GET("/notifications")
    void getNotification(@Header("Authorization") String auth,@Query("page") String page ,Callback<Response> callback);

    /**
     * Queries are appended in declaration order, so hotelId "5", from "a", to "b" and page "1"
     * give /earning?hotelId=5&from=a&to=b&page=1.
     */
    @GET("/earning")
    void getEarning(@Header("Authorization") String auth,@Query("hotelId") String hotelId ,@Query("from") String from, @Query("to") String to,@Query("page") String page ,Callback<Response> callback);

    /**
     * Each booking list takes a page query; only the upcoming list is also filtered by hotelId.
     */
    @GET("/upcomingBooking")
    void getUpcommingBoooking(@Header("Authorization") String auth,@Query("hotelId") String hotelId ,@Query("page") String page , Callback<Response> callback);

    @GET("/booking/ongoingBooking")
    void getOngoingBoooking(@Header("Authorization") String auth,@Query("page") String page,Callback<Response> callback);

    @GET("/booking/completeBooking")
    void getCompletedBoooking(@Header("Authorization") String auth,@Query("page") String page,Callback<Response> callback);

    @GET("/booking/cancelledBooking")
    void getCancelledBoooking(@Header("Authorization") String auth,@Query("page") String page,Callback<Response> callback);

    /**
     * Each detail call selects a booking by the bookingId query. The upcoming-booking detail uses
     * the path /booking/detail.
     */
    @GET("/booking/ongoingBookingDetail")
    void getOngoingBoookingDetails(@Header("Authorization") String auth, @Query("bookingId") String bookingId, Callback<Response> callback);

    @GET("/booking/completedBookingDetail")
    void getCompletedBoookingDetails(@Header("Authorization") String auth, @Query("bookingId") String bookingId, Callback<Response> callback);

    @GET("/booking/cancelledBookingDetail")
    void getCancelBoookingDetails(@Header("Authorization") String auth, @Query("bookingId") String bookingId, Callback<Response> callback);

    @GET("/booking/detail")
    void getUpcoomingBookingDetails(@Header("Authorization") String auth, @Query("bookingId") String bookingId, Callback<Response> callback);

    @POST("/profile/update")
    @FormUrlEncoded
    void sendProfileUpdate(@Header("Authorization") String auth,@Field("name") String name,@Field("email") String email,@Field("mobile") String mobile,Callback<Response> callback);

    @GET("/bid/new-bidList")
    void getBidList(@Header("Authorization") String auth, @Query("hotelId") String hotelId, Callback<Response> callback);

    @GET("/bid/detail")
    void getBidDetails(@Header("Authorization") String auth, @Query("bidHotelId") String bidHotelId, Callback<Response> callback);

    @GET("/hotelBalance")
    void getTotalBalance(@Header("Authorization") String auth,Callback<Response> callback);

    /**
     * One path serves both accepted and declined bids, which are told apart by the accepted query
     * value and paged by page.
     */
    @GET("/bids")
    void getAcceptedOrDeclineBids(@Header("Authorization") String auth, @Query("accepted") String accepted, @Query("page") String page, Callback<Response> callback);

    @GET("/bids/acceptedBidDetail")
    void getAcceptedBookingDetails(@Header("Authorization") String auth, @Query("bidId") String bidId, Callback<Response> callback);

    /**
     * These count calls send only the Authorization header.
     */
    @GET("/bids/totalAcceptedBidCount")
    void getTotalAcceptedBids(@Header("Authorization") String auth, Callback<Response> callback);

    @GET("/bids/totalDeclinedBidCount")
    void getTotalDeclineBids(@Header("Authorization") String auth, Callback<Response> callback);

    @GET("/bank/detail")
    void getBankDetails(@Header("Authorization") String auth, Callback<Response> callback);

    /**
     * Five bank fields are posted as form pairs alongside the Authorization header.
     */
    @FormUrlEncoded
    @POST("/bank/create")
    void saveBankDetails(@Header("Authorization") String auth,@Field("bankName") String bankName,
                         @Field("accountNumber") String accountNumber,
                         @Field("branchName") String branchName,
                         @Field("ifscCode") String ifscCode,
                         @Field("accountHolderName") String accountHolderName,
                         Callback<Response> callback);

    /**
     * The image travels as a String form field, not a multipart part, so the caller must pass it
     * already in text form.
     */
    @FormUrlEncoded
    @POST("/property/license/upload")
    void upoloadLicence(@Header("Authorization") String auth,@Field("hotelId") String hotelId, @Field("image") String image,Callback<Response> callback);


    @FormUrlEncoded
    @POST("/bid/update")
    public void  updateBidDetails(@Header("Authorization") String auth,@Field("bidHotelId") String id,
                                  @Field("status") String status,
                                  @Field("offer") String offer,
                                  Callback<Response> callback);

    /**
     * Posts to the same /bid/update path as updateBidDetails but omits the offer field.
     */
    @FormUrlEncoded
    @POST("/bid/update")
    public void  acceptOrRejectBidDetails(@Header("Authorization") String auth,@Field("bidHotelId") String id,
                                  @Field("status") String status,
                                  Callback<Response> callback);

}
