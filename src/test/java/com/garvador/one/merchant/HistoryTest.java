/*
 * Covers the navigation screen's history pages against the test backend: answered bids, and
 * bookings by kind. Bids are answered through the real bid screen, and pages are opened through
 * the drawer handler. Each tab's fragment view is found by polling the fragment manager while the
 * main looper runs. Rows are read from the layout manager, so helpers give null until a row is
 * laid out and the waits simply retry. Later tests grow the backend's lists with copied records to
 * reach second pages. Others check that a stopped backend causes no crash and that a revoked
 * session sends the user back to login.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import Globals.ComplexPrefUtils;

import com.google.gson.JsonObject;

import fragments.AcceptedBidsFregment;
import fragments.CancelledBookingFregment;
import fragments.CompletedBookingFregment;
import fragments.DeclineBidsFregment;
import fragments.OngoingBookingFregment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends BackendTest {

    private static void select(NavigationActivity navigation, int item) {
        // Calls the activity's item handler directly with the drawer menu's item, as a tap on the
        // drawer would.
        navigation.onNavigationItemSelected(((NavigationView) navigation.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    /** Answers a new bid as the bid screen does: Proceed, then accept or decline in its dialog. */
    private static void answer(Context from, String bidHotelId, int choice) throws Exception {
        // The bidId extra holds the bid's bidHotelId.
        Intent intent = new Intent(from, BidDetailsActivity.class).putExtra("bidId", bidHotelId).putExtra("hotelName", "Sea Breeze Hotel");
        BidDetailsActivity bid = Robolectric.buildActivity(BidDetailsActivity.class, intent).setup().get();
        waitFor(() -> text(bid, R.id.tvName).length() > 0);
        click(bid, R.id.tvProceed);
        // choice is the id of the accept or decline button in the dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        // Waiting for the next screen means the backend has taken the answer before the caller
        // goes on.
        waitForStart(bid);
    }

    /** The view of the tab that shows this fragment, once the pager made it. */
    private static View tab(NavigationActivity navigation, Class<? extends Fragment> type) throws Exception {
        final View[] view = new View[1];
        waitFor(() -> {
            for (Fragment f : navigation.getSupportFragmentManager().getFragments()) {
                // Keeps the view of a matching fragment, and leaves the earlier value when a
                // fragment does not match.
                view[0] = type.isInstance(f) ? f.getView() : view[0];
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static View row(View page, int list, int n) {
        RecyclerView.LayoutManager rows = ((RecyclerView) page.findViewById(list)).getLayoutManager();
        // Null when the list has no layout manager yet or the position is not laid out.
        return rows == null ? null : rows.findViewByPosition(n);
    }

    private static String text(View view, int id) {
        // A null view gives null text, so the waits that compare with equals keep polling instead
        // of throwing.
        return view == null ? null : ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen a row starts and waits for its details to come. */
    private static <T extends Activity> T details(Activity from, View row, Class<T> type) throws Exception {
        row.performClick();
        // The click starts the detail screen at once, so the next started activity is that one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> text(screen, R.id.tvName).length() > 0);
        return screen;
    }

    @Test
    public void aBidAcceptedAndOneDeclinedShowUnderBidsWithTheirCount() throws Exception {
        signIn("merchant@example.com", "secret123");
        // Both bids are answered before the page opens, so the history loads one of each.
        answer(RuntimeEnvironment.getApplication(), "1001", R.id.acceptOffer);
        answer(RuntimeEnvironment.getApplication(), "1002", R.id.declineOffer);
        NavigationActivity bids = page(R.id.nav_bids);

        View accepted = tab(bids, AcceptedBidsFregment.class);
        waitFor(() -> "Ravi Kumar".equals(text(row(accepted, R.id.my_recycler_view, 0), R.id.tvName)));
        // The count label matches the single row in the list.
        assertEquals("1", text(accepted, R.id.tvNumOfBids));
        assertEquals(1, ((RecyclerView) accepted.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        assertEquals("2031-03-10   to  2031-03-12 ", text(row(accepted, R.id.my_recycler_view, 0), R.id.tvCheckInCheckOuteDate));
        View declined = tab(bids, DeclineBidsFregment.class);
        waitFor(() -> "Meera Shah".equals(text(row(declined, R.id.my_recycler_view, 0), R.id.tvName)));
        assertEquals("1", text(declined, R.id.tvNumOfBids));
        assertEquals("2031-03-11   (Micro) ", text(row(declined, R.id.my_recycler_view, 0), R.id.tvCheckInCheckOuteDate));

        AcceptedBidDetailActivty detail = details(bids, row(accepted, R.id.my_recycler_view, 0), AcceptedBidDetailActivty.class);
        assertEquals("Bid Id : 101", text(detail, R.id.tvBookingNo));
        assertEquals("Sea Breeze Hotel", text(detail, R.id.tvHotelName));
        assertEquals("2 Days", text(detail, R.id.tvTime));
        // The accepted bid's total is its price, 5000.
        assertEquals("5000", text(detail, R.id.tvTotal));
    }

    @Test
    public void bookingsOfEachKindShowUnderTheirTabWithTheirDetails() throws Exception {
        signIn("merchant@example.com", "secret123");
        NavigationActivity bookings = page(R.id.nav_bookings);
        TabLayout tabs = (TabLayout) bookings.findViewById(R.id.tab_layout);
        // Bookings are split into ongoing, completed and cancelled tabs.
        assertEquals(3, tabs.getTabCount());

        View ongoing = tab(bookings, OngoingBookingFregment.class);
        waitFor(() -> "Kiran Desai".equals(text(row(ongoing, R.id.listOngoing, 0), R.id.tvName)));
        assertEquals(1, ((RecyclerView) ongoing.findViewById(R.id.listOngoing)).getAdapter().getItemCount());
        OnGoingBookingDetailActivty now = details(bookings, row(ongoing, R.id.listOngoing, 0), OnGoingBookingDetailActivty.class);
        assertEquals("Booking Id : RMNT505", text(now, R.id.tvBookingNo));
        assertEquals("1826 Days", text(now, R.id.tvTime));
        // Cancel is offered for an ongoing booking and hidden for a completed one.
        assertEquals(View.VISIBLE, now.findViewById(R.id.tvcancel).getVisibility());

        // Selecting the tab makes the pager create that tab's fragment, which tab() then waits
        // for.
        tabs.getTabAt(1).select();
        View completed = tab(bookings, CompletedBookingFregment.class);
        waitFor(() -> "Rahul Menon".equals(text(row(completed, R.id.listOngoing, 0), R.id.tvName)));
        assertEquals(2, ((RecyclerView) completed.findViewById(R.id.listOngoing)).getAdapter().getItemCount());
        // A completed hourly booking shows its length of stay in hours.
        assertEquals("Stay 3 Hours", text(row(completed, R.id.listOngoing, 0), R.id.tvTimeToStay));
        CompleteBookingDetailActivty done = details(bookings, row(completed, R.id.listOngoing, 0), CompleteBookingDetailActivty.class);
        assertEquals("Sea Breeze Hotel", text(done, R.id.tvHotelName));
        assertEquals("3 Hours", text(done, R.id.tvTime));
        assertEquals(View.GONE, done.findViewById(R.id.tvcancel).getVisibility());

        tabs.getTabAt(2).select();
        View cancelled = tab(bookings, CancelledBookingFregment.class);
        waitFor(() -> "Sunil Bose".equals(text(row(cancelled, R.id.listOngoing, 0), R.id.tvName)));
        assertEquals("Plans changed", text(row(cancelled, R.id.listOngoing, 0), R.id.tvReason));
        CancelledBookingDetailActivty gone = details(bookings, row(cancelled, R.id.listOngoing, 0), CancelledBookingDetailActivty.class);
        assertEquals("Plans changed", text(gone, R.id.tvReason));
        assertEquals("6000", text(gone, R.id.tvTotal));
    }

    @Test
    public void withNoAnsweredBidsBothTabsSaySo() throws Exception {
        signIn("merchant@example.com", "secret123");
        NavigationActivity bids = page(R.id.nav_bids);
        View accepted = tab(bids, AcceptedBidsFregment.class);
        View declined = tab(bids, DeclineBidsFregment.class);
        // The two tabs load separately, so both empty texts are awaited.
        waitFor(() -> "No Accepted Bid".equals(text(accepted, R.id.emptyElement)) && "No Decline Bid".equals(text(declined, R.id.emptyElement)));
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.emptyElement).getVisibility());
        assertEquals("0", text(accepted, R.id.tvNumOfBids));
        assertEquals("0", text(declined, R.id.tvNumOfBids));
    }

    @Test
    public void theNextPageComesWhenTheLastRowOfAFullPageShows() throws Exception {
        // 16 declined copies (status "3") with distinct answer times, seconds 11 to 26. These are
        // the only declined bids, since the data has no answered ones.
        for (int i = 1; i <= 16; i++) {
            JsonObject bid = backend.find("bids", "bidHotelId", "1003").deepCopy();
            bid.addProperty("bidHotelId", String.valueOf(2000 + i));
            bid.addProperty("status", "3");
            bid.addProperty("answeredAt", "2026-01-01 10:00:" + (10 + i));
            backend.list("bids").add(bid);
        }
        signIn("merchant@example.com", "secret123");
        NavigationActivity bids = page(R.id.nav_bids);
        View declined = tab(bids, DeclineBidsFregment.class);
        RecyclerView list = (RecyclerView) declined.findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        // Showing row 14 of the first page of 15 loads the sixteenth bid, and the count label then
        // reads 16.
        list.scrollToPosition(14);
        waitFor(() -> list.getAdapter().getItemCount() == 16);
        assertEquals("16", text(declined, R.id.tvNumOfBids));
    }

    @Test
    public void aNextPageOfBookingsKeepsTheListWhereItWasAndADailyRowShowsNoHours() throws Exception {
        // Group i/15 picks each copy's dates and status: 0 for copies 0–14, 1 for 15–29, 2 for
        // 30–44. The three groups land in ongoing, completed and cancelled in turn, as the tab
        // loop expects.
        String[][] hourly = {{"2020-01-01", "2099-01-01", "1"}, {"2025-01-01", "2025-01-01", "1"}, {"2032-01-01", "2032-01-01", "2"}};
        for (int i = 0; i < 45; i++) {
            JsonObject booking = backend.find("bookings", "id", "504").deepCopy();
            booking.addProperty("id", String.valueOf(700 + i));
            booking.addProperty("checkIn", hourly[i / 15][0] + " 15:00:00");
            booking.addProperty("checkOut", hourly[i / 15][1] + " 18:00:00");
            booking.addProperty("status", hourly[i / 15][2]);
            backend.list("bookings").add(booking);
        }
        signIn("merchant@example.com", "secret123");
        NavigationActivity bookings = page(R.id.nav_bookings);
        List<Class<? extends Fragment>> tabs = Arrays.asList(OngoingBookingFregment.class, CompletedBookingFregment.class, CancelledBookingFregment.class);
        for (int t = 0; t < 3; t++) {
            ((TabLayout) bookings.findViewById(R.id.tab_layout)).getTabAt(t).select();
            RecyclerView list = (RecyclerView) tab(bookings, tabs.get(t)).findViewById(R.id.listOngoing);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
            list.scrollToPosition(14);
            // At least one more row has arrived from the next page.
            waitFor(() -> list.getAdapter().getItemCount() > 15);
            shadowOf(Looper.getMainLooper()).idle();
            // Row 14 is still laid out after the page is appended, so the list kept its place
            // rather than jumping back to the top.
            assertNotNull(list.getLayoutManager().findViewByPosition(14));
            int daily = list.getAdapter().getItemCount() - 1;
            list.scrollToPosition(daily);
            shadowOf(Looper.getMainLooper()).idle();
            // The last row is expected to be a daily booking, and it shows empty stay text.
            assertEquals("", text(list.getLayoutManager().findViewByPosition(daily), R.id.tvTimeToStay));
        }
    }

    @Test
    public void leavingBidsOrBookingsBeforeTheirListsFailDoesNotCrash() throws Exception {
        signIn("merchant@example.com", "secret123");
        // The backend is stopped after sign-in, so every list request of these pages fails.
        backend.stop();
        // Each pair opens one page and waits for its tab, switches to the other page, then
        // destroys the screen. Each order is tried once.
        int[][] shownThenLeft = {{R.id.nav_bookings, R.id.nav_bids}, {R.id.nav_bids, R.id.nav_bookings}};
        for (int[] pages : shownThenLeft) {
            ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
            select(screen.get(), pages[0]);
            // Waiting for the tab's fragment makes sure its request has gone out before the page
            // is left.
            tab(screen.get(), pages[0] == R.id.nav_bids ? DeclineBidsFregment.class : CompletedBookingFregment.class);
            select(screen.get(), pages[1]);
            screen.pause().stop().destroy();
            long end = System.currentTimeMillis() + 500;
            // Half a second lets the failed answers arrive after the fragments are gone; the test
            // passes if nothing throws.
            waitFor(() -> System.currentTimeMillis() > end);
        }
    }

    @Test
    public void aTokenTheBackendNoLongerKnowsSignsOut() throws Exception {
        signIn("merchant@example.com", "secret123");
        // The token comes from the user that sign-in stored.
        String token = ComplexPrefUtils.getUser(RuntimeEnvironment.getApplication()).getToken();
        NavigationActivity navigation = page(R.id.nav_home);
        // The backend forgets the token, so the bookings page's next request is refused.
        backend.signOut(token);
        select(navigation, R.id.nav_bookings);
        assertEquals(LoginActivity.class.getName(), waitForStart(navigation).getComponent().getClassName());
        // Beyond opening login, the screen also clears the stored user.
        assertNull(ComplexPrefUtils.getUser(navigation));
    }
}
