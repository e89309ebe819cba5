/*
 * Part of the backend stand-in (see Backend): the merchants' accounts.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Random;

class Accounts {

    static void routes(final Backend b) {
        b.openRoute("POST", "/login", call -> {
            String email = Backend.required(call, "email");
            String password = Backend.required(call, "password");
            Backend.required(call, "deviceToken");
            JsonObject merchant = b.find("merchants", "email", email);
            if (merchant == null || !merchant.get("password").getAsString().equals(password)) {
                throw Backend.refuse("email", "These credentials do not match our records.");
            }
            merchant.addProperty("deviceToken", call.get("deviceToken"));
            JsonObject user = merchant.deepCopy();
            user.remove("password");
            user.remove("resetToken");
            user.addProperty("token", b.signIn(merchant));
            return user;
        });
        b.openRoute("POST", "/forgot-password", call -> {
            JsonObject merchant = b.find("merchants", "email", Backend.required(call, "username"));
            if (merchant == null) {
                throw Backend.refuse("username", "We can't find a user with that e-mail address.");
            }
            String resetToken = String.valueOf(100000 + new Random().nextInt(900000));
            merchant.addProperty("resetToken", resetToken);
            System.out.println("backend: mail to " + merchant.get("email").getAsString() + ": your reset token is " + resetToken);
            return Backend.message("We have e-mailed your password reset token.");
        });
        b.openRoute("POST", "/reset-password", call -> {
            JsonObject merchant = b.find("merchants", "email", Backend.required(call, "username"));
            String resetToken = Backend.required(call, "resetToken");
            String password = Backend.required(call, "password");
            if (merchant == null || !merchant.has("resetToken") || !merchant.get("resetToken").getAsString().equals(resetToken)) {
                throw Backend.refuse("resetToken", "This password reset token is invalid.");
            }
            if (password.length() < 6) {
                throw Backend.refuse("password", "The password must be at least 6 characters.");
            }
            merchant.addProperty("password", password);
            merchant.remove("resetToken");
            return Backend.message("Your password has been reset.");
        });
    }
}
