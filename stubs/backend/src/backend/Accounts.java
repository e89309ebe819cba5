/*
 * Part of the backend stand-in (see Backend): the merchants' accounts: sign in, reset, profile,
 * password change and log out.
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
            // The stub only prints the reset token to standard output and sends no mail, though
            // its answer says the token was e-mailed.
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
        b.route("GET", "/profile/details", call -> {
            JsonObject profile = new JsonObject();
            for (String key : new String[] {"name", "email", "mobile"}) {
                profile.add(key, call.merchant.get(key));
            }
            return profile;
        });
        b.route("POST", "/profile/update", call -> {
            String name = Backend.required(call, "name");
            String email = Backend.required(call, "email");
            String mobile = Backend.required(call, "mobile");
            JsonObject other = b.find("merchants", "email", email);
            if (other != null && other != call.merchant) {
                throw Backend.refuse("email", "The email has already been taken.");
            }
            call.merchant.addProperty("name", name);
            call.merchant.addProperty("email", email);
            call.merchant.addProperty("mobile", mobile);
            return Backend.message("Your profile has been updated.");
        });
        b.route("POST", "/change-password", call -> {
            String oldPassword = Backend.required(call, "oldPassword");
            String newPassword = Backend.required(call, "newPassword");
            if (!call.merchant.get("password").getAsString().equals(oldPassword)) {
                throw Backend.refuse("oldPassword", "The old password is incorrect.");
            }
            if (newPassword.length() < 6) {
                throw Backend.refuse("newPassword", "The new password must be at least 6 characters.");
            }
            call.merchant.addProperty("password", newPassword);
            return Backend.message("Your password has been changed.");
        });
        b.route("GET", "/logout", call -> {
            b.signOut(call.get("token"));
            return Backend.message("You have been logged out.");
        });
    }
}
