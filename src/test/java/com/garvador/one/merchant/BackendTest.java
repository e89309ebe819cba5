package com.garvador.one.merchant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import interfaces.RetrofitServiceInteface;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test against a fresh backend stand-in, started from a data file, at the app's URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected Backend backend;

    protected String dataFile() {
        return "stubs/backend/data.json";
    }

    @Before
    public void startBackend() throws Exception {
        backend = new Backend(new URL(RetrofitServiceInteface.url).getPort(), dataFile()).start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /** Waits for the activity to start another of the app's screens (not, e.g., a permission request), and gives its intent. */
    protected static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null && started[0].getComponent() != null);
        return started[0];
    }

    /** Signs in on the login screen and gives the intent it opens the navigation screen with. */
    protected static Intent signIn(String email, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        click(login, R.id.tvSignIn);
        return waitForStart(login);
    }

    /** A new navigation screen, as the fragments' own "back" opens it, once Home has its list, then the drawer's item. */
    protected static NavigationActivity page(int item) throws Exception {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> ((ListView) navigation.findViewById(R.id.listProperty)).getAdapter() != null);
        navigation.onNavigationItemSelected(((NavigationView) navigation.findViewById(R.id.nav_view)).getMenu().findItem(item));
        return navigation;
    }

    /** Picks a photo from the library through the screen's upload row, as the gallery would hand it back. */
    protected static void pickPhoto(Activity screen, int uploadRow, String name) {
        click(screen, uploadRow);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Uri photo = Uri.parse("content://media/external/images/media/" + name);
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[] {1, 2, 3}));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(photo));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }
}
