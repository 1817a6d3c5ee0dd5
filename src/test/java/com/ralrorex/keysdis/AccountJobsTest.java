/*
 * Robolectric tests that walk the account screens end to end against the backend AppTest starts:
 * launch routing, login per user type, remember-me, password reset by OTP, help screens, password
 * change and logout. Each test drives real activities by clicking their views, then calls next to
 * build whichever activity the previous one started, so every started intent must be consumed in
 * order. Login state is checked through SavePref, whose id and type read back empty once logged
 * out. Replies arrive on other threads, so toast and dialog checks go through waitUntil instead of
 * asserting at once.
 */
package com.ralrorex.keysdis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.auth.PhoneAuthProvider;
import com.ralrorex.keysdis.Activity.AlreadyRegisteredActivity;
import com.ralrorex.keysdis.Activity.ChangePasswordActivity;
import com.ralrorex.keysdis.Activity.ChangePasswordSS_Dis_Activity;
import com.ralrorex.keysdis.Activity.HelpCenterActivity;
import com.ralrorex.keysdis.Activity.IntroSliderActivity;
import com.ralrorex.keysdis.Activity.LoginActivity;
import com.ralrorex.keysdis.Activity.MainActivity;
import com.ralrorex.keysdis.Fragment.FragmentHome;
import com.ralrorex.keysdis.Fragment.FragmentHomeSuperStock;
import com.ralrorex.keysdis.LocalDatabase.SavePref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start and route, log in, forgot password, help and info, change password, log out (the fresh install is LaunchApp). */
public class AccountJobsTest extends AppTest {

    /**
     * A new SavePref on the test application for each check; used to read the stored id and type
     * after the screens act.
     */
    private static SavePref pref() {
        return new SavePref(RuntimeEnvironment.getApplication());
    }

