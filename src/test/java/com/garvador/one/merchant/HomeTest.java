/*
 * Robolectric tests that drive NavigationActivity and the screens it opens against the backend
 * from BackendTest. They check both what the merchant sees and what the backend then stores. Each
 * test first gets an intent from signIn, builds the activity from it, and waits for the property
 * list to reach the expected row count before touching it, because the adapter is only set once
 * loading has finished. Outcomes are read back from the latest dialog, the latest toast, the next
 * started activity or the backend's stored records.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import Globals.ComplexPrefUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends BackendTest {

    /**
     * Waits until the property list has an adapter holding exactly count rows, then looks the list
     * up again. The null check keeps the condition false, instead of throwing, while no adapter is
     * set yet. With count 3 and an adapter of 2 rows, the wait goes on.
     */
    private static ListView listed(Activity screen, int count) throws Exception {
        waitFor(() -> {
            ListView list = screen.findViewById(R.id.listProperty);
            return list.getAdapter() != null && list.getAdapter().getCount() == count;
        });
        return screen.findViewById(R.id.listProperty);
    }

    /**
     * Builds the row view at position afresh, passing no recycled view, and reads the text of
     * child id from it. The text therefore comes from the adapter's current data, not from
     * whatever is drawn on screen.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of whichever dialog was shown last; the cast needs that dialog to contain
     * a tvQuckStop view, as both the offline and the quick-stop dialogs here do.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvQuckStop)).getText().toString();
    }

    /**
     * Fetches one field of the stored property with this id and returns it as a string, so numbers
     * and booleans compare as text, e.g. license gives "true".
     */
    private String property(String id, String key) {
        return backend.find("properties", "id", id).get(key).getAsString();
    }

    @Test
    public void homeListsThePropertiesAndTheSwitchTakesTheMerchantOffline() throws Exception {
        // Row 1 is the second property in the list; the online switch starts checked, meaning the
        // merchant begins online.
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, signIn("merchant@example.com", "secret123")).setup().get();
        ListView list = listed(home, 3);
        assertEquals("Hill View Homestay", row(list, 1, R.id.tvHotelName));
        assertEquals("4 Ridge Lane, Pune", row(list, 1, R.id.tvHotelAddress));
        Switch online = home.findViewById(R.id.switchOnlineOffline);
        assertTrue(online.isChecked());

        online.performClick();
        // The merchant record with id 1 must hold online "0" before the test looks for the offline
        // dialog.
        waitFor(() -> backend.find("merchants", "id", "1").get("online").getAsString().equals("0"));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("You are offline: customers cannot see your properties.", dialogText());
    }

    @Test
    public void uploadingALicenceMakesThePropertyLicensed() throws Exception {
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, signIn("merchant@example.com", "secret123")).setup().get();
        // Clicking row 1 opens the upload screen; the test later checks the licence flag of the
        // property with id "2".
        listed(home, 3).performItemClick(null, 1, 1);
        Intent upload = waitForStart(home);
        assertEquals(UploadLicenceActivity.class.getName(), upload.getComponent().getClassName());

        // Storage permission is granted before the upload screen is built, so the image pick can
        // go ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UploadLicenceActivity screen = Robolectric.buildActivity(UploadLicenceActivity.class, upload).setup().get();
        click(screen, R.id.llUploadImage);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The gallery request the screen started is kept so it can be answered with the same
        // intent.
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is registered as the content behind the picked uri, so the screen can open
        // and decode a real image when it reads that uri.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        click(screen, R.id.tvUpload);

        // A successful upload returns to NavigationActivity and leaves property 2 with license
        // "true".
        assertEquals(NavigationActivity.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertEquals("true", property("2", "license"));
    }

    @Test
    public void quickStopStopsAProperty() throws Exception {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, signIn("merchant@example.com", "secret123")).setup().get();
        listed(navigation, 3);
        // Selecting Quick Stop in the drawer swaps the page; idling the main looper runs that
        // pending change before the list is looked up again.
        navigation.onNavigationItemSelected(((NavigationView) navigation.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_quick_stop));
        shadowOf(Looper.getMainLooper()).idle();
        // The list is waited for a second time because the Quick Stop page has its own list under
        // the same id.
        ListView list = listed(navigation, 3);
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(((Switch) first.findViewById(R.id.switchActiveInActive)).isChecked());

        first.findViewById(R.id.switchActiveInActive).performClick();
        // Turning the first row's switch off stores type "0" for property 1, and the dialog then
        // names that property.
        waitFor(() -> property("1", "type").equals("0"));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Your Property Sea Breeze Hotel is Quick Stop", dialogText());
        // The row shown again keeps the new state.
        assertFalse(((Switch) list.getAdapter().getView(0, first, list).findViewById(R.id.switchActiveInActive)).isChecked());
    }

    @Test
    public void aTokenTheBackendNoLongerKnowsLeadsToTheLoginScreen() throws Exception {
        Intent next = signIn("merchant@example.com", "secret123");
        Context app = RuntimeEnvironment.getApplication();
        // Revoking the stored token on the backend before the home screen is built makes the
        // backend refuse that screen's first request.
        backend.signOut(ComplexPrefUtils.getUser(app).getToken());
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        // The refusal clears the stored user and starts LoginActivity.
        waitFor(() -> ComplexPrefUtils.getUser(app) == null);
        assertEquals(LoginActivity.class.getName(), waitForStart(home).getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheDialogShowsAndTryAgainReloads() throws Exception {
        Intent next = signIn("merchant@example.com", "secret123");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved before it is removed so that it can be put back later; with
        // no active network the home screen shows its dialog and sets no adapter.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(((ListView) home.findViewById(R.id.listProperty)).getAdapter());

        // Restoring the network before Try Again lets the reload reach the backend and fill all
        // three rows.
        shadowOf(cm).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.tvTryAgainDialog).performClick();
        listed(home, 3);
    }

    @Test
    public void withTheBackendGoneHomeSaysNoInternetAndTheSwitchTurnsBack() throws Exception {
        Intent next = signIn("merchant@example.com", "secret123");
        NavigationActivity home = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        listed(home, 3);
        // Stopping the backend after the list has loaded makes the switch's request fail; the
        // screen then shows the no-internet toast and turns the switch back to checked.
        backend.stop();
        Switch online = home.findViewById(R.id.switchOnlineOffline);
        online.performClick();
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(online.isChecked());

        // Resetting the toasts means the next wait can only pass if a fresh home screen, loading
        // against the stopped backend, raises its own toast.
        ShadowToast.reset();
        Robolectric.buildActivity(NavigationActivity.class, next).setup();
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingHomeBeforeItsListHasComeOpensTheOtherPage() throws Exception {
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, signIn("merchant@example.com", "secret123")).setup().get();
        // The profile page is chosen right after setup, without waiting for the home list;
        // executing pending transactions applies the change, and the profile name still arrives.
        navigation.onNavigationItemSelected(((NavigationView) navigation.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_profile));
        navigation.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> ((TextView) navigation.findViewById(R.id.tvName)).getText().toString().equals("Asha Merchant"));
    }
}
