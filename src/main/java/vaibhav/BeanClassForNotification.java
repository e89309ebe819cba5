/*
 * Holds one notification's description, a clock image value and a time string; the constructor
 * sets all three together, and each can be replaced through its setter.
 */
package vaibhav;

public class BeanClassForNotification {
    private String description;

    /**
     * clock_img is a boxed Integer, so unlike a primitive int it can be null.
     */
    public BeanClassForNotification(String description, Integer clock_img, String time) {
        this.description = description;
        this.clock_img = clock_img;
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getClock_img() {
        return clock_img;
    }

    public void setClock_img(Integer clock_img) {
        this.clock_img = clock_img;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private Integer clock_img;
    private String time;
}
