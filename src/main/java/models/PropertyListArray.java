package models;

public class PropertyListArray {
}
