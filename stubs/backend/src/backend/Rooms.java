/*
 * Part of the backend stand-in (see Backend): the rooms of the merchants' properties, and the
 * amenities (from the data file) they can have.
 *
 * A stored room (data "rooms") holds, all as strings unless said:
 *   id, hotelId (an id of "properties"), name, count, maxGuest, price, breakfast ("1"/"0"),
 *   images (array of {images: the photo's key, path: the URL it is served at}),
 *   aminities (array of the chosen "amenities", {id, name}).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Rooms {

    static void routes(final Backend b) {
        b.route("GET", "/amenities", call -> b.list("amenities"));
        b.route("GET", "/room-list", call -> {
            String hotelId = Properties.own(b, call, "hotelId").get("id").getAsString();
            JsonArray answer = new JsonArray();
            for (JsonElement e : b.list("rooms")) {
                if (e.getAsJsonObject().get("hotelId").getAsString().equals(hotelId)) {
                    answer.add(e);
                }
            }
            return answer;
        });
        b.route("GET", "/room/details", call -> room(b, call));
        b.route("POST", "/rooms/create", call -> {
            JsonObject room = new JsonObject();
            room.addProperty("id", b.nextId("rooms"));
            room.add("images", new JsonArray());
            fill(b, call, room);
            keep(b, call, room, "images");
            b.list("rooms").add(room);
            return Backend.message("Room added.");
        });
        b.route("POST", "/room/update", call -> {
            JsonObject room = room(b, call);
            JsonObject edited = room.deepCopy();
            fill(b, call, edited);
            JsonArray kept = new JsonArray();
            JsonArray oldImages = array(call, "oldImages");
            for (JsonElement image : room.getAsJsonArray("images")) {
                if (oldImages.contains(image.getAsJsonObject().get("images"))) {
                    kept.add(image);
                }
            }
            edited.add("images", kept);
            keep(b, call, edited, "newImages");
            for (Map.Entry<String, JsonElement> e : edited.entrySet()) {
                room.add(e.getKey(), e.getValue());
            }
            return Backend.message("Room updated.");
        });
    }

    /** The signed-in merchant's room whose id the call holds; refused otherwise. */
    private static JsonObject room(Backend b, Backend.Call call) {
        fields(call);
        JsonObject room = b.find("rooms", "id", Backend.required(call, "id"));
        JsonObject property = room == null ? null : b.find("properties", "id", room.get("hotelId").getAsString());
        if (property == null || !Properties.owns(call, property)) {
            throw Backend.refuse("id", "The selected id is invalid.");
        }
        return room;
    }

    /** Checks the room's fields and sets them, with the chosen amenities. */
    private static void fill(Backend b, Backend.Call call, JsonObject room) {
        fields(call);
        room.addProperty("hotelId", Properties.own(b, call, "hotelId").get("id").getAsString());
        for (String field : new String[] {"name", "price", "count", "maxGuest", "breakfast"}) {
            room.addProperty(field, Backend.required(call, field));
        }
        JsonArray aminities = new JsonArray();
        for (JsonElement id : array(call, "amenityIds")) {
            JsonObject amenity = b.find("amenities", "id", id.getAsString());
            if (amenity == null) {
                throw Backend.refuse("amenityIds", "The selected amenity ids is invalid.");
            }
            aminities.add(amenity);
        }
        room.add("aminities", aminities);
    }

    /** Keeps the Base64 photos of the call's array and adds them to the room's images. */
    private static void keep(Backend b, Backend.Call call, JsonObject room, String name) {
        JsonArray images = room.getAsJsonArray("images");
        for (JsonElement base64 : array(call, name)) {
            String path = b.keepImage(call, base64.getAsString());
            JsonObject image = new JsonObject();
            image.addProperty("images", path.substring(path.lastIndexOf('/') + 1));
            image.addProperty("path", path);
            images.add(image);
        }
    }

    private static JsonArray array(Backend.Call call, String name) {
        return call.body != null && call.body.has(name) && call.body.get(name).isJsonArray()
                ? call.body.getAsJsonArray(name) : new JsonArray();
    }

    /** Puts the plain values of the JSON body among the call's fields. */
    private static void fields(Backend.Call call) {
        if (call.body != null) {
            for (Map.Entry<String, JsonElement> e : call.body.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    call.fields.put(e.getKey(), e.getValue().getAsString());
                }
            }
        }
    }
}
