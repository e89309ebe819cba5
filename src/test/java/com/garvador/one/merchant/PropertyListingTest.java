/*
 * Robolectric tests that add a property, edit one through the pager opened from My Listing, and
 * check the refusals of incomplete or rejected forms, all compared against what the backend
 * stores. Before each test the merchant is signed in directly on the backend and the token is
 * stored through ComplexPrefUtils, so screens can be built without the login screen. Shared static
 * steps fill the add form, answer the time pickers, tick rows in the hotel-type dialog and pick a
 * point on the map screen. After picking on the map, the calling screen goes through a
 * pause-to-resume cycle before the form is submitted.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import Globals.ComplexPrefUtils;

import java.io.FileOutputStream;

import models.HotelList;
import models.UserData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PropertyListingTest extends BackendTest {

    @Before
    public void signIn() {
        // The token is wrapped in a UserData parsed from JSON holding only that field; storage
        // permission is granted so the photo and camera flows meet no prompt.
        String token = backend.signIn(backend.find("merchants", "email", "merchant@example.com"));
        ComplexPrefUtils.setuser(new Gson().fromJson("{\"token\":\"" + token + "\"}", UserData.class), RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A tap on a view at (x, y), as a finger makes it. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share the same coordinates, which are relative to the view, and are 50 ms
        // apart, well inside the long-press timeout, so the pair counts as a plain tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Picks a place on the map screen the activity has just started: a tap right of and below the centre. */
    static void pickOnMap(Activity caller) {
        Intent started = shadowOf(caller).getNextStartedActivity();
        // The map screen must be the next activity the caller started; it is built from that very
        // intent so the result goes back to the caller.
        assertEquals(SearchLocaionOfMapActivity.class.getName(), started.getComponent().getClassName());
        SearchLocaionOfMapActivity map = Robolectric.buildActivity(SearchLocaionOfMapActivity.class, started).setup().get();
        View ground = map.getFragmentManager().findFragmentById(R.id.map).getView();
        // A point below and right of centre lies south and east of the map's centre, which the add
        // test reads back as a small negative latitude and a small positive longitude.
        tap(ground, ground.getWidth() / 2f + 100, ground.getHeight() / 2f + 100);
        click(map, R.id.saveLocation);
        // Saving the location has to finish the map screen.
        assertTrue(map.isFinishing());
    }

    static void setTime(Activity activity, int id, int hour, int minute) {
        // Clicking the field opens a TimePickerDialog; setting the time and pressing OK fills it,
        // so 14, 0 is later stored as "14:00".
        click(activity, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Ticks the hotel types at these rows in the dialog of the "Add more" chip, and submits. */
    static void chooseHotelTypes(Activity activity, int... rows) {
        ViewGroup chips = (ViewGroup) activity.findViewById(R.id.linearMain);
        // The Add more chip is taken as the last child of the last row of chips, so this relies on
        // that chip being placed at the very end.
        ViewGroup lastRow = (ViewGroup) chips.getChildAt(chips.getChildCount() - 1);
        lastRow.getChildAt(lastRow.getChildCount() - 1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.spinnerHotelTypes);
        for (int row : rows) {
            // Each row view is built from the adapter and clicked, which toggles that type:
            // clicking a row that is already ticked unticks it, as the update-refusal test relies
            // on.
            list.getAdapter().getView(row, null, list).performClick();
        }
        dialog.findViewById(R.id.tvSubmit).performClick();
    }


    /** Fills the add screen whole but for the stars, with the first two hotel types, and picks its location. */
    static AddPropertyDetailActivity fill(ActivityController<AddPropertyDetailActivity> controller) throws Exception {
        final AddPropertyDetailActivity add = controller.get();
        // Chips in linearMain show that the hotel types have loaded, which chooseHotelTypes needs.
        waitFor(() -> ((ViewGroup) add.findViewById(R.id.linearMain)).getChildCount() > 0);
        type(add, R.id.etName, "Lake Side Lodge");
        type(add, R.id.etContactNum, "5550100299");
        type(add, R.id.etAddress, "1 Lake Road");
        type(add, R.id.etPincode, "411002");
        type(add, R.id.etDescription, "Quiet rooms by the lake.");
        type(add, R.id.etHotelPolicy, "No pets.");
        setTime(add, R.id.check_in, 14, 0);
        setTime(add, R.id.check_out, 11, 30);
        chooseHotelTypes(add, 0, 1);
        click(add, R.id.llMap);
        pickOnMap(add);
        // The lifecycle cycle plays out the return from the map screen before the caller goes on.
        controller.pause().stop().restart().start().resume();
        return add;
    }

    @Test
    public void aPropertyAddedWithTypesPhotoAndLocationIsStored() throws Exception {
        AddPropertyDetailActivity add = fill(Robolectric.buildActivity(AddPropertyDetailActivity.class).setup());
        click(add, R.id.star_button4);
        pickPhoto(add, R.id.llUploadImage, "7");
        // With star 4 and one photo added, Next moves on to UploadLicenceActivity.
        click(add, R.id.llNext);
        assertEquals(UploadLicenceActivity.class.getName(), waitForStart(add).getComponent().getClassName());

        JsonObject stored = backend.find("properties", "name", "Lake Side Lodge");
        // Rows 0 and 1 of the type dialog are stored in order as ids "1" and "2".
        assertEquals("[\"1\",\"2\"]", stored.get("hotelTypeIds").toString());
        assertEquals("4", stored.get("stars").getAsString());
        assertEquals("14:00", stored.get("checkIn").getAsString());
        assertEquals(1, stored.getAsJsonArray("images").size());
        double lat = stored.get("lat").getAsDouble(), lng = stored.get("lng").getAsDouble();
        // The tap below and right of centre lands within 0.01 degrees south and east of latitude
        // 0, longitude 0.
        assertTrue(lat < 0 && lat > -0.01 && lng > 0 && lng < 0.01);
        // The new property's id is also kept in preferences as the current hotel id.
        assertEquals(stored.get("id").getAsString(), ComplexPrefUtils.getPropertyDetails(add).getHotelId());

        final NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        final ListView home = (ListView) navigation.findViewById(R.id.listProperty);
        // Both Home and My Listing then show four rows, with the new property last at index 3.
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getCount() == 4);
        assertEquals("Lake Side Lodge", ((HotelList) home.getAdapter().getItem(3)).getName());
        final ListView listing = (ListView) myListing().findViewById(R.id.listProperty);
        waitFor(() -> listing.getAdapter() != null && listing.getAdapter().getCount() == 4);
        assertEquals("Lake Side Lodge", ((HotelList) listing.getAdapter().getItem(3)).getName());
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedIsShown() throws Exception {
        ActivityController<AddPropertyDetailActivity> controller = Robolectric.buildActivity(AddPropertyDetailActivity.class).setup();
        click(controller.get(), R.id.llUploadImage);
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        } catch (NullPointerException e) {
            // the camera has been started; Android then hands its file to the media scanner, which Robolectric lacks
        }
        // The camera request is taken from the next started activity for result; its output extra
        // names the file the activity expects the photo in.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        try (FileOutputStream file = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            // A 64x48 PNG is written to that output file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // Recreating the activity before the result arrives checks that the output path is kept
        // across recreation; the image is then shown 600 pixels wide, so the 64-pixel photo has
        // been scaled up to that width.
        AddPropertyDetailActivity add = controller.recreate().get();
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(600, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.image)).getDrawable()).getBitmap().getWidth());
    }

    /** The navigation screen on its My Listing page. */
    static NavigationActivity myListing() throws Exception {
        final NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        waitFor(() -> ((ListView) navigation.findViewById(R.id.listProperty)).getAdapter() != null); // Home, the first page
        NavigationView drawer = (NavigationView) navigation.findViewById(R.id.nav_view);
        navigation.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_my_listing));
        // Idling the main looper applies the page change before the caller looks for My Listing's
        // list, which uses the same id as Home's.
        shadowOf(Looper.getMainLooper()).idle();
        return navigation;
    }

    /** Opens the property at this row of My Listing, and gives its pager once the details have come. */
    static ActivityController<UpdatePropertAndRoomListingPager> openProperty(int row) throws Exception {
        NavigationActivity navigation = myListing();
        final ListView listing = (ListView) navigation.findViewById(R.id.listProperty);
        // Row must be below the number of loaded rows; clicking it starts the pager, which is
        // built from that very intent.
        waitFor(() -> listing.getAdapter() != null && listing.getAdapter().getCount() > row);
        listing.performItemClick(null, row, row);
        ActivityController<UpdatePropertAndRoomListingPager> controller =
                Robolectric.buildActivity(UpdatePropertAndRoomListingPager.class, waitForStart(navigation)).setup();
        final Activity pager = controller.get();
        // Chips in linearMain show that the property's details and types have been filled in.
        waitFor(() -> ((ViewGroup) pager.findViewById(R.id.linearMain)).getChildCount() > 0);
        return controller;
    }

    @Test
    public void anEditedPropertyComesBackWithItsNewValues() throws Exception {
        ActivityController<UpdatePropertAndRoomListingPager> controller = openProperty(0);
        UpdatePropertAndRoomListingPager pager = controller.get();
        assertEquals("Sea Breeze Hotel", ((TextView) pager.findViewById(R.id.etName)).getText().toString());
        // The edit menu item unlocks the form; star 5, toggling type row 1 and a new location are
        // then sent with llUpdate, and the pager finishes on success.
        shadowOf(pager).clickMenuItem(R.id.edit);
        type(pager, R.id.etName, "Sea Breeze Resort");
        click(pager, R.id.star_button5);
        chooseHotelTypes(pager, 1);
        click(pager, R.id.llMap);
        pickOnMap(pager);
        controller.pause().stop().restart().start().resume();
        click(pager, R.id.llUpdate);
        waitFor(pager::isFinishing);

        // Opening the property again reads its details back from the backend, not from the edited
        // screen.
        pager = openProperty(0).get();
        assertEquals("Sea Breeze Resort", ((TextView) pager.findViewById(R.id.etName)).getText().toString());
        JsonObject stored = backend.find("properties", "id", "1");
        assertEquals("5", stored.get("stars").getAsString());
        // Row 1 added to the property's existing type gives ["1","2"].
        assertEquals("[\"1\",\"2\"]", stored.get("hotelTypeIds").toString());
        assertTrue(stored.get("lat").getAsDouble() < 0);
    }

    @Test
    public void anUpdateRefusedOnceSendsItsPhotoOnceWhenTriedAgain() throws Exception {
        UpdatePropertAndRoomListingPager pager = openProperty(0).get();
        shadowOf(pager).clickMenuItem(R.id.edit);
        pickPhoto(pager, R.id.llUploadImage, "7");
        // Toggling row 0 unticks the property's only type, so the backend refuses the update; the
        // second toggle ticks it again.
        chooseHotelTypes(pager, 0);
        click(pager, R.id.llUpdate);
        waitFor(() -> "The hotel type ids field is required.".equals(ShadowToast.getTextOfLatestToast()));
        chooseHotelTypes(pager, 0);
        click(pager, R.id.llUpdate);
        waitFor(pager::isFinishing);
        // One stored image shows that the photo was sent only once across the refused and the
        // accepted update.
        assertEquals(1, backend.find("properties", "id", "1").getAsJsonArray("images").size());
    }

    @Test
    public void detailsThatCannotComeAreToldAsNoInternet() throws Exception {
        NavigationActivity navigation = myListing();
        final ListView listing = (ListView) navigation.findViewById(R.id.listProperty);
        waitFor(() -> listing.getAdapter() != null && listing.getAdapter().getCount() > 0);
        listing.performItemClick(null, 0, 0);
        Intent open = waitForStart(navigation);
        // The pager's intent is taken while the backend is still running; the backend is then
        // stopped, so the pager's details request fails with the no-internet toast.
        backend.stop();
        Robolectric.buildActivity(UpdatePropertAndRoomListingPager.class, open).setup();
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anIncompleteFormIsRefused() throws Exception {
        ActivityController<AddPropertyDetailActivity> controller = Robolectric.buildActivity(AddPropertyDetailActivity.class).setup();
        final AddPropertyDetailActivity add = controller.get();
        waitFor(() -> ((ViewGroup) add.findViewById(R.id.linearMain)).getChildCount() > 0);
        click(add, R.id.llNext);
        // Next on an empty form is refused on the device, without waiting on the backend.
        assertEquals("Fill the Details", ShadowToast.getTextOfLatestToast());

        fill(controller);
        click(add, R.id.checkMicro);
        click(add, R.id.checkRegular);
        click(add, R.id.llNext);
        // Clicking both booking-type boxes after fill leaves none chosen, which gives its own
        // refusal.
        assertEquals("Please Select Booking Type", ShadowToast.getTextOfLatestToast());

        click(add, R.id.checkRegular);
        click(add, R.id.llNext);
        waitFor(() -> "The stars field is required.".equals(ShadowToast.getTextOfLatestToast()));
        // Ticking Regular again passes the checks on the device; fill left the stars unset, so the
        // backend refuses and the count stays at three.
        assertEquals(3, backend.list("properties").size());

        UpdatePropertAndRoomListingPager pager = openProperty(0).get();
        shadowOf(pager).clickMenuItem(R.id.edit);
        type(pager, R.id.etName, "");
        click(pager, R.id.llUpdate);
        // An emptied name on the edit form is refused right away with the same message as the add
        // form.
        assertEquals("Fill the Details", ShadowToast.getTextOfLatestToast());
    }
}
