package helpers;

/**
 * The rules the forms check before sending.
 */
public class AppValidations {

    /** A password has at least 6 characters, as the server asks. */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }
}
