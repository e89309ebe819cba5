/*
 * Robolectric tests of signing in, the stored session and the forgot and reset-password path, run
 * against the backend from BackendTest. Success is judged by the activity started next and by the
 * user stored through ComplexPrefUtils. Failure is judged by the server's message shown as a toast
 * and by no user being stored.
 */
package com.garvador.one.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import Globals.ComplexPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends BackendTest {

    @Test
    public void signInReachesTheNavigationScreen() throws Exception {
        Intent next = signIn("merchant@example.com", "secret123");
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
        // The LoginActivity here is only built, not set up, so that it can serve as a Context for
        // reading the stored user and its token.
        assertNotNull(ComplexPrefUtils.getUser(Robolectric.buildActivity(LoginActivity.class).get()).getToken());
        NavigationActivity navigation = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        assertNotNull(navigation.getSupportActionBar());
    }

    @Test
    public void aStoredMerchantGoesStraightToNavigation() throws Exception {
        signIn("merchant@example.com", "secret123");
        // A user is already stored by signIn, so a fresh LoginActivity forwards to
        // NavigationActivity during setup without any input.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(NavigationActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotAndResetThenSignInWithTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "merchant@example.com");
        click(login, R.id.tvForgotPassword);
        Intent reset = waitForStart(login);
        // The email typed on the login screen reaches the reset screen as the StrEmail extra.
        assertEquals("merchant@example.com", reset.getStringExtra("StrEmail"));

        ResetForgotPasswordActivity screen = Robolectric.buildActivity(ResetForgotPasswordActivity.class, reset).setup().get();
        // The code typed is the merchant's resetToken as stored on the backend after the forgot
        // request.
        type(screen, R.id.etotp, backend.find("merchants", "email", "merchant@example.com").get("resetToken").getAsString());
        type(screen, R.id.etPassword, "newSecret1");
        click(screen, R.id.reset);
        assertEquals(LoginActivity.class.getName(), waitForStart(screen).getComponent().getClassName());

        // After the reset the screen returns to LoginActivity, and signing in with the new
        // password succeeds.
        assertEquals(NavigationActivity.class.getName(), signIn("merchant@example.com", "newSecret1").getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, "merchant@example.com");
        type(login, R.id.etPassword, "wrong");
        click(login, R.id.tvSignIn);
        waitFor(() -> "These credentials do not match our records.".equals(ShadowToast.getTextOfLatestToast()));
        // The toast carries the server's own wording, and a failed sign-in leaves no stored user.
        assertNull(ComplexPrefUtils.getUser(login));
    }

    @Test
    public void aWrongResetTokenShowsTheServersMessage() throws Exception {
        // The reset screen is built straight from an intent carrying only the email extra, and the
        // code typed is one the backend refuses.
        Intent reset = new Intent().putExtra("StrEmail", "merchant@example.com");
        ResetForgotPasswordActivity screen = Robolectric.buildActivity(ResetForgotPasswordActivity.class, reset).setup().get();
        type(screen, R.id.etotp, "000000");
        type(screen, R.id.etPassword, "newSecret1");
        click(screen, R.id.reset);
        waitFor(() -> "This password reset token is invalid.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
