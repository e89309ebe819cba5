/*
 * Pairs an int image reference with a text label for one navigation entry; the constructor sets
 * both, and either can be replaced later through its setter.
 */
package vaibhav;

public class BeanClassForNavigation {
    int imageview;
    String txt;
    public BeanClassForNavigation(int imageview, String txt) {
        this.imageview = imageview;
        this.txt = txt;
    }
    public int getImageview() {
        return imageview;
    }
    public void setImageview(int imageview) {
        this.imageview = imageview;
    }
    public String getTxt() {
        return txt;
    }
    public void setTxt(String txt) {
        this.txt = txt;
    }
}
