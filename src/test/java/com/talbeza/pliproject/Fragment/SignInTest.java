/*
 * Robolectric tests of start-up, sign-in and password reset. SplashScreen routes to Login or Home
 * depending on whether a session has been stored, and Login signs in against the backend and
 * stores the session. In the forgot-password flow a PIN is sent by email or phone, typed into four
 * boxes, and followed by a new password. lastPin reads the PIN from the backend's resets table, so
 * openForgot, the send tap, enterPin and resetPassword must run in that order. One test idles the
 * main looper for 121 seconds to check that Login still shows f_Login afterwards.
 */
package com.talbeza.pliproject.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeza.pliproject.App;
import com.talbeza.pliproject.Home;
import com.talbeza.pliproject.Login;
import com.talbeza.pliproject.R;
import com.talbeza.pliproject.SplashScreen;
import com.talbeza.pliproject.Handler.SessionHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Store access for matching a session token to its user and for reading reset PINs.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @Test
    public void theStartLandsOnLoginWithoutASessionAndOnHomeWithOne() throws Exception {
        // With no sign-in yet, the splash leads to Login showing f_Login in fMain.
        App.launch(SplashScreen.class);
        Activity first = App.follow();
        assertTrue(first instanceof Login);
        assertTrue(((Login) first).getSupportFragmentManager().findFragmentById(R.id.fMain) instanceof f_Login);

        // After a sign-in, the same splash start lands on Home, so the stored session decides the
        // route.
        App.signIn("ops", "secret");
        App.launch(SplashScreen.class);
        assertTrue(App.follow() instanceof Home);
    }

    @Test
    public void signingInStoresTheSessionAndOpensHome() throws Exception {
        Activity home = App.signIn("drv", "secret");
        assertTrue(home instanceof Home);
        // The session holds the role, full name and image URL; its token maps back to UserID "8"
        // in the store.
        HashMap<String, String> user = new SessionHandler(home).getUserDetails();
        assertEquals("DRV", user.get("key_role"));
        assertEquals("Dedi Rusdi", user.get("key_fullname"));
        assertEquals("http://app.example/air_freight/storage/users/drv.png", user.get("key_image"));
        assertEquals("8", backend.store.userOfToken(user.get("key_token")).get("UserID").getAsString());
    }

    @Test
    public void aWrongPasswordShowsTheMessageAndGivesTheButtonBack() throws Exception {
        // After a failed sign-in the Login activity stays, and its button is enabled again for
        // another try.
        Activity login = App.attemptSignIn("ops", "wrong");
        assertEquals("Wrong username or password", App.toast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
    }

    @Test
    public void aRecreatedLoginKeepsOneLoginScreenWithWhatWasTyped() {
        // setup runs the activity up to resumed; recreate then rebuilds it as on a configuration
        // change.
        ActivityController<Login> controller = Robolectric.buildActivity(Login.class).setup();
        ((TextView) controller.get().findViewById(R.id.etEmail)).setText("ops");
        Login login = controller.recreate().get();
        // A single fragment after recreate shows that no second login fragment was stacked over
        // the restored one.
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());
        assertEquals("ops", ((TextView) login.findViewById(R.id.etEmail)).getText().toString());
    }

    @Test
    public void theEyeIconsShowAndHideThePassword() {
        Activity login = App.launch(Login.class);
        EditText password = login.findViewById(R.id.etPassword);
        login.findViewById(R.id.ivVisibilityPassword).performClick();
        // The visible-eye icon shows the password as plain text; the other icon masks it again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.ivInvisibilityPassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void aForgottenPasswordIsResetByEmailAndOnlyTheNewOneSignsIn() throws Exception {
        Activity login = openForgot(R.id.ivEmail);
        type(login, R.id.etEmail, "ops@pli.example");
        login.findViewById(R.id.btnEmail).performClick();
        enterPin(login, R.id.btnCountdownEmail, lastPin());
        resetPassword(login, "fresh1");

        // Clears earlier toasts so the next read is the sign-in's message.
        ShadowToast.reset();
        // The old password is refused after the reset, and only the new one reaches Home.
        App.attemptSignIn("ops", "secret");
        assertEquals("Wrong username or password", App.toast());
        assertTrue(App.signIn("ops", "fresh1") instanceof Home);
    }

    @Test
    public void aWrongPinByEmailSaysSoAndStartsOver() throws Exception {
        Activity login = openForgot(R.id.ivEmail);
        type(login, R.id.etEmail, "ops@pli.example");
        login.findViewById(R.id.btnEmail).performClick();
        String pin = lastPin();
        // Picks a PIN that differs from the real one: "0000", or "1111" when "0000" is the real
        // PIN.
        enterPin(login, R.id.btnCountdownEmail, pin.equals("0000") ? "1111" : "0000");
        assertEquals(login.getString(R.string.legend_forgot_api_problem), App.toast());
        // A wrong PIN brings the email send button back, so the flow starts over.
        App.waitFor(() -> login.findViewById(R.id.btnEmail).getVisibility() == View.VISIBLE);
    }

    @Test
    public void anUnknownEmailIsNotRegistered() throws Exception {
        Activity login = openForgot(R.id.ivEmail);
        type(login, R.id.etEmail, "nobody@pli.example");
        login.findViewById(R.id.btnEmail).performClick();
        assertEquals(login.getString(R.string.legend_forgot_not_registered_email), App.toast());
    }

    @Test
    public void aForgottenPasswordIsResetByPhone() throws Exception {
        Activity login = openForgot(R.id.ivSms);
        type(login, R.id.etPhone, "0811000010");
        login.findViewById(R.id.btnPhone).performClick();
        enterPin(login, R.id.btnCountdown, lastPin());
        resetPassword(login, "fresh2");
        // The phone number belongs to user "upi", whose new password then signs in.
        assertTrue(App.signIn("upi", "fresh2") instanceof Home);
    }

    @Test
    public void aDoubleTapOnThePinButtonOpensTheResetForm() throws Exception {
        Activity login = openForgot(R.id.ivSms);
        type(login, R.id.etPhone, "0811000010");
        login.findViewById(R.id.btnPhone).performClick();
        enterPin(login, R.id.btnCountdown, lastPin());
        // A second tap on btnCountdown after the PIN was submitted must still lead to the reset
        // form.
        login.findViewById(R.id.btnCountdown).performClick();
        App.waitFor(() -> login.findViewById(R.id.btnUpdatePassword) != null);
    }

    @Test
    public void goingBackFromAPinFormKeepsTheLoginScreenPastTheCountdown() throws Exception {
        Activity byPhone = openForgot(R.id.ivSms);
        type(byPhone, R.id.etPhone, "0811000010");
        byPhone.findViewById(R.id.btnPhone).performClick();
        goBackPastTheCountdown(byPhone, R.id.btnCountdown);

        Activity byEmail = openForgot(R.id.ivEmail);
        type(byEmail, R.id.etEmail, "ops@pli.example");
        byEmail.findViewById(R.id.btnEmail).performClick();
        goBackPastTheCountdown(byEmail, R.id.btnCountdownEmail);
    }

    private static void goBackPastTheCountdown(Activity login, int button) throws Exception {
        App.waitFor(() -> login.findViewById(button).getVisibility() == View.VISIBLE);
        login.onBackPressed();
        // Runs every main-looper task due within 121 seconds, so any timer started by the PIN form
        // fires before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertTrue(((Login) login).getSupportFragmentManager().findFragmentById(R.id.fMain) instanceof f_Login);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Activity openForgot(int option) throws Exception {
        Activity login = App.launch(Login.class);
        login.findViewById(R.id.tvForgotpass).performClick();
        App.waitFor(() -> login.findViewById(option) != null);
        login.findViewById(option).performClick();
        App.waitFor(() -> true);
        return login;
    }

    private String lastPin() throws Exception {
        List<JsonObject> resets = backend.store.table("resets");
        App.waitFor(() -> !resets.isEmpty());
        // The newest row holds the PIN of the latest request.
        return resets.get(resets.size() - 1).get("VerifCode").getAsString();
    }

    private static void enterPin(Activity login, int button, String pin) throws Exception {
        App.waitFor(() -> login.findViewById(button).getVisibility() == View.VISIBLE);
        // "tree" is the layout id as it stands; each box takes one character, so pin must have at
        // least four characters or substring throws.
        int[] boxes = {R.id.one, R.id.two, R.id.tree, R.id.four};
        for (int i = 0; i < 4; i++) {
            type(login, boxes[i], pin.substring(i, i + 1));
        }
        login.findViewById(button).performClick();
    }

    private static void resetPassword(Activity login, String password) throws Exception {
        // Waits for the reset form before typing the new password twice.
        App.waitFor(() -> login.findViewById(R.id.btnUpdatePassword) != null);
        type(login, R.id.et1, password);
        type(login, R.id.et2, password);
        // Clears earlier toasts so the message read is the password update's.
        ShadowToast.reset();
        login.findViewById(R.id.btnUpdatePassword).performClick();
        assertEquals("Congratulations Your Password Successfully Changed", App.toast());
        // App.follow gives an activity after the reset, as it gave Login after the splash.
        assertNotEquals(null, App.follow());
    }
}
