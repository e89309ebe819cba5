/*
 * Constructing this handler logs the user out: it clears the stored user and starts LoginActivity
 * in a new task, clearing activities above it, with "EXIT" set to true.
 */
package helpers;

import Globals.ComplexPrefUtils;

import android.content.Context;
import android.content.Intent;

import com.garvador.one.merchant.LoginActivity;

public class UnAuthorisedErrorHandler {

    private Context context;

    public UnAuthorisedErrorHandler(Context context) {
        this.context = context;
        ComplexPrefUtils.clearUser(context);
        Intent it = new Intent(context, LoginActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("EXIT", true);
        context.startActivity(it);
    }
}
