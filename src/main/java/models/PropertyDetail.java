package models;

public class PropertyDetail {
}
