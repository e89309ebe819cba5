/*
 * Turns a Retrofit failure into feedback for the user. A network failure shows a short toast. An
 * HTTP 422 response is parsed for its first validation message, which is shown as a toast. The
 * returned string is "deviceToken" only when that message reports a missing device token, and
 * empty in every other case.
 */
package helpers;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class AppHelper {
    public String showErrorMessage(RetrofitError error, Context context){
        String myErr = "";
        // These Firebase calls run on every invocation, before the error is examined, and none of
        // them affects the returned string.
        FirebaseDatabase.getInstance();
        FirebaseMessaging.getInstance().subscribeToTopic("test");
        FirebaseInstanceId.getInstance().getToken();
        // The NETWORK check must come first: such errors carry no response. An UNEXPECTED error
        // may carry none either, so the response is checked before its status is read.
        if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else if (error.getResponse() != null && error.getResponse().getStatus() == 422) {

            Log.e("Error",new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
            try {
                // The body is expected to look like {"errors":{"email":["The email has already
                // been taken."]}}. A body that is not JSON, or has no "errors" object, throws
                // JSONException, which is caught below, and nothing is shown.
                JSONObject jsonObject = new JSONObject(new String(((TypedByteArray) error.getResponse().getBody()).getBytes()));
                JSONObject errorKeyObj = jsonObject.getJSONObject("errors");
                Iterator<String> iter = errorKeyObj.keys();
                // Only the first key the iterator yields is read, so a single message is shown
                // even when several fields failed.
                if (iter.hasNext()) {
                    String key = iter.next();
                    Object value = errorKeyObj.get(key);
                    String errMsg ="";
                    Log.e("Error Values",value.toString());
                    // In the example above, errMsg becomes "The email has already been taken.". A
                    // non-array value leaves errMsg empty, so the toast is blank, and an empty
                    // array makes get(0) throw.
                    if(value instanceof JSONArray){
                        errMsg = new JSONArray(value.toString()).get(0).toString();
                    }
                    if(errMsg.equals("The device token field is required.")){
                        myErr = "deviceToken";
                    } else {
                        Toast.makeText(context, errMsg, Toast.LENGTH_LONG).show();
                    }
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return myErr;
    }
}
