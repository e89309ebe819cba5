/*
 * Part of the backend stand-in (see Backend): the bids customers make on a merchant's properties,
 * and the merchant's answers to them (new bids, a bid's details, accept, decline, a new offer).
 * Bids come only from the data file.
 *
 * A stored bid (data "bids") is one customer's bid as sent to one property; all values strings:
 *   id          the customer's bid number ("Bid Id : " id; the accepted-bid detail takes it)
 *   bidHotelId  this property's copy of the bid (/bid/detail and /bid/update take it)
 *   hotelId     a "properties" id; customerName; roomType (the room asked for)
 *   type        "1" daily (checkIn to checkOut, days), "2" hourly, "micro" (hours, e.g. "3 Hours")
 *   checkIn, checkOut "yyyy-MM-dd HH:mm:ss"; days (type "1" only), hours (type "2" only)
 *   guests, roomCount
 *   budget      the customer's price for one room (a day for type "1", the hours for type "2")
 *   offer       the merchant's new price for one room, once sent (else absent)
 *   status      "1" new, "2" accepted, "3" declined, "4" new offer sent (awaiting the customer)
 *   expiresAt   "yyyy-MM-dd HH:mm:ss", when the bid is flushed; the data file may give instead
 *               remainingBidFlushSeconds, seconds from the backend's start
 *   answeredAt  when the merchant last answered it
 * answer() gives a bid as the app reads it: the stored keys plus budget = the offer once sent,
 * bookingPrice (the same), total = bookingPrice x roomCount x days (x 1 for type "2"),
 * roomName (= roomType), hotelName and remainingBidFlushSeconds (0 once past).
 * The new list of a property holds its bids in status "1" or "4" that have not expired.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Bids {

    static void routes(final Backend b) {
        for (JsonElement e : b.list("bids")) {
            JsonObject bid = e.getAsJsonObject();
            if (!bid.has("expiresAt")) {
                long seconds = bid.get("remainingBidFlushSeconds").getAsLong();
                bid.addProperty("expiresAt", date(new Date(System.currentTimeMillis() + seconds * 1000)));
                bid.remove("remainingBidFlushSeconds");
            }
        }
        b.route("GET", "/bid/new-bidList", call -> {
            JsonObject hotel = Bookings.ownHotel(b, call, "hotelId");
            JsonArray bids = new JsonArray();
            for (JsonElement e : b.list("bids")) {
                JsonObject bid = e.getAsJsonObject();
                if (bid.get("hotelId").getAsString().equals(hotel.get("id").getAsString()) && open(bid)) {
                    bids.add(answer(b, bid));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("bids", bids);
            return answer;
        });
        b.route("GET", "/bid/detail", call -> answer(b, ownBid(b, call)));
        b.route("POST", "/bid/update", call -> {
            JsonObject bid = ownBid(b, call);
            String status = Backend.required(call, "status");
            if (!status.equals("2") && !status.equals("3") && !status.equals("4")) {
                throw Backend.refuse("status", "The selected status is invalid.");
            }
            if (!open(bid)) {
                throw Backend.refuse("bidHotelId", "This bid is no longer open.");
            }
            if (status.equals("4")) {
                String offer = Backend.required(call, "offer").trim();
                if (!offer.matches("\\d+(\\.\\d+)?")) {
                    throw Backend.refuse("offer", "The offer must be a number.");
                }
                bid.addProperty("offer", offer);
            }
            bid.addProperty("status", status);
            bid.addProperty("answeredAt", date(new Date()));
            return Backend.message(status.equals("2") ? "Bid accepted." : status.equals("3") ? "Bid declined."
                    : "Your offer has been sent to the customer.");
        });
    }

    /** A bid the merchant may still answer: new or offered, and not yet flushed. */
    static boolean open(JsonObject bid) {
        String status = bid.get("status").getAsString();
        return (status.equals("1") || status.equals("4")) && remainingSeconds(bid) > 0;
    }

    static long remainingSeconds(JsonObject bid) {
        return Math.max(0, (parse(bid.get("expiresAt").getAsString()).getTime() - System.currentTimeMillis()) / 1000);
    }

    /** The price of one room the bid stands at: the merchant's offer once sent, else the budget. */
    public static String price(JsonObject bid) {
        return (bid.has("offer") ? bid.get("offer") : bid.get("budget")).getAsString();
    }

    public static String total(JsonObject bid) {
        int days = bid.get("type").getAsString().equals("1") ? bid.get("days").getAsInt() : 1;
        return String.valueOf(Math.round(Double.parseDouble(price(bid)) * bid.get("roomCount").getAsInt() * days));
    }

    /** The bid as the app reads it (see the top of this file). */
    public static JsonObject answer(Backend b, JsonObject bid) {
        JsonObject answer = bid.deepCopy();
        answer.addProperty("budget", price(bid));
        answer.addProperty("bookingPrice", price(bid));
        answer.addProperty("total", total(bid));
        answer.addProperty("roomName", bid.get("roomType").getAsString());
        answer.addProperty("hotelName", b.find("properties", "id", bid.get("hotelId").getAsString()).get("name").getAsString());
        answer.addProperty("remainingBidFlushSeconds", String.valueOf(remainingSeconds(bid)));
        return answer;
    }

    private static JsonObject ownBid(Backend b, Backend.Call call) {
        JsonObject bid = b.find("bids", "bidHotelId", Backend.required(call, "bidHotelId"));
        if (bid == null || !Bookings.owns(b, call, bid)) {
            throw Backend.refuse("bidHotelId", "The selected bid hotel id is invalid.");
        }
        return bid;
    }

    public static String date(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static Date parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
