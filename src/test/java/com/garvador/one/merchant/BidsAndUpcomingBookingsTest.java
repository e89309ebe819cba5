/*
 * Exercises the pager of new bids and upcoming bookings, and the detail and offer screens it leads
 * to, against the backend that BackendTest starts fresh for each test. Each test signs in and
 * stores a selected property, then builds screens from intents. It polls the main looper until the
 * backend's answer fills a list or a field, and checks both what the screens show and what the
 * backend recorded. The helpers chain together: list finds a tab's list once it holds the expected
 * row count, row lays out one position, bid opens a row's detail screen, and status reads a bid's
 * record back from the backend.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import Globals.ComplexPrefUtils;

import backend.Bids;

import fragments.NewBidRequestFregment;
import fragments.UpcommingBookingFregment;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import models.PropertyListArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BidsAndUpcomingBookingsTest extends BackendTest {

    /**
     * Application context, used both for the stored preferences and to build the pager's intent.
     */
    private Context start;

    /** Signs in, and keeps the chosen property as the home screen does before opening the pager. */
    @Before
    public void signIn() throws Exception {
        // Only the side effect matters: the login screen stores the signed-in user, and the
        // navigation intent it returns is not used.
        signIn("merchant@example.com", "secret123");
        start = RuntimeEnvironment.getApplication();
        PropertyListArray properties = new PropertyListArray();
        // Hotel "1" is the same id that pager() passes as its hotelId extra.
        properties.setSelectedHotelId("1");
        ComplexPrefUtils.setPropertyList(properties, start);
    }

    private NewAndUpcommingBidPager pager() {
        // The hotelName extra is what later detail screens show as the hotel's name.
        Intent intent = new Intent(start, NewAndUpcommingBidPager.class).putExtra("hotelId", "1").putExtra("hotelName", "Sea Breeze Hotel");
        return Robolectric.buildActivity(NewAndUpcommingBidPager.class, intent).setup().get();
    }

    /** The list of a tab once the backend has answered with the given number of rows. */
    private static RecyclerView list(NewAndUpcommingBidPager pager, Class<? extends Fragment> tab, int rows) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals; it
        // lets the polled condition hand the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            // The fragments are scanned again on each poll, because the tab's fragment or its view
            // may not exist yet on the first passes.
            for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
                if (tab.isInstance(f)) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.my_recycler_view);
                }
            }
            // The row count must match exactly, so callers say how many rows the backend should
            // return at that point: 3 new bids at the start, 2 once one is answered.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows;
        });
        return list[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the looper makes the list lay out that position; otherwise an
        // off-screen position has no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent, int filled) throws Exception {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // The screens fill this field from the backend's answer, so non-empty text means the
        // details have loaded.
        waitFor(() -> ((TextView) screen.findViewById(filled)).getText().length() > 0);
        return screen;
    }

    /**
     * Waits for the new-bid list to hold the given number of rows and clicks one row. It then
     * builds the detail screen from the intent that click started, and waits for its name field.
     */
    private BidDetailsActivity bid(NewAndUpcommingBidPager pager, int rows, int position) throws Exception {
        row(list(pager, NewBidRequestFregment.class, rows), position).performClick();
        return open(BidDetailsActivity.class, waitForStart(pager), R.id.tvName);
    }

    private String status(String bidHotelId) {
        // Bids are found in the backend's data by their bidHotelId; their status is kept as a
        // string.
        return backend.find("bids", "bidHotelId", bidHotelId).get("status").getAsString();
    }

    @Test
    public void theNewBidsAreListedWithTheirCountdowns() throws Exception {
        RecyclerView list = list(pager(), NewBidRequestFregment.class, 3);
        View daily = row(list, 0);
        assertEquals("Ravi Kumar", text(daily, R.id.tvName));
        assertEquals("Bid Id : 101", text(daily, R.id.tvBidId));
        assertEquals("2031-03-10   to  2031-03-12 ", text(daily, R.id.tvCheckInCheckOuteDate));
        assertEquals("5000", text(daily, R.id.tvPrice));
        // Two minute values are accepted, so a minute boundary crossed while the test runs does
        // not fail it.
        assertTrue(text(daily, R.id.tvRemainingTime), text(daily, R.id.tvRemainingTime).matches("1[45] min, \\d+ sec"));
        View hourly = row(list, 1);
        // An hourly bid shows a single date marked "(Micro)" where a daily one shows a from–to
        // range.
        assertEquals("2031-03-11   (Micro) ", text(hourly, R.id.tvCheckInCheckOuteDate));
        assertTrue(text(hourly, R.id.tvRemainingTime).matches("(19|20) min, \\d+ sec"));

        // A row recycled for a bid that ends sooner shows that bid's end, not the old countdown.
        RecyclerView.ViewHolder recycled = list.findViewHolderForAdapterPosition(1);
        // Rebinds the holder at position 1, which was counting down 19–20 minutes, to the bid at
        // position 0, which has 14–15 minutes left.
        list.getAdapter().bindViewHolder(recycled, 0);
        // 1000 seconds is 16 min 40 s: past the first bid's end but short of the second's. So
        // "time over" appears only if the rebind replaced the old countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1000));
        assertEquals("Sorry Time Over!!", text(recycled.itemView, R.id.tvRemainingTime));
    }

    @Test
    public void anAcceptedAndADeclinedBidLeaveTheList() throws Exception {
        // The accept path: Proceed opens a dialog, its accept button sends the answer, and the
        // screen returns to navigation with a toast.
        BidDetailsActivity first = bid(pager(), 3, 0);
        click(first, R.id.tvProceed);
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptOffer).performClick();
        assertEquals(NavigationActivity.class.getName(), waitForStart(first).getComponent().getClassName());
        assertEquals("Bid accepted.", ShadowToast.getTextOfLatestToast());

        // After the accept only two new bids are left, so position 0 is now bid 102.
        BidDetailsActivity second = bid(pager(), 2, 0);
        click(second, R.id.tvProceed);
        ShadowDialog.getLatestDialog().findViewById(R.id.declineOffer).performClick();
        waitForStart(second);
        assertEquals("Bid declined.", ShadowToast.getTextOfLatestToast());

        // The backend records the answers as status "2" for the accepted bid and "3" for the
        // declined one.
        assertEquals("2", status("1001"));
        assertEquals("3", status("1002"));
        // With both answered, only the third bid stays in the new list.
        RecyclerView list = list(pager(), NewBidRequestFregment.class, 1);
        assertEquals("Bid Id : 103", text(row(list, 0), R.id.tvBidId));
    }

    @Test
    public void aNewOfferComesBackFromTheBackend() throws Exception {
        // Position 2 is bid 1003, whose budget is 4000.
        BidDetailsActivity bid = bid(pager(), 3, 2);
        assertEquals("4000", text(bid.getWindow().getDecorView(), R.id.tvBudget));
        click(bid, R.id.tvProceed);
        ShadowDialog.getLatestDialog().findViewById(R.id.editOffer).performClick();
        Intent edit = waitForStart(bid);
        // The edit intent carries the bidHotelId as its bidId extra.
        assertEquals("1003", edit.getStringExtra("bidId"));

        UpdateBidDetailsActivity offer = open(UpdateBidDetailsActivity.class, edit, R.id.tvName);
        type(offer, R.id.tvBudget, "3500");
        click(offer, R.id.tvUpdate);
        assertEquals(NavigationActivity.class.getName(), waitForStart(offer).getComponent().getClassName());
        assertEquals("Your offer has been sent to the customer.", ShadowToast.getTextOfLatestToast());

        // Reopening with the same intent reads back what the backend stored. The budget is now
        // 3500, and the total, 21000, is six times it.
        UpdateBidDetailsActivity again = open(UpdateBidDetailsActivity.class, edit, R.id.tvName);
        assertEquals("3500", text(again.getWindow().getDecorView(), R.id.tvBudget));
        assertEquals("21000", text(again.getWindow().getDecorView(), R.id.tvTotal));
        // Status "4" is what the backend records once an offer has been sent.
        assertEquals("4", status("1003"));
    }

    @Test
    public void theUpcomingBookingsAndTheirDetailsShowTheData() throws Exception {
        NewAndUpcommingBidPager pager = pager();
        RecyclerView list = list(pager, UpcommingBookingFregment.class, 2);
        View daily = row(list, 0);
        assertEquals("Priya Nair", text(daily, R.id.tvName));
        // The list prefixes the booking id 501 as "RMNT501", with two spaces after the colon.
        assertEquals("Booking Id :  RMNT501", text(daily, R.id.tvBookingNo));
        assertEquals("2031-05-02   to  2031-05-04 ", text(daily, R.id.tvCheckInCheckOuteDate));
        assertEquals("Deluxe", text(daily, R.id.tvRoomType));
        assertEquals("5600", text(daily, R.id.tvPrice));
        assertEquals("2031-05-10   (Micro) ", text(row(list, 1), R.id.tvCheckInCheckOuteDate));

        daily.performClick();
        // The detail intent carries the bare id "501", without the prefix.
        Intent intent = waitForStart(pager);
        assertEquals("501", intent.getStringExtra("bookingId"));
        View detail = open(UpcommingBookingDetailActivty.class, intent, R.id.tvName).getWindow().getDecorView();
        assertEquals("Booking Id : RMNT501", text(detail, R.id.tvBookingNo));
        assertEquals("Sea Breeze Hotel", text(detail, R.id.tvHotelName));
        assertEquals("2 Days", text(detail, R.id.tvTime));
        // For this two-day booking the total is 2 × 2800 = 5600, and the time field is hidden
        // because it is daily.
        assertEquals("2800", text(detail, R.id.tvBudget));
        assertEquals("5600", text(detail, R.id.tvTotal));
        assertEquals(View.GONE, detail.findViewById(R.id.checkin_time).getVisibility());
    }

    @Test
    public void theCallToCancelAnUpcomingBookingAsksForItsPermissionFirst() throws Exception {
        // The detail screen is built straight from a bookingId extra, without going through the
        // list.
        UpcommingBookingDetailActivty detail = open(UpcommingBookingDetailActivty.class, new Intent().putExtra("bookingId", "501"), R.id.tvName);
        click(detail, R.id.tvcancel);
        View call = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogBookingCancel);
        // The first click only asks for CALL_PHONE, since it has not been granted.
        call.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the grant, the same click starts the call itself.
        call.performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void anHourlyBidShowsItsHoursAndTimesWhereADailyOneShowsDays() throws Exception {
        // Row 0 is a daily bid and row 1 an hourly one; only the hourly one shows its date and
        // times.
        View daily = bid(pager(), 3, 0).getWindow().getDecorView();
        assertEquals("2 Days", text(daily, R.id.tvTime));
        assertEquals(View.GONE, daily.findViewById(R.id.checkin_time).getVisibility());
        View hourly = bid(pager(), 3, 1).getWindow().getDecorView();
        assertEquals("3 Hours", text(hourly, R.id.tvTime));
        assertEquals("2031-03-11 ", text(hourly, R.id.checkin_date));
        assertEquals("14:00:00", text(hourly, R.id.checkin_time));
        assertEquals("17:00:00", text(hourly, R.id.checkout_time));
        assertEquals(View.VISIBLE, hourly.findViewById(R.id.checkin_time).getVisibility());
    }

    @Test
    public void anExpiredBidLeavesTheListAndCannotBeAnswered() throws Exception {
        BidDetailsActivity bid = bid(pager(), 3, 0);
        // The bid's record is made to expire after its screen has loaded, so the screen still
        // offers Proceed but the backend refuses the answer.
        backend.find("bids", "bidHotelId", "1001").addProperty("expiresAt", "2020-01-01 00:00:00");
        click(bid, R.id.tvProceed);
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptOffer).performClick();
        waitFor(() -> "This bid is no longer open.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused bid keeps status "1", yet it drops out of the list, leaving two rows that
        // start with bid 102.
        assertEquals("1", status("1001"));
        assertEquals("Bid Id : 102", text(row(list(pager(), NewBidRequestFregment.class, 2), 0), R.id.tvBidId));
    }

    @Test
    public void theOfferScreenCountsAllTheMinutesLeftPastAnHour() throws Exception {
        // 7200000 ms is two hours ahead, so the count must show 119 or 120 minutes rather than
        // wrapping at 60; Bids.date gives the date in the backend's format.
        backend.find("bids", "bidHotelId", "1003").addProperty("expiresAt", Bids.date(new Date(System.currentTimeMillis() + 7200000)));
        UpdateBidDetailsActivity offer = open(UpdateBidDetailsActivity.class, new Intent().putExtra("bidId", "1003"), R.id.tvName);
        String left = text(offer.getWindow().getDecorView(), R.id.tvRemainingTime);
        assertTrue(left, left.matches("  1(19|20) min: \\d\\d sec"));
    }

    @Test
    public void anEmptyOfferIsNotSent() throws Exception {
        Intent edit = new Intent().putExtra("bidId", "1003");
        UpdateBidDetailsActivity offer = open(UpdateBidDetailsActivity.class, edit, R.id.tvName);
        // With an empty budget the screen shows a toast, and the bid keeps status "1", so nothing
        // reached the backend.
        type(offer, R.id.tvBudget, "");
        click(offer, R.id.tvUpdate);
        assertEquals("Please Enter the offer for user", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status("1003"));
    }

    @Test
    public void upcomingBookingsComeInPagesOf15AndLeaveOutThoseCheckedIn() throws Exception {
        // Adds 16 copies of booking 501 with ids 600–615. All check in in 2032 except the last
        // (615), which checks in in 2020 and so is already checked in.
        for (int i = 0; i < 16; i++) {
            JsonObject booking = backend.find("bookings", "id", "501").deepCopy();
            booking.addProperty("id", String.valueOf(600 + i));
            booking.addProperty("checkIn", (i == 15 ? "2020" : "2032") + "-01-01 12:00:00");
            backend.list("bookings").add(booking);
        }
        NewAndUpcommingBidPager pager = pager();
        // Showing row 14, the last of a full first page of 15, makes the list ask for the next
        // page.
        row(list(pager, UpcommingBookingFregment.class, 15), 14);
        // 17 rows are the two original bookings plus the 15 copies still to come; 615 is left out,
        // so the last row is 614.
        RecyclerView list = list(pager, UpcommingBookingFregment.class, 17);
        assertEquals("Booking Id :  RMNT501", text(row(list, 0), R.id.tvBookingNo));
        assertEquals("Booking Id :  RMNT614", text(row(list, 16), R.id.tvBookingNo));
    }

    @Test
    public void aPullToRefreshAfterAnEmptyLastPageLetsTheNextPageLoad() throws Exception {
        // 14 copies plus the two originals make 16 bookings. The last one is taken out so that the
        // backend first holds exactly 15.
        for (int i = 0; i < 14; i++) {
            JsonObject booking = backend.find("bookings", "id", "501").deepCopy();
            booking.addProperty("id", String.valueOf(600 + i));
            booking.addProperty("checkIn", "2032-01-01 12:00:00");
            backend.list("bookings").add(booking);
        }
        JsonObject sixteenth = backend.list("bookings").remove(backend.list("bookings").size() - 1).getAsJsonObject();
        NewAndUpcommingBidPager pager = pager();
        // The first page is full, so showing its last row asks for a second page, which comes back
        // empty.
        row(list(pager, UpcommingBookingFregment.class, 15), 14);
        long end = System.currentTimeMillis() + 500;
        // Gives that empty answer half a second to arrive before the sixteenth booking is put
        // back.
        waitFor(() -> System.currentTimeMillis() > end);
        backend.list("bookings").add(sixteenth);

        // The list still has 15 rows after the empty page.
        RecyclerView list = list(pager, UpcommingBookingFregment.class, 15);
        RecyclerView.Adapter<?> before = list.getAdapter();
        // Pulled down, the list's spinner ends its animation by calling this listener; Robolectric ends no such animation.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The listener field is private, so reflection must open it.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(list.getParent())).onRefresh();
        // The refresh installs a new adapter, so a different adapter instance shows the reload has
        // happened.
        waitFor(() -> list.getAdapter() != before);
        row(list, 14);
        // After the refresh, showing row 14 loads the next page again and brings the sixteenth
        // booking.
        list(pager, UpcommingBookingFregment.class, 16);
    }
}
