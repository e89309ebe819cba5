package models;

public class RoomDetail {
}
