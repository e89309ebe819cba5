/*
 * Part of the backend stand-in (see Backend): what became of the merchant's bids and bookings (the
 * bids it accepted or declined, see Bids; its ongoing, completed and cancelled bookings, by
 * Bookings.state()), page by page, and their details.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class History {

    static void routes(final Backend b) {
        b.route("GET", "/bids", call -> {
            String accepted = Backend.required(call, "accepted");
            if (!accepted.equals("1") && !accepted.equals("0")) {
                throw Backend.refuse("accepted", "The selected accepted is invalid.");
            }
            List<JsonObject> bids = answered(b, call, accepted.equals("1") ? "2" : "3");
            String p = call.get("page");
            int from = (p == null || p.isEmpty() ? 0 : Integer.parseInt(p) - 1) * Money.PAGE;
            JsonArray page = new JsonArray();
            for (int i = Math.max(0, from); i < Math.min(bids.size(), from + Money.PAGE); i++) {
                page.add(Bids.answer(b, bids.get(i)));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("total", String.valueOf(bids.size()));
            answer.add("bids", page);
            return answer;
        });
        b.route("GET", "/bids/totalDeclinedBidCount", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("count", String.valueOf(answered(b, call, "3").size()));
            return answer;
        });
        b.route("GET", "/bids/acceptedBidDetail", call -> {
            String id = Backend.required(call, "bidId");
            for (JsonObject bid : answered(b, call, "2")) {
                if (bid.get("id").getAsString().equals(id)) {
                    return Bids.answer(b, bid);
                }
            }
            throw Backend.refuse("bidId", "The selected bid id is invalid.");
        });
        bookings(b, "ongoing", "/booking/ongoingBooking", "/booking/ongoingBookingDetail");
        bookings(b, "completed", "/booking/completeBooking", "/booking/completedBookingDetail");
        bookings(b, "cancelled", "/booking/cancelledBooking", "/booking/cancelledBookingDetail");
    }

    /** The merchant's bids in the status, the last answered first. */
    private static List<JsonObject> answered(Backend b, Backend.Call call, String status) {
        List<JsonObject> bids = new ArrayList<>();
        for (JsonElement e : b.list("bids")) {
            JsonObject bid = e.getAsJsonObject();
            if (bid.get("status").getAsString().equals(status) && Bookings.owns(b, call, bid)) {
                bids.add(bid);
            }
        }
        bids.sort(Comparator.comparing((JsonObject bid) -> bid.has("answeredAt") ? bid.get("answeredAt").getAsString() : "").reversed());
        return bids;
    }

    /** The list of the merchant's bookings in a state (ongoing first to arrive, others latest first), and one's detail. */
    private static void bookings(final Backend b, final String state, String list, String detail) {
        b.route("GET", list, call -> {
            List<JsonObject> bookings = new ArrayList<>();
            for (JsonElement e : b.list("bookings")) {
                JsonObject booking = e.getAsJsonObject();
                if (Bookings.state(booking).equals(state) && Bookings.owns(b, call, booking)) {
                    bookings.add(booking);
                }
            }
            Comparator<JsonObject> byCheckIn = Comparator.comparing(booking -> booking.get("checkIn").getAsString());
            bookings.sort(state.equals("ongoing") ? byCheckIn : byCheckIn.reversed());
            JsonObject answer = new JsonObject();
            answer.add("bookings", Bookings.page(b, bookings, call.get("page")));
            return answer;
        });
        b.route("GET", detail, call -> {
            JsonObject booking = b.find("bookings", "id", Backend.required(call, "bookingId"));
            if (booking == null || !Bookings.owns(b, call, booking) || !Bookings.state(booking).equals(state)) {
                throw Backend.refuse("bookingId", "The selected booking id is invalid.");
            }
            return Bookings.answer(b, booking);
        });
    }
}
