/*
 * Robolectric tests of the merchant app's room screens, run against the test backend. The rooms
 * tab of the property pager lists rooms, and the add and edit room activities submit forms. Tests
 * check what the screens show, the toasts, and the "rooms" records the backend keeps. The helpers
 * build on each other: roomsTab opens the pager, addRoomScreen and editFirstRoom build the child
 * activity from the intent the pager started, and addRoom fills and submits a whole form.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import Globals.ComplexPrefUtils;

import backend.Backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import models.PropertyListArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RoomsTest extends BackendTest {

    /**
     * Runs before each test: the selected hotel id "1" is written to the preferences before any
     * screen is built, and storage permissions are granted, as the tests pick photos on the room
     * screens.
     */
    @Before
    public void signInAndSelectTheFirstProperty() throws Exception {
        signIn("merchant@example.com", "secret123");
        PropertyListArray properties = new PropertyListArray();
        properties.setSelectedHotelId("1");
        ComplexPrefUtils.setPropertyList(properties, RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The selected property's pager, once its rooms tab has its list. */
    private Activity roomsTab() throws Exception {
        // setup() takes the pager through create, start and resume; the adapter wait matters
        // because row() and the tests call getAdapter(), which is null until then and would throw.
        final Activity host = Robolectric.buildActivity(UpdatePropertAndRoomListingPager.class).setup().get();
        waitFor(() -> ((ListView) host.findViewById(R.id.listRoom)).getAdapter() != null);
        return host;
    }

    /**
     * Builds a fresh row view from the adapter (no view to reuse) and reads one TextView in it, so
     * any position can be checked; position 0 with tvRoomPrice gives "Price : 2500" in the first
     * test.
     */
    private static String row(Activity host, int position, int id) {
        ListView list = (ListView) host.findViewById(R.id.listRoom);
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the amenity chips' "Add more", the amenities of those rows, then Submit. */
    private static void toggleAmenities(Activity screen, int... rows) throws Exception {
        LinearLayout chips = (LinearLayout) screen.findViewById(R.id.linearMain);
        // The amenity chips sit in row ViewGroups inside linearMain, and the "Add more" chip is
        // the last child of the last row, so this needs the chips already drawn.
        ViewGroup lastRow = (ViewGroup) chips.getChildAt(chips.getChildCount() - 1);
        lastRow.getChildAt(lastRow.getChildCount() - 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.spinnerHotelTypes);
        for (int row : rows) {
            // Clicking a row view toggles that amenity, so naming a row that is already chosen
            // takes it off.
            list.getAdapter().getView(row, null, list).performClick();
        }
        dialog.findViewById(R.id.tvSubmit).performClick();
    }


    /**
     * Clicks Add Room on the pager, builds AddRoomActivity from the intent that click started, and
     * waits until linearMain has its chip rows, which toggleAmenities needs.
     */
    private AddRoomActivity addRoomScreen() throws Exception {
        Activity host = roomsTab();
        click(host, R.id.linAddRoom);
        final AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, waitForStart(host)).setup().get();
        waitFor(() -> ((LinearLayout) add.findViewById(R.id.linearMain)).getChildCount() > 0);
        return add;
    }

    /**
     * guests is a spinner position, not a count: position 1 is stored as 3 guests and 2 as 4.
     * amenity is a dialog row (0 is Wi-Fi), and photos is how many photos are picked, each named
     * by the room name plus an index. Breakfast is always checked and stored as "1". The add
     * screen is returned with its form still filled, so a test can submit it again.
     */
    private AddRoomActivity addRoom(String name, String price, String count, int guests, int amenity, int photos) throws Exception {
        AddRoomActivity add = addRoomScreen();
        type(add, R.id.etRoomType, name);
        type(add, R.id.etRoomPrice, price);
        type(add, R.id.etNumOfRooms, count);
        ((Spinner) add.findViewById(R.id.spinnerMaxGuestAllowed)).setSelection(guests);
        ((CheckBox) add.findViewById(R.id.checkBreakFast)).setChecked(true);
        toggleAmenities(add, amenity);
        for (int i = 0; i < photos; i++) {
            pickPhoto(add, R.id.llUploadRoomImages, name + i);
        }
        click(add, R.id.llNext);
        assertEquals(NavigationActivity.class.getName(), waitForStart(add).getComponent().getClassName());
        return add;
    }

    @Test
    public void twoRoomsAddedAreListedWithTheirValues() throws Exception {
        addRoom("Deluxe", "2500", "4", 1, 0, 1);
        addRoom("Suite", "4000", "2", 2, 2, 0);

        Activity host = roomsTab();
        assertEquals(2, ((ListView) host.findViewById(R.id.listRoom)).getAdapter().getCount());
        assertEquals("Deluxe", row(host, 0, R.id.tvRoomName));
        assertEquals("Price : 2500", row(host, 0, R.id.tvRoomPrice));
        assertEquals("Rooms : 4", row(host, 0, R.id.tvNumOfRooms));
        assertEquals("Max guests : 3", row(host, 0, R.id.tvMaxGuest));
        assertEquals("Suite", row(host, 1, R.id.tvRoomName));
        assertEquals("Max guests : 4", row(host, 1, R.id.tvMaxGuest));
        JsonObject deluxe = backend.find("rooms", "name", "Deluxe");
        assertEquals("1", deluxe.get("breakfast").getAsString());
        assertEquals("Wi-Fi", deluxe.getAsJsonArray("aminities").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, deluxe.getAsJsonArray("images").size());
    }

    /**
     * Opens the edit screen of the room in row 0 the same way addRoomScreen opens the add screen,
     * waiting for its chip rows.
     */
    private EditRoomActivity editFirstRoom() throws Exception {
        Activity host = roomsTab();
        ListView list = (ListView) host.findViewById(R.id.listRoom);
        list.performItemClick(null, 0, 0);
        final EditRoomActivity edit = Robolectric.buildActivity(EditRoomActivity.class, waitForStart(host)).setup().get();
        waitFor(() -> ((LinearLayout) edit.findViewById(R.id.linearMain)).getChildCount() > 0);
        return edit;
    }

    @Test
    public void anEditedRoomComesBackChanged() throws Exception {
        addRoom("Deluxe", "2500", "4", 1, 0, 2);
        JsonObject room = backend.find("rooms", "name", "Deluxe");
        // The second photo's stored URL, kept to check that it becomes the first once the first
        // photo is removed.
        String secondPhoto = room.getAsJsonArray("images").get(1).getAsJsonObject().get("images").getAsString();

        final EditRoomActivity edit = editFirstRoom();
        assertEquals("2500", ((TextView) edit.findViewById(R.id.etRoomPrice)).getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.frameOld2).getVisibility());
        waitFor(() -> { // Picasso hands its photos over in batches, once the clock has moved on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((ImageView) edit.findViewById(R.id.image2)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
        });
        // The fields take changes only after the edit menu item: in incompleteFormsAreRefused, a
        // cancel1 click before it leaves frameOld1 showing.
        shadowOf(edit).clickMenuItem(R.id.edit);
        type(edit, R.id.etRoomPrice, "2800");
        // Removing old photo 1 and adding one new photo leaves two: the old second photo, now
        // first, and the new one.
        click(edit, R.id.cancel1);
        pickPhoto(edit, R.id.llUploadRoomImages, "new");
        // Row 0 (Wi-Fi, chosen when the room was added) is taken off and row 1 (Air conditioning)
        // is put on, so one amenity remains.
        toggleAmenities(edit, 0, 1);
        click(edit, R.id.llUpdate);
        assertEquals(NavigationActivity.class.getName(), waitForStart(edit).getComponent().getClassName());

        room = backend.find("rooms", "name", "Deluxe");
        assertEquals("2800", room.get("price").getAsString());
        assertEquals("3", room.get("maxGuest").getAsString());
        assertEquals(2, room.getAsJsonArray("images").size());
        assertEquals(secondPhoto, room.getAsJsonArray("images").get(0).getAsJsonObject().get("images").getAsString());
        assertEquals(1, room.getAsJsonArray("aminities").size());
        assertEquals("Air conditioning", room.getAsJsonArray("aminities").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void incompleteFormsAreRefused() throws Exception {
        AddRoomActivity add = addRoomScreen();
        type(add, R.id.etRoomType, "Deluxe");
        type(add, R.id.etNumOfRooms, "4");
        // No price was typed, so the add is refused with a toast.
        click(add, R.id.llNext);
        assertEquals("Fill the Details", ShadowToast.getTextOfLatestToast());

        addRoom("Deluxe", "2500", "4", 1, 0, 1);
        EditRoomActivity edit = editFirstRoom();
        click(edit, R.id.cancel1);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.frameOld1).getVisibility());
        shadowOf(edit).clickMenuItem(R.id.edit);
        type(edit, R.id.etNumOfRooms, "");
        click(edit, R.id.llUpdate);
        assertEquals("Fill the Details", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.list("rooms").size());
        assertEquals("4", backend.find("rooms", "name", "Deluxe").get("count").getAsString());
    }

    @Test
    public void eachPhotoIsSentOnceWhenAFormIsSentAgainAndAFourthIsKept() throws Exception {
        // Seeds room "Family" of property 1 straight into the backend's list with four photos; it
        // is row 0, so editFirstRoom opens it.
        backend.list("rooms").add(JsonParser.parseString("{id: '1', hotelId: '1', name: 'Family', count: '2', maxGuest: '4', price: '3000',"
                + " breakfast: '0', aminities: [], images: [{images: 'a.png'}, {images: 'b.png'}, {images: 'c.png'}, {images: 'd.png'}]}"));
        AddRoomActivity add = addRoom("Deluxe", "2500", "4", 1, 0, 1);
        // The same filled add form is renamed and sent again; Suite must hold only the one photo
        // picked, not it twice.
        type(add, R.id.etRoomType, "Suite");
        click(add, R.id.llNext);
        waitForStart(add);
        assertEquals(1, backend.find("rooms", "name", "Suite").getAsJsonArray("images").size());

        EditRoomActivity edit = editFirstRoom();
        shadowOf(edit).clickMenuItem(R.id.edit);
        click(edit, R.id.cancel1);
        click(edit, R.id.cancel2);
        pickPhoto(edit, R.id.llUploadRoomImages, "new");
        // An empty name makes the backend refuse with Backend.required's message for the field
        // "name", "The name field is required."; the form is then sent again with the name
        // restored.
        type(edit, R.id.etRoomType, "");
        click(edit, R.id.llUpdate);
        waitFor(() -> "The name field is required.".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.etRoomType, "Family");
        click(edit, R.id.llUpdate);
        waitForStart(edit);
        JsonArray images = backend.find("rooms", "name", "Family").getAsJsonArray("images");
        // Four photos, less the two removed, plus the new one make three; c.png stays first and
        // d.png, the fourth, comes second.
        assertEquals(3, images.size());
        assertEquals("d.png", images.get(1).getAsJsonObject().get("images").getAsString());
    }

    @Test
    public void roomsAreSentWhenTheAmenityListFails() throws Exception {
        addRoom("Deluxe", "2500", "4", 1, 0, 0);
        // Replaces the amenities route once the first room has Wi-Fi: Backend.refuse answers 422
        // with the message "Try again later.", which both room screens then show as a toast.
        backend.route("GET", "/amenities", call -> {
            throw Backend.refuse("amenities", "Try again later.");
        });
        Activity host = roomsTab();
        click(host, R.id.linAddRoom);
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, waitForStart(host)).setup().get();
        waitFor(() -> "Try again later.".equals(ShadowToast.getTextOfLatestToast()));
        type(add, R.id.etRoomType, "Suite");
        type(add, R.id.etRoomPrice, "4000");
        type(add, R.id.etNumOfRooms, "2");
        click(add, R.id.llNext);
        waitForStart(add);
        assertEquals(0, backend.find("rooms", "name", "Suite").getAsJsonArray("aminities").size());

        ((ListView) host.findViewById(R.id.listRoom)).performItemClick(null, 0, 0);
        EditRoomActivity edit = Robolectric.buildActivity(EditRoomActivity.class, waitForStart(host)).setup().get();
        waitFor(() -> "Try again later.".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(edit).clickMenuItem(R.id.edit);
        type(edit, R.id.etRoomPrice, "2800");
        click(edit, R.id.llUpdate);
        waitForStart(edit);
        JsonObject deluxe = backend.find("rooms", "name", "Deluxe");
        assertEquals("2800", deluxe.get("price").getAsString());
        // The failed list does not drop the amenity the room already had.
        assertEquals("Wi-Fi", deluxe.getAsJsonArray("aminities").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void aLostConnectionIsToldOnTheRoomScreens() throws Exception {
        addRoom("Deluxe", "2500", "4", 1, 0, 0);
        Activity host = roomsTab();
        ListView rooms = (ListView) host.findViewById(R.id.listRoom);
        rooms.performItemClick(null, 0, 0);
        final EditRoomActivity edit = Robolectric.buildActivity(EditRoomActivity.class, waitForStart(host)).setup().get();
        waitFor(() -> ((LinearLayout) edit.findViewById(R.id.linearMain)).getChildCount() > 0);
        // After the edit screen has loaded, the HTTP server is stopped, so later calls cannot
        // connect. The update, opening the edit screen, opening the add screen and submitting the
        // add form must each toast "No Internet Connection".
        backend.stop();
        shadowOf(edit).clickMenuItem(R.id.edit);
        click(edit, R.id.llUpdate);
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        rooms.performItemClick(null, 0, 0);
        Robolectric.buildActivity(EditRoomActivity.class, waitForStart(host)).setup();
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));

        ShadowToast.reset();
        click(host, R.id.linAddRoom);
        AddRoomActivity add = Robolectric.buildActivity(AddRoomActivity.class, waitForStart(host)).setup().get();
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        type(add, R.id.etRoomType, "Suite");
        type(add, R.id.etRoomPrice, "4000");
        type(add, R.id.etNumOfRooms, "2");
        click(add, R.id.llNext);
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
    }
}
