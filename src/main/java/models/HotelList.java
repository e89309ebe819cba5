package models;

public class HotelList {
}
