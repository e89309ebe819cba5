/*
 * Persists app state across launches in private preference storage. Four objects each live in
 * their own named ComplexPreferences file under one key: the logged-in user, a property detail,
 * saved user data and a property list. Each setter calls putObject and then commit, and each
 * clearer calls clearObject and then commit. The GCM id and the mobile number are plain strings
 * kept in the app's default SharedPreferences instead. Every method builds its storage handle from
 * the Context passed in, so methods share state only through what is stored.
 */
package Globals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import models.PropertyDetail;
import models.PropertyListArray;
import models.SaveUserData;
import models.UserData;

/**
 * This class handles the complex preference utility
 * functions of the application
 */
public class ComplexPrefUtils {

    /**
     * Stores the user in the "user" file under the key "user", the same file and key that getUser
     * and clearUser use.
     */
    public static void setuser(UserData user, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "user", Context.MODE_PRIVATE);
        complexPreferences.putObject("user", user);
        complexPreferences.commit();
    }

    /**
     * Returns null in three cases: no preferences handle is available, nothing is stored, or the
     * stored user has a null token. A non-null result therefore always carries a token, although
     * an empty-string token still passes.
     */
    public static UserData getUser(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "user", Context.MODE_PRIVATE);
        // Logs the handle's string form at error level on every call.
        Log.e("***", complexPreferences + "");
        UserData user = null;
        if (complexPreferences != null) {
            user = complexPreferences.getObject("user", UserData.class);
            if (user != null) {
                String strLoggedInUserToken = user.getToken();
                if (strLoggedInUserToken == null || strLoggedInUserToken == null)
                    user = null;
            }
        }
        return user;

    }

    /**
     * Clears the "user" file and commits; getUser reads from that same file.
     */
    public static void clearUser(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "user", Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }

    public static void setPropertyDetails(PropertyDetail propertyDetail, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "property_detail", Context.MODE_PRIVATE);
        complexPreferences.putObject("property_detail_value", propertyDetail);
        complexPreferences.commit();
    }

    /**
     * Returns whatever getObject yields for the key; unlike getUser, it applies no token filter.
     */
    public static PropertyDetail getPropertyDetails(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "property_detail", Context.MODE_PRIVATE);
        return complexPreferences.getObject("property_detail_value", PropertyDetail.class);
    }

    public static void clearPropertyDetails(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "property_detail", Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }


    /**
     * SaveUserData has its own "save_UserData" file, separate from the "user" file used by setuser
     * and getUser, so clearing one does not touch the other.
     */
    public static void setUserData(SaveUserData saveUserData, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "save_UserData", Context.MODE_PRIVATE);
        complexPreferences.putObject("saveUserData_value", saveUserData);
        complexPreferences.commit();
    }

    public static SaveUserData getUserData(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "save_UserData", Context.MODE_PRIVATE);
        return complexPreferences.getObject("saveUserData_value", SaveUserData.class);
    }

    public static void clearUserData(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "save_UserData", Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }


    /**
     * Stored in the app's default SharedPreferences rather than in a named ComplexPreferences
     * file.
     */
    public static void setGcmId(String gcmId, Context ctx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("gcm_id", gcmId);
        editor.commit();
    }

    public static String getGcmId(Context ctx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns an empty string, not null, when no id has been stored.
        return sharedPreferences.getString("gcm_id", "");
    }




        public static void setMobileNo(String mobileNo, Context ctx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("mobileNo", mobileNo);
        editor.commit();

    }


    public static String getMobileNo(Context ctx) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns an empty string, not null, when no number has been stored.
        return sharedPreferences.getString("mobileNo", "");
    }




    /**
     * Removes only the mobileNo key, so the GCM id in the same preferences stays.
     */
    public static void clearMobileNo(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPreferences.edit().remove("mobileNo").commit();
    }


    /**
     * The property list has its own file and key; getPropertyList returns whatever getObject
     * yields for them, and clearPropertyList empties that file.
     */
    public static void setPropertyList(PropertyListArray propertyListArray, Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "property_list_array", Context.MODE_PRIVATE);
        complexPreferences.putObject("property_list_array_value", propertyListArray);
        complexPreferences.commit();
    }

    public static PropertyListArray getPropertyList(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "property_list_array", Context.MODE_PRIVATE);
        return complexPreferences.getObject("property_list_array_value", PropertyListArray.class);
    }

    public static void clearPropertyList(Context context) {
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(context, "property_list_array", Context.MODE_PRIVATE);
        complexPreferences.clearObject();
        complexPreferences.commit();
    }


}
