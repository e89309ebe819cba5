/*
 * Part of the backend stand-in (see Backend): the merchant's notifications and bank details.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Money {

    static final int PAGE = 15;

    static void routes(final Backend b) {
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
