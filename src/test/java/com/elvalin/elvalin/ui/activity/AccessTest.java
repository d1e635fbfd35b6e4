/*
 * Drives the sign-in, PIN lock, PIN setup, forgotten PIN, OTP and password screens through
 * Robolectric against the fake server from ServerTestBase. Each test first trips the form's local
 * checks, which leave the server record untouched. It then lets one request fail and one succeed.
 * After each step it checks the toast or field error, the stored prefs, the server's user record
 * and which activity was started. A failed request must leave the stored user id and PIN unchanged
 * and start nothing, and the same button must still work on the next click.
 */
package com.elvalin.elvalin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elvalin.elvalin.ElvalinApplication;
import com.elvalin.elvalin.R;
import com.elvalin.elvalin.ServerTestBase;
import com.elvalin.elvalin.localstorage.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Signing in, the PIN lock and its PIN screens, the OTP check and the password screens. */
public class AccessTest extends ServerTestBase {

    /**
     * Shared app preferences, read after clicks to see whether the user id and PIN were written or
     * left as they were.
     */
    private final Prefs prefs = ElvalinApplication.getSharedPrefs();

    @Test
    public void signInChecksTheFormThenStoresUserAndPin() {
        // setupActivity runs create, start and resume, so the button listeners are attached before
        // the first click.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty, the email check fails first and no request is made.
        click(login, R.id.btn_login);
        assertEquals("Enter Email", error(login, R.id.et_email));
        // An address whose domain has no dot part passes the empty check but fails the format
        // check, so the two checks run in that order.
        type(login, R.id.et_email, "ann.lee@example");
        click(login, R.id.btn_login);
        assertEquals("Enter valid Email", error(login, R.id.et_email));

        type(login, R.id.et_email, "ann.lee@example.com");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        // A wrong password gets a server refusal, shown as a toast, and the stored user id stays
        // the empty string.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getUserId());

        type(login, R.id.et_password, "sunrise42");
        click(login, R.id.btn_login);
        // Only a successful sign-in stores both the user id and the PIN from the server record,
        // and it then opens the PIN lock rather than the home screen.
        assertEquals(ANN, prefs.getUserId());
        assertEquals("2468", prefs.getPin());
        started(login, PinlockActivity.class);
    }

    @Test
    public void pinLockOpensHomeOnlyForTheStoredPin() {
        // Before any signIn stores a PIN, the lock screen sends the user on to set one instead of
        // asking for it.
        PinlockActivity noPin = Robolectric.setupActivity(PinlockActivity.class);
        started(noPin, EnterPinActivity.class);

        // The stored PIN keeps its leading zeros, so typing "42" below is refused even though it
        // has the same numeric value: the comparison is on the text.
        signIn(ANN, "0042");
        PinlockActivity lock = Robolectric.setupActivity(PinlockActivity.class);
        type(lock, R.id.et_pin, "42");
        click(lock, R.id.btn_unlock);
        assertEquals("Wrong PIN", error(lock, R.id.et_pin));
        // A wrong PIN starts no activity, while the forgot link still works from the same screen.
        assertNull(shadowOf(lock).getNextStartedActivity());
        click(lock, R.id.tv_forgot_pin);
        started(lock, ForgotChangePinActivity.class);

        type(lock, R.id.et_pin, "0042");
        click(lock, R.id.btn_unlock);
        started(lock, HomeActivity.class);
    }

