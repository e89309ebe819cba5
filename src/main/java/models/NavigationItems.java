/*
 * Holds one name, set through the constructor or the setter. The empty constructor leaves it null.
 */
package models;

public class NavigationItems {
    private  String name;

    public NavigationItems(String name){
        this.name=name;
    }

    public NavigationItems(){}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
