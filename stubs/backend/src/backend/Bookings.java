/*
 * Part of the backend stand-in (see Backend): the bookings customers make at a merchant's
 * properties (upcoming bookings of a property, a booking's details). Bookings come only from the
 * data file.
 *
 * A stored booking (data "bookings"); all values strings:
 *   id            shown "RMNT" id;  hotelId: a "properties" id;  bidId: the bid it came from (may be absent)
 *   customerName, roomName, roomCount, guests
 *   type          "1" daily (days), "2" hourly, "micro" (hours, e.g. "3 Hours")
 *   checkIn, checkOut "yyyy-MM-dd HH:mm:ss"; days (type "1" only), hours (type "2" only)
 *   bookingPrice  the price of one room (a day for type "1", the hours for type "2")
 *   total         what the customer pays;  commission: the app's part of total (the merchant earns
 *                 total - commission);  paid: "1" once that was paid to the merchant, else "0"
 *   status        "1" confirmed, "2" cancelled;  reason: why it was cancelled (status "2")
 *   createdAt     when it was booked
 * state(): "cancelled" (status "2"), else by the dates against now: "upcoming" before checkIn,
 * "ongoing" from checkIn until checkOut, "completed" from checkOut on.
 * answer() gives a booking as the app reads it: the stored keys plus hotelName and the nested
 * customer {name}, rooms {name, count} and hotel {name}. Lists come in pages of 15 (page()).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Bookings {

    static void routes(final Backend b) {
        b.route("GET", "/upcomingBooking", call -> {
            String hotelId = ownHotel(b, call, "hotelId").get("id").getAsString();
            List<JsonObject> upcoming = new ArrayList<>();
            for (JsonElement e : b.list("bookings")) {
                JsonObject booking = e.getAsJsonObject();
                if (booking.get("hotelId").getAsString().equals(hotelId) && state(booking).equals("upcoming")) {
                    upcoming.add(booking);
                }
            }
            upcoming.sort((x, y) -> x.get("checkIn").getAsString().compareTo(y.get("checkIn").getAsString()));
            JsonObject answer = new JsonObject();
            answer.add("bookings", page(b, upcoming, call.get("page")));
            return answer;
        });
        b.route("GET", "/booking/detail", call -> {
            JsonObject booking = b.find("bookings", "id", Backend.required(call, "bookingId"));
            if (booking == null || !owns(b, call, booking)) {
                throw Backend.refuse("bookingId", "The selected booking id is invalid.");
            }
            return answer(b, booking);
        });
    }

    public static String state(JsonObject booking) {
        if (booking.get("status").getAsString().equals("2")) {
            return "cancelled";
        }
        Date now = new Date();
        if (now.before(Bids.parse(booking.get("checkIn").getAsString()))) {
            return "upcoming";
        }
        return now.before(Bids.parse(booking.get("checkOut").getAsString())) ? "ongoing" : "completed";
    }

    /** The booking as the app reads it (see the top of this file). */
    public static JsonObject answer(Backend b, JsonObject booking) {
        JsonObject answer = booking.deepCopy();
        String hotelName = b.find("properties", "id", booking.get("hotelId").getAsString()).get("name").getAsString();
        answer.addProperty("hotelName", hotelName);
        answer.add("customer", named(booking.get("customerName").getAsString()));
        answer.add("rooms", named(booking.get("roomName").getAsString()));
        answer.getAsJsonObject("rooms").addProperty("count", booking.get("roomCount").getAsString());
        answer.add("hotel", named(hotelName));
        return answer;
    }

    /** Page N (from 1; absent is 1) of 15 answers. */
    public static JsonArray page(Backend b, List<JsonObject> all, String page) {
        int from = (page == null || page.isEmpty() ? 0 : Integer.parseInt(page) - 1) * Money.PAGE;
        JsonArray answer = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + Money.PAGE); i++) {
            answer.add(answer(b, all.get(i)));
        }
        return answer;
    }

    /** Whether a bid or booking is at a property of the signed-in merchant. */
    static boolean owns(Backend b, Backend.Call call, JsonObject item) {
        JsonObject hotel = b.find("properties", "id", item.get("hotelId").getAsString());
        return hotel != null && hotel.get("merchantId").getAsString().equals(call.merchant.get("id").getAsString());
    }

    /** The signed-in merchant's property whose id the field holds; refused otherwise. */
    static JsonObject ownHotel(Backend b, Backend.Call call, String field) {
        JsonObject hotel = b.find("properties", "id", Backend.required(call, field));
        if (hotel == null || !hotel.get("merchantId").getAsString().equals(call.merchant.get("id").getAsString())) {
            throw Backend.refuse(field, "The selected " + field.replaceAll("([A-Z])", " $1").toLowerCase() + " is invalid.");
        }
        return hotel;
    }

    private static JsonObject named(String name) {
        JsonObject named = new JsonObject();
        named.addProperty("name", name);
        return named;
    }
}