    @Test
    public void settingAPinChecksItThenSavesItOnTheServer() throws Exception {
        // The user is signed in with an empty PIN, so the server's securitypin field starts empty.
        signIn(BEN, "");
        EnterPinActivity pin = Robolectric.setupActivity(EnterPinActivity.class);
        click(pin, R.id.btn_pin);
        // The checks run in order: empty, then length (3 digits fail the 4-digit rule), then
        // whether the confirmation matches.
        assertEquals("Enter pin", error(pin, R.id.rt_pin));
        type(pin, R.id.rt_pin, "123");
        click(pin, R.id.btn_pin);
        assertEquals("Please enter 4 digit number", error(pin, R.id.rt_pin));
        type(pin, R.id.rt_pin, "1357");
        type(pin, R.id.rt_confirm_pin, "1358");
        click(pin, R.id.btn_pin);
        assertEquals("pin does not match", error(pin, R.id.rt_confirm_pin));
        // The server field is still empty after all three local failures, so none of them sent a
        // request.
        assertEquals("", web.user(BEN).getString("securitypin"));

        type(pin, R.id.rt_confirm_pin, "1357");
        // After a 503 with no body the toast reads "failure" in lower case on this screen, and
        // nothing is started.
        web.answerNext(503, null);
        click(pin, R.id.btn_pin);
        assertEquals("failure", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pin).getNextStartedActivity());
        // The same click is retried and succeeds, which saves the PIN both on the server and in
        // prefs before the lock screen opens.
        click(pin, R.id.btn_pin);
        assertEquals("1357", web.user(BEN).getString("securitypin"));
        assertEquals("1357", prefs.getPin());
        started(pin, PinlockActivity.class);
    }

    @Test
    public void forgottenPinIsReplacedAfterItsChecks() throws Exception {
        signIn(ANN, "2468");
        ForgotChangePinActivity forgot = Robolectric.setupActivity(ForgotChangePinActivity.class);
        // Three digits fail the length check before the confirmation field is looked at.
        type(forgot, R.id.et_newpass, "975");
        click(forgot, R.id.enter_save_pass);
        assertEquals("Please enter 4 digits only", error(forgot, R.id.et_newpass));
        type(forgot, R.id.et_newpass, "9753");
        type(forgot, R.id.et_confirmpass, "9754");
        click(forgot, R.id.enter_save_pass);
        assertEquals("Pin does not match", error(forgot, R.id.et_confirmpass));

        type(forgot, R.id.et_confirmpass, "9753");
        // On a 400 the toast shows the msg field of the response body word for word.
        web.answerNext(400, "{\"msg\":\"PIN does not match\"}");
        click(forgot, R.id.enter_save_pass);
        assertEquals("PIN does not match", ShadowToast.getTextOfLatestToast());
        // A 503 without a body falls back to the fixed "Failure" text, and the old PIN "2468"
        // stays stored.
        web.answerNext(503, null);
        click(forgot, R.id.enter_save_pass);
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        assertEquals("2468", prefs.getPin());
        click(forgot, R.id.enter_save_pass);
        assertEquals("9753", web.user(ANN).getString("securitypin"));
        assertEquals("9753", prefs.getPin());
        started(forgot, PinlockActivity.class);
    }

    @Test
    public void otpMustMatchAndCanBeResentOnlyAfterTheCount() throws Exception {
        // The expected code reaches the OTP screen in the random_no extra, next to the email it
        // was sent to.
        Intent intent = new Intent().putExtra("entered_email", "ann.lee@example.com").putExtra("random_no", "5521");
        OTPInputActivity otp = Robolectric.buildActivity(OTPInputActivity.class, intent).setup().get();
        // A code one digit off is refused with a toast and opens nothing.
        type(otp, R.id.input_otp_et, "5520");
        click(otp, R.id.btn_submit);
        assertEquals("OTP does not match", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // A resend tap before the countdown ends sends nothing, so the server record has no otp
        // yet.
        click(otp, R.id.resend_btn);
        assertEquals("", web.user(ANN).optString("otp"));
        // Moving the main looper's clock forward by 61 seconds lets the countdown run out, after
        // which the button reads RESEND again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("RESEND", text(otp, R.id.resend_btn));
        // A 404 shows the server's msg text, and the following 503 shows the fixed "Failure".
        web.answerNext(404, "{\"msg\":\"Email not registered\"}");
        click(otp, R.id.resend_btn);
        assertEquals("Email not registered", ShadowToast.getTextOfLatestToast());
        web.answerNext(503, null);
        click(otp, R.id.resend_btn);
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        // The progress dialog opened by the failed resend has been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(otp, R.id.resend_btn);
        // A successful resend stores the same code that came in random_no, so the code typed next
        // still matches.
        assertEquals("5521", web.user(ANN).getString("otp"));

        type(otp, R.id.input_otp_et, "5521");
        click(otp, R.id.btn_submit);
        // A matching code opens the password reset screen and passes the email on in the same
        // extra.
        assertEquals("ann.lee@example.com",
                started(otp, ForgotChangePasswordActivity.class).getStringExtra("entered_email"));
    }

    @Test
    public void passwordResetChecksTheFieldsThenGoesToLogin() throws Exception {
        signIn(ANN, "2468");
        Intent unknown = new Intent().putExtra("entered_email", "nobody@example.com");
        // An email the server does not know is refused with its message, and the signed-in user id
        // is left alone.
        ForgotChangePasswordActivity refused = Robolectric.buildActivity(ForgotChangePasswordActivity.class, unknown).setup().get();
        type(refused, R.id.et_newpass, "tide2027");
        type(refused, R.id.et_confirmpass, "tide2027");
        click(refused, R.id.enter_save_pass);
        assertEquals("Email not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(ANN, prefs.getUserId());
        assertNull(shadowOf(refused).getNextStartedActivity());

        Intent intent = new Intent().putExtra("entered_email", "ann.lee@example.com");
        ForgotChangePasswordActivity reset = Robolectric.buildActivity(ForgotChangePasswordActivity.class, intent).setup().get();
        // Empty new password is the first check, and a differing confirmation the second.
        click(reset, R.id.enter_save_pass);
        assertEquals("Enter new password", error(reset, R.id.et_newpass));
        type(reset, R.id.et_newpass, "tide2027");
        type(reset, R.id.et_confirmpass, "tide2028");
        click(reset, R.id.enter_save_pass);
        assertEquals("password does not match", error(reset, R.id.et_confirmpass));

        type(reset, R.id.et_confirmpass, "tide2027");
        web.answerNext(503, null);
        click(reset, R.id.enter_save_pass);
        assertEquals("Failure", ShadowToast.getTextOfLatestToast());
        // After the 503 the retry succeeds, writes the new password to the server record, and
        // returns to the login screen.
        click(reset, R.id.enter_save_pass);
        assertEquals("tide2027", web.user(ANN).getString("password"));
        started(reset, LoginActivity.class);
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordThenLogsOut() throws Exception {
        signIn(ANN, "2468");
        ChangepasswordActivity change = Robolectric.setupActivity(ChangepasswordActivity.class);
        type(change, R.id.et_oldpass, "wrong");
        type(change, R.id.et_newpass, "tide2027");
        type(change, R.id.et_confirmpass, "tide2027");
        // A wrong old password is refused by the server: its stored password stays "sunrise42",
        // and the stored user id and PIN are kept.
        click(change, R.id.enter_save_pass);
        assertEquals("sunrise42", web.user(ANN).getString("password"));
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(ANN, prefs.getUserId());
        assertEquals("2468", prefs.getPin());
        assertNull(shadowOf(change).getNextStartedActivity());

        type(change, R.id.et_oldpass, "sunrise42");
        // With the right old password the server record is updated and the login screen opens.
        click(change, R.id.enter_save_pass);
        assertEquals("tide2027", web.user(ANN).getString("password"));
        started(change, LoginActivity.class);

        ChangepasswordActivity again = Robolectric.setupActivity(ChangepasswordActivity.class);
        click(again, R.id.back_pin);
        started(again, AccountActivity.class);

        // The controller is kept so the screen can be paused while its request is still running.
        ActivityController<ChangepasswordActivity> left = Robolectric.buildActivity(ChangepasswordActivity.class).setup();
        for (int field : new int[]{R.id.et_oldpass, R.id.et_newpass, R.id.et_confirmpass}) {
            type(left.get(), field, "wrong");
        }
        left.get().findViewById(R.id.enter_save_pass).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pausing the screen dismisses the progress dialog that the request opened.
        left.pause();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Lets the request that was still running finish after the screen was paused.
        idle();
    }
}
