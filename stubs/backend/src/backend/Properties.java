/*
 * Part of the backend stand-in (see Backend): the merchants' properties, their online switch,
 * quick stop and licence.
 *
 * A stored property (data "properties") holds, all as strings unless said:
 *   id, merchantId (the owner's id), homestay ("0" hotel, "1" homestay), name, contact, address,
 *   cityId (an id of "cities"), pincode, description, policy, checkIn, checkOut ("HH:mm"),
 *   micro, regular ("0"/"1"), stars, lat, lng, hotelTypeIds (array of "hotelTypes" ids),
 *   images (array of image URLs), type ("1" active, "0" quick stop),
 *   license ("true" once a licence is uploaded, else "false"), licenseImage (its URL, or absent).
 * The merchant's "online" ("1"/"0") is his properties' isOnline; /property-list adds isOnline and
 * the city's name (city) to each property it answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Properties {

    static void routes(final Backend b) {
        b.route("GET", "/property-list", call -> {
            JsonArray answer = new JsonArray();
            for (JsonElement e : b.list("properties")) {
                JsonObject property = e.getAsJsonObject();
                if (owns(call, property)) {
                    JsonObject hotel = property.deepCopy();
                    JsonObject city = b.find("cities", "id", property.has("cityId") ? property.get("cityId").getAsString() : "");
                    hotel.addProperty("city", city == null ? "" : city.get("name").getAsString());
                    hotel.addProperty("isOnline", call.merchant.get("online").getAsString());
                    answer.add(hotel);
                }
            }
            return answer;
        });
        b.route("GET", "/property/propertyOnlineStatusUpdate", call -> {
            String type = oneOrZero(call, "type");
            call.merchant.addProperty("online", type);
            return Backend.message(type.equals("1") ? "You are online: customers can see your properties."
                    : "You are offline: customers cannot see your properties.");
        });
        b.route("POST", "/property/propertyTypeUpdate", call -> {
            JsonObject property = own(b, call, "id");
            String type = oneOrZero(call, "type");
            property.addProperty("type", type);
            return Backend.message(type.equals("1") ? "Property is active." : "Property is on quick stop.");
        });
        b.route("POST", "/property/license/upload", call -> {
            JsonObject property = own(b, call, "hotelId");
            String image = Backend.required(call, "image");
            property.addProperty("licenseImage", b.keepImage(call, image));
            property.addProperty("license", "true");
            return Backend.message("Licence uploaded.");
        });
    }

    static boolean owns(Backend.Call call, JsonObject property) {
        return property.get("merchantId").getAsString().equals(call.merchant.get("id").getAsString());
    }

    /** The signed-in merchant's property whose id the field holds; refused otherwise. */
    static JsonObject own(Backend b, Backend.Call call, String field) {
        JsonObject property = b.find("properties", "id", Backend.required(call, field));
        if (property == null || !owns(call, property)) {
            throw Backend.refuse(field, "The selected " + field + " is invalid.");
        }
        return property;
    }

    private static String oneOrZero(Backend.Call call, String field) {
        String value = Backend.required(call, field);
        if (!value.equals("1") && !value.equals("0")) {
            throw Backend.refuse(field, "The selected " + field + " is invalid.");
        }
        return value;
    }
}
