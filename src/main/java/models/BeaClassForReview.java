/*
 * Holds ten String values that are set together through the constructor and then read or replaced
 * one at a time through matching getter and setter pairs. Nothing is checked, so any value may be
 * null or empty.
 */
package models;

public class BeaClassForReview {

    /**
     * These fields are package-private, so other classes in the models package can read and write
     * them directly without going through the accessors.
     */
    String txt_ajay,txt_bookingno,txt_checkin,txt_chechout,txt_hotelsurya,txt_bookingdate,txt_date,txt_deluxroom,
    txt_booked,txt_1500;

    /**
     * Arguments are stored in the order given. Because all ten are String, swapping two arguments
     * still compiles but files each value under the other's field.
     */
    public BeaClassForReview(String txt_ajay, String txt_bookingno, String txt_checkin, String txt_chechout,
                             String txt_hotelsurya, String txt_bookingdate, String txt_date,
                             String txt_deluxroom, String txt_booked, String txt_1500) {
        this.txt_ajay = txt_ajay;
        this.txt_bookingno = txt_bookingno;
        this.txt_checkin = txt_checkin;
        this.txt_chechout = txt_chechout;
        this.txt_hotelsurya = txt_hotelsurya;
        this.txt_bookingdate = txt_bookingdate;
        this.txt_date = txt_date;
        this.txt_deluxroom = txt_deluxroom;
        this.txt_booked = txt_booked;
        this.txt_1500 = txt_1500;
    }

    public String getTxt_ajay() {
        return txt_ajay;
    }

    public void setTxt_ajay(String txt_ajay) {
        this.txt_ajay = txt_ajay;
    }

    public String getTxt_bookingno() {
        return txt_bookingno;
    }

    public void setTxt_bookingno(String txt_bookingno) {
        this.txt_bookingno = txt_bookingno;
    }

    public String getTxt_checkin() {
        return txt_checkin;
    }

    public void setTxt_checkin(String txt_checkin) {
        this.txt_checkin = txt_checkin;
    }

    /**
     * The accessor keeps the field's spelling, chechout, so callers must use that exact name.
     */
    public String getTxt_chechout() {
        return txt_chechout;
    }

    public void setTxt_chechout(String txt_chechout) {
        this.txt_chechout = txt_chechout;
    }

    public String getTxt_hotelsurya() {
        return txt_hotelsurya;
    }

    public void setTxt_hotelsurya(String txt_hotelsurya) {
        this.txt_hotelsurya = txt_hotelsurya;
    }

    public String getTxt_bookingdate() {
        return txt_bookingdate;
    }

    public void setTxt_bookingdate(String txt_bookingdate) {
        this.txt_bookingdate = txt_bookingdate;
    }

    public String getTxt_date() {
        return txt_date;
    }

    public void setTxt_date(String txt_date) {
        this.txt_date = txt_date;
    }

    public String getTxt_deluxroom() {
        return txt_deluxroom;
    }

    public void setTxt_deluxroom(String txt_deluxroom) {
        this.txt_deluxroom = txt_deluxroom;
    }

    public String getTxt_booked() {
        return txt_booked;
    }

    public void setTxt_booked(String txt_booked) {
        this.txt_booked = txt_booked;
    }

    public String getTxt_1500() {
        return txt_1500;
    }

    public void setTxt_1500(String txt_1500) {
        this.txt_1500 = txt_1500;
    }
}
