/*
 * Holds the server endpoints shared across the app. Each image and API URL is BASE_URL plus a
 * path, built once when the class is initialised, so reassigning BASE_URL later does not change
 * them.
 */
package Globals;

public class GlobalVariables {

    public static String BASE_URL= "http://backend.example/ru_restaurant/";
    public static String RESTAURANT_IMAGE_URL=BASE_URL+"app/webroot/img/restaurant/";
    public static String CUSINES_IMAGE_URL=BASE_URL+"app/webroot/img/cuisine/";
    public static String SLIDER_IMAGE_URL=BASE_URL+"app/webroot/img/slider/";
    public static String OFFER_SLIDER_IMAGE_URL=BASE_URL+"app/webroot/img/offer_images/";
    public static String PROFILE_IMAGE_URL=BASE_URL+"app/webroot/bikeimage/profilepic/";
    public static String CLOUDINARY_IMAGE_URL ="http://res.cloudinary.com/YOUR_CLOUD_NAME/image/upload/";
    public static String URL=BASE_URL+"Androidone/";
    public static String KEY="go";
    public static boolean LOGGING_ENABLED=true;
}
