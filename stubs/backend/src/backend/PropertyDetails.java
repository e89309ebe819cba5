/*
 * Part of the backend stand-in (see Backend): the cities and hotel types (from the data file), and
 * a merchant's property as the add and edit screens send and show it. Properties are stored in the
 * shape Properties.java describes, so that /property-list lists them; a stored image is its URL.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class PropertyDetails {
    private static final String[] FIELDS = {"homestay", "name", "contact", "address", "cityId", "pincode",
            "description", "policy", "checkIn", "checkOut", "micro", "regular", "lat", "lng"};

    static void routes(final Backend b) {
        b.route("GET", "/cities", call -> b.list("cities"));
        b.route("GET", "/hotel-types", call -> b.list("hotelTypes"));
        b.route("POST", "/property/create", call -> {
            JsonObject property = new JsonObject();
            property.addProperty("id", b.nextId("properties"));
            property.addProperty("merchantId", call.merchant.get("id").getAsString());
            take(b, call, property);
            JsonArray images = new JsonArray();
            for (JsonElement image : array(call, "images")) {
                images.add(b.keepImage(call, image.getAsString()));
            }
            property.add("images", images);
            property.addProperty("type", "1");
            property.addProperty("license", "false");
            b.list("properties").add(property);
            JsonObject answer = Backend.message("Property added.");
            answer.addProperty("hotelId", property.get("id").getAsString());
            return answer;
        });
        b.route("GET", "/property/details", call -> {
            JsonObject property = own(b, call, call.get("id"));
            JsonObject answer = property.deepCopy();
            answer.add("star", property.get("stars"));
            for (String time : new String[]{"checkIn", "checkOut"}) {
                String hhmm = property.get(time).getAsString();
                answer.addProperty(time + "Time", hhmm + ":00");
                answer.addProperty(time, shown(hhmm));
            }
            JsonArray images = new JsonArray();
            for (JsonElement url : property.getAsJsonArray("images")) {
                JsonObject image = new JsonObject();
                image.add("image", url);
                image.add("path", url);
                images.add(image);
            }
            answer.add("images", images);
            JsonArray types = new JsonArray();
            for (JsonElement id : property.getAsJsonArray("hotelTypeIds")) {
                JsonObject type = new JsonObject();
                type.add("id", id);
                types.add(type);
            }
            answer.add("hotelTypeIds", types);
            return answer;
        });
        b.route("POST", "/property/update", call -> {
            JsonObject property = own(b, call, call.body == null || !call.body.has("id") ? null : call.body.get("id").getAsString());
            take(b, call, property);
            JsonArray images = new JsonArray();
            for (JsonElement image : array(call, "oldImages")) {
                if (property.getAsJsonArray("images").contains(image)) {
                    images.add(image);
                }
            }
            for (JsonElement image : array(call, "newImages")) {
                images.add(b.keepImage(call, image.getAsString()));
            }
            property.add("images", images);
            return Backend.message("Property updated.");
        });
    }

    /** Copies the sent fields into the property, refusing the call when one is missing. */
    private static void take(Backend b, Backend.Call call, JsonObject property) {
        for (String field : FIELDS) {
            property.addProperty(field, required(call, field));
        }
        if (b.find("cities", "id", property.get("cityId").getAsString()) == null) {
            throw Backend.refuse("cityId", "The selected city id is invalid.");
        }
        for (String time : new String[]{"checkIn", "checkOut"}) {
            if (!property.get(time).getAsString().matches("([01][0-9]|2[0-3]):[0-5][0-9]")) {
                throw Backend.refuse(time, "The " + time.replaceAll("([A-Z])", " $1").toLowerCase() + " does not match the format H:i.");
            }
        }
        property.addProperty("stars", property.get("homestay").getAsString().equals("0") ? required(call, "stars") : "");
        JsonArray types = array(call, "hotelTypeIds");
        if (types.size() == 0) {
            throw Backend.refuse("hotelTypeIds", "The hotel type ids field is required.");
        }
        property.add("hotelTypeIds", types);
    }

    private static String required(Backend.Call call, String field) {
        JsonElement value = call.body == null ? null : call.body.get(field);
        if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
            throw Backend.refuse(field, "The " + field.replaceAll("([A-Z])", " $1").toLowerCase() + " field is required.");
        }
        return value.getAsString().trim();
    }

    private static JsonArray array(Backend.Call call, String field) {
        JsonElement value = call.body == null ? null : call.body.get(field);
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
    }

    private static JsonObject own(Backend b, Backend.Call call, String id) {
        JsonObject property = id == null ? null : b.find("properties", "id", id);
        if (property == null || !property.get("merchantId").getAsString().equals(call.merchant.get("id").getAsString())) {
            throw Backend.refuse("id", "The selected id is invalid.");
        }
        return property;
    }

    /** "14:05" as the screens show it: "2:05 PM". */
    private static String shown(String hhmm) {
        try {
            return new SimpleDateFormat("h:mm a", Locale.US).format(new SimpleDateFormat("HH:mm", Locale.US).parse(hhmm));
        } catch (ParseException e) {
            return hhmm;
        }
    }
}
