package models;

/**
 * A hotel type from /hotel-types; checked is the screens' own selection flag.
 */
public class HotelTypes {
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
