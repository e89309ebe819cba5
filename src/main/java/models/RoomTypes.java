package models;

/**
 * An amenity (or room type) from the server; checked marks the user's choice on the screen.
 */
public class RoomTypes {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
