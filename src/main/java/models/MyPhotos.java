package models;

/**
 * One image of a property as /property/details gives it: image, the name sent back to keep it,
 * and path, its URL.
 */
public class MyPhotos {
    private String image;
    private String path;

    public String getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }
}
