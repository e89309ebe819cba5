/*
 * Part of the backend stand-in (see Backend): the merchant's earnings, notifications and bank
 * details.
 *
 * /earning: the completed bookings (Bookings.state) of one of the merchant's properties, those
 * checked in on or after "from" and checked out on or before "to" (dd-MM-yyyy; either may be
 * empty), newest first, 15 a page. The merchant earns total - commission of each; totalEarning
 * sums that over the range, monthEarning over those checked out this month, balance over those
 * not yet paid to the merchant (paid "0"). A row's createdAt is the booking's checkOut, when it
 * was earned.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class Money {

    static final int PAGE = 15;

    static void routes(final Backend b) {
        b.route("GET", "/earning", call -> {
            String hotelId = Bookings.ownHotel(b, call, "hotelId").get("id").getAsString();
            String from = day(call, "from");
            String to = day(call, "to");
            String month = new SimpleDateFormat("yyyy-MM").format(new Date());
            BigDecimal total = BigDecimal.ZERO;
            BigDecimal monthEarning = BigDecimal.ZERO;
            BigDecimal balance = BigDecimal.ZERO;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.list("bookings")) {
                JsonObject booking = e.getAsJsonObject();
                if (!booking.get("hotelId").getAsString().equals(hotelId) || !Bookings.state(booking).equals("completed")
                        || from != null && booking.get("checkIn").getAsString().compareTo(from) < 0
                        || to != null && booking.get("checkOut").getAsString().substring(0, 10).compareTo(to) > 0) {
                    continue;
                }
                BigDecimal earned = new BigDecimal(booking.get("total").getAsString())
                        .subtract(new BigDecimal(booking.get("commission").getAsString()));
                total = total.add(earned);
                if (booking.get("checkOut").getAsString().startsWith(month)) {
                    monthEarning = monthEarning.add(earned);
                }
                boolean paid = booking.get("paid").getAsString().equals("1");
                if (!paid) {
                    balance = balance.add(earned);
                }
                JsonObject row = new JsonObject();
                row.addProperty("bookingId", booking.get("id").getAsString());
                row.addProperty("type", booking.get("type").getAsString());
                row.addProperty("createdAt", booking.get("checkOut").getAsString());
                row.addProperty("commission", booking.get("commission").getAsString());
                row.addProperty("status", paid ? "Paid" : "Pending");
                row.addProperty("total", booking.get("total").getAsString());
                rows.add(row);
            }
            rows.sort((x, y) -> y.get("createdAt").getAsString().compareTo(x.get("createdAt").getAsString()));
            JsonObject details = new JsonObject();
            details.add("getEarningArrayList", page(rows, call));
            JsonObject answer = new JsonObject();
            answer.addProperty("monthEarning", monthEarning.toPlainString());
            answer.addProperty("totalEarning", total.toPlainString());
            answer.addProperty("balance", balance.toPlainString());
            answer.add("earningsDetail", details);
            return answer;
        });
        b.route("GET", "/notifications", call -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : b.list("notifications")) {
                if (e.getAsJsonObject().get("merchantId").getAsString().equals(call.merchant.get("id").getAsString())) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((x, y) -> y.get("date").getAsString().compareTo(x.get("date").getAsString()));
            JsonObject details = new JsonObject();
            details.add("notificationsArrayList", page(mine, call));
            JsonObject answer = new JsonObject();
            answer.add("notificationsDeatails", details);
            return answer;
        });
        b.route("GET", "/bank/detail", call -> {
            JsonObject answer = new JsonObject();
            answer.add("bankDeatails", b.find("bankDetails", "merchantId", call.merchant.get("id").getAsString()));
            return answer;
        });
        b.route("POST", "/bank/create", call -> {
            JsonObject bank = new JsonObject();
            for (String key : new String[] {"bankName", "accountNumber", "branchName", "ifscCode", "accountHolderName"}) {
                bank.addProperty(key, Backend.required(call, key));
            }
            String merchantId = call.merchant.get("id").getAsString();
            JsonObject old = b.find("bankDetails", "merchantId", merchantId);
            bank.addProperty("merchantId", merchantId);
            b.list("bankDetails").remove(old);
            b.list("bankDetails").add(bank);
            return Backend.message(old == null ? "Bank details added." : "Bank details updated.");
        });
    }

    /** The day a dd-MM-yyyy field names, as yyyy-MM-dd; null when the field is empty. */
    static String day(Backend.Call call, String field) {
        String value = call.get(field);
        if (value == null || value.isEmpty()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        format.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(format.parse(value));
        } catch (ParseException e) {
            throw Backend.refuse(field, "The " + field + " does not match the format dd-mm-yyyy.");
        }
    }

    /** The page of a list that the call's "page" (from 1) asks for, PAGE rows a page. */
    static JsonArray page(List<JsonObject> rows, Backend.Call call) {
        int page = call.get("page") == null ? 1 : Integer.parseInt(call.get("page"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i >= 0 && i < rows.size() && i < page * PAGE; i++) {
            out.add(rows.get(i));
        }
        return out;
    }
}