    /**
     * The home screen is whatever fragment sits in frameContainer; tests compare its class to tell
     * the outlet home from the stockist home.
     */
    private static Fragment home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    /** Waits for the backend's toast with this text. */
    private static void toast(String expected) {
        // Only the newest toast is compared, so if it already has this text the wait returns at
        // once; waitUntil fails after its timeout if the text never appears.
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a dialog other than {@code previous} to be showing. */
    private static Dialog dialogAfter(Dialog previous) {
        // The dialog must differ from previous, be showing and not be a ProgressDialog, otherwise
        // a spinner shown during the request would be taken for the next step's dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the forgot-password dialog and presses its Submit. */
    private static void submit(Dialog d, String value) {
        ((EditText) d.findViewById(R.id.editText)).setText(value);
        // The mobile, OTP and new-password dialogs all use the editText and submit ids, so this
        // one helper serves each step.
        d.findViewById(R.id.submit).performClick();
    }

    /** Drawer Logout, then OK in its dialog; returns the login screen it opens. */
    private static LoginActivity logout(MainActivity main) {
        // Clicking Logout only opens the confirmation; the OK press is what finishes MainActivity
        // and starts LoginActivity.
        main.findViewById(R.id.relLogout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to logout?", ((TextView) d.findViewById(R.id.txtMessage)).getText().toString());
        d.findViewById(R.id.txtOk).performClick();
        assertTrue(main.isFinishing());
        return next(main, LoginActivity.class);
    }

    /**
     * Like AppTest.login but on an existing login screen, so a test can log in again after logout
     * without relaunching the splash. A started activity marks the reply as handled; the final
     * idle lets the home fragment attach before callers look for it.
     */
    private static MainActivity loginOn(LoginActivity login, String mobile, String password) {
        submitLogin(login, mobile, password);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * A stored login makes the next splash skip login and open MainActivity directly, with the
     * drawer showing the stored name; this distributor gets the stockist-style home.
     */
    @Test
    public void savedLoginOpensMainOnNextStart() {
        login("9000000003", "dis1234");
        MainActivity main = next(splashThen(), MainActivity.class);
        assertTrue(home(main) instanceof FragmentHomeSuperStock);
        assertEquals("Dinesh Distributor", ((TextView) main.findViewById(R.id.mNavigationView).findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void introSliderEndsAtLogin() {
        // Two Next presses reach the last slide, where the button reads GOT IT and nothing has
        // been started yet; only the third press opens login.
        IntroSliderActivity intro = next(splashThen(), IntroSliderActivity.class);
        Button nextButton = intro.findViewById(R.id.btn_next);
        nextButton.performClick();
        nextButton.performClick();
        assertEquals("GOT IT", nextButton.getText().toString());
        assertNull(shadowOf(intro).peekNextStartedActivity());
        nextButton.performClick();
        next(intro, LoginActivity.class);
        // the slides are shown once: the next start goes straight to login
        next(splashThen(), LoginActivity.class);
    }

    @Test
    public void eachTypeReachesItsHome() {
        // Each row is mobile, password and the type SavePref must hold afterwards; only OUTLET
        // gets FragmentHome, the three stockist types all get FragmentHomeSuperStock.
        String[][] users = {{"9000000004", "out1234", "OUTLET"}, {"9000000001", "ss1234", "SUPER STOCKIST"},
                {"9000000002", "sd1234", "SUPER DISTRIBUTOR"}, {"9000000003", "dis1234", "DISTRIBUTOR"}};
        LoginActivity login = loginScreen();
        for (String[] u : users) {
            MainActivity main = loginOn(login, u[0], u[1]);
            assertEquals(u[2], pref().gettype());
            Class<?> expected = u[2].equals("OUTLET") ? FragmentHome.class : FragmentHomeSuperStock.class;
            assertEquals(expected, home(main).getClass());
            // Logging out yields a new login screen, which the next round reuses.
            login = logout(main);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() {
        LoginActivity login = loginScreen();
        EditText user = login.findViewById(R.id.edtUser), password = login.findViewById(R.id.edtPassword);
        // A blank user is flagged on the user field; a password of two spaces also counts as empty
        // and is flagged on its own field.
        submitLogin(login, "", "out1234");
        assertEquals("Field is empty", String.valueOf(user.getError()));
        submitLogin(login, "9000000004", "  ");
        assertEquals("Field is empty", String.valueOf(password.getError()));
        // A wrong password brings the backend's toast, starts no activity and leaves the stored id
        // empty.
        submitLogin(login, "9000000004", "wrong");
        toast("Invalid mobile number or password");
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", pref().getid());
    }

    @Test
    public void rememberMeFillsTheFieldsNextTime() {
        LoginActivity login = loginScreen();
        CheckBox remember = login.findViewById(R.id.checkboxRem);
        // Ticking remember while both fields are blank is refused, so the box stays unchecked.
        remember.performClick();
        assertFalse("needs both fields first", remember.isChecked());
        ((EditText) login.findViewById(R.id.edtUser)).setText("9000000004");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("out1234");
        remember.performClick();
        assertTrue(remember.isChecked());
        // After a login and logout, the new login screen returns with the box ticked and both
        // fields refilled.
        login = logout(loginOn(login, "9000000004", "out1234"));
        assertTrue(((CheckBox) login.findViewById(R.id.checkboxRem)).isChecked());
        assertEquals("9000000004", text(login, R.id.edtUser));
        assertEquals("out1234", text(login, R.id.edtPassword));
        // unticked: the next login screen no longer fills them
        ((CheckBox) login.findViewById(R.id.checkboxRem)).performClick();
        login = logout(loginOn(login, "9000000004", "out1234"));
        assertFalse(((CheckBox) login.findViewById(R.id.checkboxRem)).isChecked());
        assertEquals("", text(login, R.id.edtPassword));
    }

    @Test
    public void forgotPasswordThroughOtp() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txtForgot).performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertEquals("Enter Your Mobile Number", ((EditText) mobile.findViewById(R.id.editText)).getHint().toString());
        // A registered number gets a code sent and opens a new dialog asking for the OTP.
        submit(mobile, "9000000006");
        Dialog otp = dialogAfter(mobile);
        assertEquals("Code Sent", ShadowToast.getTextOfLatestToast());
        assertEquals("Enter OTP", ((EditText) otp.findViewById(R.id.editText)).getHint().toString());
        // The code read back from getLastCodeSent is typed in, so verification passes and the
        // new-password dialog opens.
        submit(otp, PhoneAuthProvider.getLastCodeSent());
        Dialog newPassword = dialogAfter(otp);
        assertEquals("Successfully Verified", ShadowToast.getTextOfLatestToast());
        submit(newPassword, "fresh999");
        toast("Password has been reset successfully");
        assertFalse(newPassword.isShowing());

        // The old password is now refused, while the new one logs in as account id 6 and reaches
        // the outlet home.
        submitLogin(login, "9000000006", "out5678");
        toast("Invalid mobile number or password");
        MainActivity main = loginOn(login, "9000000006", "fresh999");
        assertEquals("6", pref().getid());
        assertTrue(home(main) instanceof FragmentHome);
    }

    @Test
    public void forgotPasswordStopsOnUnknownNumberAndWrongOtp() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.txtForgot).performClick();
        Dialog mobile = ShadowDialog.getLatestDialog();
        // An unregistered number keeps the mobile dialog open for another try.
        submit(mobile, "9111111111");
        toast("Mobile number is not registered");
        assertTrue(mobile.isShowing());
        submit(mobile, "9000000006");
        Dialog otp = dialogAfter(mobile);
        String code = PhoneAuthProvider.getLastCodeSent();
        // Picks whichever of two six-digit codes differs from the one sent, so the OTP is always
        // wrong; the OTP dialog stays open and remains the latest.
        submit(otp, code.equals("000000") ? "111111" : "000000");
        toast("The verification code is invalid.");
        assertTrue(otp.isShowing());
        assertEquals(otp, ShadowDialog.getLatestDialog());
    }

    @Test
    public void helpAndAlreadyRegistered() {
        LoginActivity login = loginScreen();
        // Help opens HelpCenterActivity and its back control finishes it; Already Registered's
        // submit likewise just finishes its screen.
        login.findViewById(R.id.linHelp).performClick();
        HelpCenterActivity help = next(login, HelpCenterActivity.class);
        assertTrue(text(help, R.id.txtHelp).startsWith("This app lets retailers"));
        help.findViewById(R.id.linBack).performClick();
        assertTrue(help.isFinishing());

        login.findViewById(R.id.btnAlready).performClick();
        AlreadyRegisteredActivity already = next(login, AlreadyRegisteredActivity.class);
        already.findViewById(R.id.btnSubmit).performClick();
        assertTrue(already.isFinishing());

        // Help is also reachable from the drawer once logged in.
        MainActivity main = loginOn(login, "9000000005", "dis5678");
        main.findViewById(R.id.relHelp).performClick();
        next(main, HelpCenterActivity.class);
    }

    /** Drawer Change Password: a wrong old password is refused, the right one logs out, and the new password logs in. */
    private void changePassword(String mobile, String old, String fresh, Class<? extends Activity> screen, Class<?> home) {
        MainActivity main = login(mobile, old);
        main.findViewById(R.id.relChangePass).performClick();
        Activity change = next(main, screen);
        EditText oldPass = change.findViewById(R.id.edtOldPass), newPass = change.findViewById(R.id.edtNewPass);
        // Submitting with both fields blank flags the old-password field; a wrong old password
        // then gets a toast and keeps the screen open.
        change.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter old password", String.valueOf(oldPass.getError()));
        oldPass.setText("not-it");
        newPass.setText(fresh);
        change.findViewById(R.id.btnSubmit).performClick();
        toast("Old password is incorrect");
        assertFalse(change.isFinishing());
        oldPass.setText(old);
        change.findViewById(R.id.btnSubmit).performClick();
        // Success finishes the screen and clears the stored id, which logs the user out.
        waitUntil(change::isFinishing);
        assertEquals("", pref().getid());
        // the logged-in screens below are dropped: back from login does not return to them
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(change).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        LoginActivity login = next(change, LoginActivity.class);
        // The old password is refused now, and the new one reaches the expected home fragment.
        submitLogin(login, mobile, old);
        toast("Invalid mobile number or password");
        assertEquals(home, home(loginOn(login, mobile, fresh)).getClass());
    }

    @Test
    public void changePasswordOutlet() {
        // Outlets use ChangePasswordActivity; the stockist types use
        // ChangePasswordSS_Dis_Activity, as the next test shows.
        changePassword("9000000004", "out1234", "newOut1", ChangePasswordActivity.class, FragmentHome.class);
    }

    @Test
    public void changePasswordStockistTypes() {
        changePassword("9000000002", "sd1234", "newSd1", ChangePasswordSS_Dis_Activity.class, FragmentHomeSuperStock.class);
    }

    @Test
    public void logoutClearsTheLogin() {
        // Cancel keeps the session, with id 1 still stored, and the screen open; OK then empties
        // both id and type, and the next launch ends at login.
        MainActivity main = login("9000000001", "ss1234");
        main.findViewById(R.id.relLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtCancel).performClick();
        assertFalse(main.isFinishing());
        assertEquals("1", pref().getid());
        logout(main);
        assertEquals("", pref().getid());
        assertEquals("", pref().gettype());
        next(splashThen(), LoginActivity.class);
    }
}
