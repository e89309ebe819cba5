/*
 * Drives the profile, bank-details, earnings and notifications pages end to end under Robolectric
 * against the backend field inherited from BackendTest. Each test signs in, opens a page of
 * NavigationActivity through page(), acts on views and dialogs, then waits until the screen or the
 * backend's stored records reach the expected state. Dialogs are reached through ShadowDialog and
 * toasts through ShadowToast.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import Globals.ComplexPrefUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

import interfaces.RetrofitServiceInteface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountPagesTest extends BackendTest {

    /**
     * Reads a TextView's current text by id; the cast throws ClassCastException if the id names
     * another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Dialog fields are looked up through the dialog itself rather than the activity that the
     * inherited type helper is called with.
     */
    private static void typeInDialog(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /**
     * Checks that a name change and a password change both survive logout: the old token is
     * refused and signing in with the new password shows the new name.
     */
    @Test
    public void aProfileAndPasswordChangeHoldAtTheNextSignInAfterLoggingOut() throws Exception {
        signIn("merchant@example.com", "secret123");
        // The token is saved before logout so the raw request below can show that it no longer
        // works on the server.
        String token = ComplexPrefUtils.getUser(RuntimeEnvironment.getApplication()).getToken();
        NavigationActivity profile = page(R.id.nav_profile);
        waitFor(() -> text(profile, R.id.tvName).equals("Asha Merchant"));
        click(profile, R.id.linSendFeedBack);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(profile).getNextStartedActivity().getAction());

        shadowOf(profile).clickMenuItem(R.id.edit);
        type(profile, R.id.tvName, "Asha Rao");
        click(profile, R.id.linUpdate);
        waitFor(() -> "Your profile has been updated.".equals(ShadowToast.getTextOfLatestToast()));
        click(profile, R.id.tvChangePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeInDialog(dialog, R.id.currentPassoword, "secret123");
        typeInDialog(dialog, R.id.newPassword, "newSecret1");
        typeInDialog(dialog, R.id.reEnter, "newSecret1");
        dialog.findViewById(R.id.submit).performClick();
        // Finds the merchant by its new name and waits until the stored password holds the new
        // value, showing that the dialog's submit reached the server.
        waitFor(() -> backend.find("merchants", "name", "Asha Rao").get("password").getAsString().equals("newSecret1"));

        click(profile, R.id.linLogout);
        assertEquals(LoginActivity.class.getName(), waitForStart(profile).getComponent().getClassName());
        assertNull(ComplexPrefUtils.getUser(profile));
        // A plain HttpURLConnection bypasses the app, so the 401 shows the server itself rejects
        // the old token, not just that the app dropped it.
        HttpURLConnection old = (HttpURLConnection) new URL(RetrofitServiceInteface.url + "/profile/details").openConnection();
        old.setRequestProperty("Authorization", token);
        assertEquals(401, old.getResponseCode());

        signIn("merchant@example.com", "newSecret1");
        NavigationActivity again = page(R.id.nav_profile);
        waitFor(() -> text(again, R.id.tvName).equals("Asha Rao"));
    }

    /**
     * Adds bank details to an empty record, then edits one field, and checks the reload shows the
     * edit while untouched fields keep their values.
     */
    @Test
    public void bankDetailsAddedThenEditedComeBackChanged() throws Exception {
        signIn("merchant@example.com", "secret123");
        NavigationActivity bank = page(R.id.nav_bank_details);
        waitFor(() -> text(bank, R.id.tvUpdateTxt).equals("Add"));
        type(bank, R.id.etBankName, "State Bank");
        type(bank, R.id.etAccountNo, "123456789");
        type(bank, R.id.etBranchName, "Camp");
        type(bank, R.id.etIfscCode, "SBIN0000123");
        type(bank, R.id.etAccoubntHolderName, "Asha Merchant");
        click(bank, R.id.llUpdate);
        // Saving starts NavigationActivity again, so each later check reopens the page with page()
        // instead of reusing the old activity.
        assertEquals(NavigationActivity.class.getName(), waitForStart(bank).getComponent().getClassName());

        NavigationActivity shown = page(R.id.nav_bank_details);
        waitFor(() -> text(shown, R.id.etBranchName).equals("Camp"));
        assertEquals(View.GONE, shown.findViewById(R.id.llUpdate).getVisibility());
        shadowOf(shown).clickMenuItem(R.id.edit);
        type(shown, R.id.etBranchName, "Deccan");
        click(shown, R.id.llUpdate);
        waitForStart(shown);

        NavigationActivity edited = page(R.id.nav_bank_details);
        waitFor(() -> text(edited, R.id.etBranchName).equals("Deccan"));
        assertEquals("State Bank", text(edited, R.id.etBankName));
    }

    /**
     * Opens the date picker behind field, sets the date and confirms it. DatePickerDialog months
     * count from zero, so month is taken one-based and lowered by one: April is passed as 4 and
     * set as 3. Idling the main looper lets the confirmation run before the caller reads the
     * field.
     */
    private static void pickDate(android.app.Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void earningsOfAPropertyAreSummedAndNarrowedByADateRange() throws Exception {
        signIn("merchant@example.com", "secret123");
        NavigationActivity earning = page(R.id.nav_earning);
        RecyclerView[] rows = new RecyclerView[1];
        // The one-element array lets the lambda keep the RecyclerView it found, since a lambda can
        // only capture effectively final locals.
        waitFor(() -> (rows[0] = (RecyclerView) earning.findViewById(R.id.recyclerview)).getChildCount() == 2);
        assertEquals("3780 Rs.", text(earning, R.id.tvTotalEarning));
        assertEquals("1080 Rs.", text(earning, R.id.tvBalance));
        assertEquals("0 Rs.", text(earning, R.id.tvMonthEarning));

        pickDate(earning, R.id.check_in, 2024, 4, 1);
        pickDate(earning, R.id.check_out, 2024, 4, 30);
        // The picked date is shown as dd-MM-yyyy, so 30 April 2024 reads 30-04-2024.
        assertEquals("30-04-2024", text(earning, R.id.setdate_checkout));
        click(earning, R.id.getEarning);
        waitFor(() -> text(earning, R.id.tvTotalEarning).equals("1080 Rs.") && rows[0].getChildCount() == 1);
        assertEquals("504", ((TextView) rows[0].getChildAt(0).findViewById(R.id.id_no)).getText().toString());
        assertEquals("Micro", ((TextView) rows[0].getChildAt(0).findViewById(R.id.booing_type)).getText().toString());
    }

    @Test
    public void afterAnEmptySearchAHotelPickedWithDatesPagesOnWithinThem() throws Exception {
        // Seeds 17 bookings on hotel 2: days 1 to 16 fall in April and day 17 in May, so day 5
        // gives 2024-04-05 and day 17 gives 2024-05-17.
        for (int day = 1; day <= 17; day++) {
            String date = String.format("2024-%02d-%02d", day < 17 ? 4 : 5, day);
            // Unquoted keys and single-quoted strings parse because JsonParser.parseString reads
            // leniently; each id is 7 followed by the day, so day 12 gives 712.
            backend.list("bookings").add(JsonParser.parseString("{id:'7" + day + "',hotelId:'2',type:'2',checkIn:'" + date
                    + " 12:00:00',checkOut:'" + date + " 15:00:00',total:'100',commission:'10',paid:'0',status:'1'}"));
        }
        signIn("merchant@example.com", "secret123");
        NavigationActivity earning = page(R.id.nav_earning);
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> (rows[0] = (RecyclerView) earning.findViewById(R.id.recyclerview)).getChildCount() == 2);
        pickDate(earning, R.id.check_in, 2020, 1, 1);
        pickDate(earning, R.id.check_out, 2020, 1, 31);
        click(earning, R.id.getEarning);
        waitFor(() -> rows[0].getChildCount() == 0);

        pickDate(earning, R.id.check_in, 2024, 4, 1);
        pickDate(earning, R.id.check_out, 2024, 4, 30);
        ((Spinner) earning.findViewById(R.id.spinner)).setSelection(1, false);
        // Only the 16 April bookings of that hotel fall inside the range, the day-17 May one being
        // outside it.
        waitFor(() -> rows[0].getChildCount() == 16);
    }

    @Test
    public void notificationsAreListed() throws Exception {
        signIn("merchant@example.com", "secret123");
        NavigationActivity notifications = page(R.id.nav_notification);
        waitFor(() -> ((RecyclerView) notifications.findViewById(R.id.listNotifications)).getChildCount() == 2);
        RecyclerView list = (RecyclerView) notifications.findViewById(R.id.listNotifications);
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("A booking was completed.", ((TextView) newest.findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Sea Breeze Hotel", ((TextView) newest.findViewById(R.id.tvTitle)).getText().toString());
    }

    /**
     * Checks that a page load failing on the server is tried again once the last row scrolls back
     * into view.
     */
    @Test
    public void aPageOfNotificationsThatFailedComesWhenTheLastRowShowsAgain() throws Exception {
        // With the two seeded notifications this makes 16 records dated up to 2024-04-23, while
        // the first load shows 15, leaving one for a second page.
        for (int i = 0; i < 14; i++) {
            JsonObject older = backend.find("notifications", "id", "1").deepCopy();
            older.addProperty("date", "2024-04-" + (10 + i) + " 10:00:00");
            backend.list("notifications").add(older);
        }
        signIn("merchant@example.com", "secret123");
        NavigationActivity notifications = page(R.id.nav_notification);
        waitFor(() -> ((RecyclerView) notifications.findViewById(R.id.listNotifications)).getAdapter() != null);
        RecyclerView list = (RecyclerView) notifications.findViewById(R.id.listNotifications);
        assertEquals(15, list.getAdapter().getItemCount());
        JsonObject unreadable = new JsonObject();
        backend.list("notifications").add(unreadable); // the server fails on it (500)
        // Keeping the current dialog lets the wait below tell when a newer one has appeared and
        // been dismissed, marking the end of the failed request.
        Dialog first = ShadowDialog.getLatestDialog();
        list.scrollToPosition(14);
        waitFor(() -> ShadowDialog.getLatestDialog() != first && !ShadowDialog.getLatestDialog().isShowing());
        backend.list("notifications").remove(unreadable);
        // Scrolling up and back brings the last row into view again; with the bad record removed,
        // the second page adds the sixteenth row.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 1000);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
    }

    /**
     * Checks four refusals: a too-short new password, mismatched entries, a bank form with empty
     * fields, and an earnings search with only an end date; none may change the stored password or
     * create bank details.
     */
    @Test
    public void thePagesRefuseAnInvalidOrMismatchedPasswordEmptyBankFieldsAndARangeWithoutItsStart() throws Exception {
        signIn("merchant@example.com", "secret123");
        NavigationActivity profile = page(R.id.nav_profile);
        waitFor(() -> text(profile, R.id.tvName).equals("Asha Merchant"));
        shadowOf(profile).clickMenuItem(R.id.edit);
        click(profile, R.id.tvChangePassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        typeInDialog(dialog, R.id.currentPassoword, "secret123");
        typeInDialog(dialog, R.id.newPassword, "abc");
        typeInDialog(dialog, R.id.reEnter, "abc");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Invalid Password", ((TextView) dialog.findViewById(R.id.newPassword)).getError().toString());
        typeInDialog(dialog, R.id.newPassword, "newSecret1");
        typeInDialog(dialog, R.id.reEnter, "newSecret2");
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Reenter password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) dialog.findViewById(R.id.reEnter)).getText().toString());

        NavigationActivity bank = page(R.id.nav_bank_details);
        waitFor(() -> text(bank, R.id.tvUpdateTxt).equals("Add"));
        type(bank, R.id.etBankName, "State Bank");
        click(bank, R.id.llUpdate);
        // Only the bank name is filled, so the form is refused with a toast, and the null bank
        // record checked at the end shows nothing was saved.
        assertEquals("Fill The Details", ShadowToast.getTextOfLatestToast());
        NavigationActivity earning = page(R.id.nav_earning);
        waitFor(() -> text(earning, R.id.tvTotalEarning).equals("3780 Rs."));
        pickDate(earning, R.id.check_out, 2024, 4, 30);
        click(earning, R.id.getEarning);
        assertEquals("Please Select Check In Date", ShadowToast.getTextOfLatestToast());
        assertEquals("secret123", backend.find("merchants", "id", "1").get("password").getAsString());
        assertNull(backend.find("bankDetails", "merchantId", "1"));
    }
}
