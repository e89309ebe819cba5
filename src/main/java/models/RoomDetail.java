package models;

import java.util.List;

/**
 * The body of /rooms/create and /room/update: its fields are the JSON keys the room screens write.
 */
public class RoomDetail {
    private String id;
    private String hotelId;
    private String name;
    private String count;
    private String maxGuest;
    private String price;
    private String breakfast;
    private List<String> amenityIds;
    private List<String> images;
    private List<String> oldImages;
    private List<String> newImages;
}
