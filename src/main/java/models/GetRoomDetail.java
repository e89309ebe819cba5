package models;

import java.util.List;

/**
 * A room as /room/details answers it.
 */
public class GetRoomDetail {
    private String name;
    private String price;
    private String count;
    private String maxGuest;
    private String breakfast;
    private List<Images> images;
    private List<Aminities> aminities;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getMaxGuest() {
        return maxGuest;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public List<Images> getImages() {
        return images;
    }

    public List<Aminities> getAminities() {
        return aminities;
    }

    /** A kept photo: its key on the server, sent back to keep it, and the URL it is served at. */
    public static class Images {
        private String images;
        private String path;

        public String getImages() {
            return images;
        }

        public String getPath() {
            return path;
        }
    }

    public static class Aminities {
        private String id;

        public String getId() {
            return id;
        }
    }
}
