/*
 * Robolectric tests of the account flows: sign-up, sign-in, splash routing by the saved session,
 * the menu and password change. Each test drives real activities against the server object that
 * setUp starts. Host's static helpers open activities, type, click, follow the activity a screen
 * started and wait on conditions. The server seeds accounts with addUser, records requests and
 * reports stored ids and passwords. Replies handled asynchronously are awaited with waitFor, and
 * some reply codes are fed straight into response handlers built on a live activity.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import static com.mibenix.geodriver.conductoreselegidos.user.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.DeviceGeocoder;
import standin.server.StandInServer;

/**
 * The DeviceGeocoder shadow replaces the framework class it shadows for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts a server here and tearDown stops it, so request counts and emptiness
        // checks cover only that test's calls.
        server = startServer();
        setUpDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpThenSignInLandsOnTheScheduledMapWithTheSessionSaved() throws Exception {
        // As on a device whose platform refuses files other apps may read.
        context().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn, R.id.buttonCreateNewAccount);
        SignUpActivity signUp = follow(signIn, SignUpActivity.class);
        type(signUp, R.id.textFieldName, "Luis");
        type(signUp, R.id.textFieldLastname, "Rojas");
        type(signUp, R.id.textFieldMobileNumber, "3109876543");
        type(signUp, R.id.textFieldEmail, "luis@correo.co");
        type(signUp, R.id.textFieldPassword, "secreta");
        click(signUp, R.id.buttonCreateNewAccount);
        // Success means the new account exists on the server and a dialog is on screen.
        waitFor("sign-up reply", () -> server.userIdOf("luis@correo.co") > 0 && dialog() != null);

        // Confirming the dialog returns to sign-in, where the email typed at sign-up is already
        // filled in.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        SignInActivity back = follow(signUp, SignInActivity.class);
        assertEquals("luis@correo.co", ((EditText) back.findViewById(R.id.textFieldEmail)).getText().toString());
        type(back, R.id.textFieldPassword, "secreta");
        click(back, R.id.buttonLogIn);
        // Sign-in success opens a new screen instead of a dialog, so the wait is on the next
        // started activity.
        waitFor("sign-in reply", () -> shadowOf(back).peekNextStartedActivity() != null);
        follow(back, MainMapForScheduledServiceActivity.class);

        // A fresh UserSession over the same context reads what the sign-in reply stored, so the
        // data outlives the activity instance.
        UserSession session = new UserSession(context());
        assertTrue(session.isLoggedIn());
        assertEquals(server.userIdOf("luis@correo.co"), (int) session.getUserId());
        // The stored full name is the first and last name joined by a space.
        assertEquals("Luis Rojas", session.getUserFullName());
        assertEquals("3109876543", session.getUserMobileNumber());
    }

    @Test
    public void splashRoutesByTheSavedSession() throws Exception {
        UserSession session = new UserSession(context());
        // A login reply holding only a user id under data.user is enough for the splash to choose
        // the main map.
        session.saveLoginResponse(new JSONObject().put("data", new JSONObject().put("user",
                new JSONObject().put("id", 7))).toString());
        assertEquals(MainMapForScheduledServiceActivity.class.getName(), splashTarget());

        // A stored scheduled service routes to its response screen.
        session.saveGeodriverServiceResponse(serviceWithStatus(1));
        assertEquals(ScheduledServiceResponseActivity.class.getName(), splashTarget());

        // With a taxi service stored on top, the splash goes to the service map instead, for
        // status 2 and for status 7 alike.
        session.saveTaxiServiceResponse(serviceWithStatus(2));
        assertEquals(ServiceMapActivity.class.getName(), splashTarget());
        session.saveTaxiServiceResponse(serviceWithStatus(7));
        assertEquals(ServiceMapActivity.class.getName(), splashTarget());

        // Clearing the service flags keeps the login, so routing falls back to the main map.
        session.clearServiceFlags();
        assertEquals(MainMapForScheduledServiceActivity.class.getName(), splashTarget());
    }

    @Test
    public void signUpChecksTheFormAndFocusesTheFirstFieldThatFails() {
        SignUpActivity signUp = open(SignUpActivity.class);
        // Clicking with every field empty reports all five errors at once.
        click(signUp, R.id.buttonCreateNewAccount);
        // Focus goes to the first failing field in form order, here the name.
        assertError(signUp, R.id.textFieldName, R.string.error_signin_name_required, true);
        assertError(signUp, R.id.textFieldLastname, R.string.error_signin_lastname_required, false);
        assertError(signUp, R.id.textFieldMobileNumber, R.string.error_sigin_invalid_phonenumber, false);
        assertError(signUp, R.id.textFieldEmail, R.string.error_signin_email_required, false);
        assertError(signUp, R.id.textFieldPassword, R.string.error_signin_password_required, false);

        type(signUp, R.id.textFieldName, "Luis");
        type(signUp, R.id.textFieldLastname, "Rojas");
        // A number containing a letter gets the required message rather than the invalid one. The
        // email without an at sign and the three-letter password fail their format checks.
        type(signUp, R.id.textFieldMobileNumber, "31a");
        type(signUp, R.id.textFieldEmail, "luis.correo.co");
        type(signUp, R.id.textFieldPassword, "abc");
        click(signUp, R.id.buttonCreateNewAccount);
        assertError(signUp, R.id.textFieldMobileNumber, R.string.error_signin_phonenumer_required, true);
        assertError(signUp, R.id.textFieldEmail, R.string.error_signin_invalid_email, false);
        assertError(signUp, R.id.textFieldPassword, R.string.error_signin_invalid_password, false);

        // This number is digits only but short, so it gets the invalid-number message instead; the
        // ten-digit number in the first test passes.
        type(signUp, R.id.textFieldMobileNumber, "310");
        click(signUp, R.id.buttonCreateNewAccount);
        assertError(signUp, R.id.textFieldMobileNumber, R.string.error_sigin_invalid_phonenumber, true);
        // Validation failures never reach the server.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void signUpRepliesShowTheirDialogsAndGiveTheFormBack() throws Exception {
        // Seeding an account with the same email makes the sign-up reply report the email as
        // taken.
        server.addUser("Ana", "Paz", "3001234567", "ana@correo.co", "clave1");
        SignUpActivity signUp = open(SignUpActivity.class);
        type(signUp, R.id.textFieldName, "Ana");
        type(signUp, R.id.textFieldLastname, "Paz");
        type(signUp, R.id.textFieldMobileNumber, "3001234567");
        type(signUp, R.id.textFieldEmail, "ana@correo.co");
        type(signUp, R.id.textFieldPassword, "clave1");
        // Clicking the view directly and asserting at once catches the progress view before the
        // reply is handled.
        signUp.findViewById(R.id.buttonCreateNewAccount).performClick();
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.signin_status).getVisibility());
        waitFor("email in use", () -> dialog() != null);
        assertEquals(signUp.getString(R.string.signup_alertdialog_response_error_email_already_in_use), dialogMessage());
        // After that reply the email field holds focus.
        assertTrue(signUp.findViewById(R.id.textFieldEmail).isFocused());
        assertFormBack(signUp, R.id.signin_form, R.id.signin_status);

        // Codes 0 and 2 are passed straight to a handler built on the same activity, with null
        // headers.
        SignUpResponseHandler handler = new SignUpResponseHandler(signUp);
        handler.onSuccess(200, null, reply(0));
        idle();
        assertEquals(signUp.getString(R.string.signup_alertdialog_response_error_wrong_validation), dialogMessage());
        handler.onSuccess(200, null, reply(2));
        idle();
        assertEquals(signUp.getString(R.string.signup_alertdialog_response_error_creating_the_user), dialogMessage());
        // Progress is shown first so that the failure path's hiding can be observed.
        signUp.setProgressVisible(true);
        // The String overload models a reply whose body is not JSON.
        handler.onFailure(0, null, "sin red", new Exception());
        idle();
        assertFormBack(signUp, R.id.signin_form, R.id.signin_status);
    }

    @Test
    public void signInChecksItsFieldsBeforeSending() {
        SignInActivity signIn = open(SignInActivity.class);
        // With both fields empty, both required errors appear and the email field takes focus.
        click(signIn, R.id.buttonLogIn);
        assertError(signIn, R.id.textFieldEmail, R.string.error_login_email_required, true);
        assertError(signIn, R.id.textFieldPassword, R.string.error_login_password_required, false);

        type(signIn, R.id.textFieldEmail, "ana.correo.co");
        type(signIn, R.id.textFieldPassword, "abc");
        click(signIn, R.id.buttonLogIn);
        // An email without an at sign and a three-letter password both fail, and the email,
        // checked first, keeps focus.
        assertError(signIn, R.id.textFieldEmail, R.string.error_login_invalid_email, true);
        assertError(signIn, R.id.textFieldPassword, R.string.error_login_invalid_password, false);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void signInRepliesHideTheProgressAndShowTheirDialogs() throws Exception {
        server.addUser("Ana", "Paz", "3001234567", "ana@correo.co", "clave1");
        SignInActivity signIn = open(SignInActivity.class);
        type(signIn, R.id.textFieldEmail, "ana@correo.co");
        // A known email with another password draws the wrong-password dialog.
        type(signIn, R.id.textFieldPassword, "otra-clave");
        signIn.findViewById(R.id.buttonLogIn).performClick();
        assertEquals(View.VISIBLE, signIn.findViewById(R.id.login_status).getVisibility());
        waitFor("wrong password", () -> dialog() != null);
        assertEquals(signIn.getString(R.string.signin_alertdialog_response_error_wrong_password), dialogMessage());
        assertFormBack(signIn, R.id.login_form, R.id.login_status);

        type(signIn, R.id.textFieldEmail, "nadie@correo.co");
        click(signIn, R.id.buttonLogIn);
        // dialog() would already be non-null from the first reply, so this wait uses a second
        // recorded request and the progress view being gone.
        waitFor("no such user", () -> server.requests().size() == 2
                && signIn.findViewById(R.id.login_status).getVisibility() == View.GONE);
        assertEquals(signIn.getString(R.string.signin_alertdialog_response_error_user_does_not_exist), dialogMessage());

        SignInResponseHandler handler = new SignInResponseHandler(signIn);
        signIn.setProgressVisible(true);
        handler.onSuccess(200, null, reply(0));
        idle();
        assertEquals(signIn.getString(R.string.signin_alertdialog_response_error_wrong_validation), dialogMessage());
        assertFormBack(signIn, R.id.login_form, R.id.login_status);
        signIn.setProgressVisible(true);
        // The JSONObject failure overload must also restore the form.
        handler.onFailure(0, null, new Exception(), new JSONObject());
        idle();
        assertFormBack(signIn, R.id.login_form, R.id.login_status);
        // None of these replies leaves a saved login.
        assertFalse(new UserSession(context()).isLoggedIn());
    }

    @Test
    public void menuOpensProfileAndFavouritesAndLogsOut() throws Exception {
        MainMapForScheduledServiceActivity map = signIn(server);
        map.getActionBar().getCustomView().findViewById(R.id.imageViewMenu).performClick();
        MenuActivity menu = follow(map, MenuActivity.class);
        ListView list = menu.findViewById(R.id.listViewMenu);
        // Three entries: profile, favourite addresses and log out, at positions 0 to 2 as picked
        // below.
        assertEquals(3, list.getAdapter().getCount());

        pick(list, 0);
        follow(menu, ProfileActivity.class);
        pick(list, 1);
        follow(menu, ListFavoriteAddressActivity.class);

        // Logging out finishes the menu and clears the stored session.
        pick(list, 2);
        assertTrue(menu.isFinishing());
        assertFalse(new UserSession(context()).isLoggedIn());
        // After logout, both the main map and the menu send the user straight to sign-in when
        // opened.
        MainMapForScheduledServiceActivity resumed = open(MainMapForScheduledServiceActivity.class);
        assertEquals(SignInActivity.class.getName(), nextStarted(resumed).getComponent().getClassName());

        MenuActivity again = open(MenuActivity.class);
        assertEquals(SignInActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void menuBackButtonClosesIt() throws Exception {
        signIn(server);
        MenuActivity menu = open(MenuActivity.class);
        // The back control lives in the action bar's custom view, not the content layout, so it is
        // looked up there.
        menu.getActionBar().getCustomView().findViewById(R.id.imageViewBack).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void changePasswordSendsTheUsersRequest() throws Exception {
        signIn(server);
        ProfileActivity profile = open(ProfileActivity.class);
        type(profile, R.id.edit_user_passsword, "clave1");
        type(profile, R.id.edit_user_new_password, "clave2");
        type(profile, R.id.edit_user_new_password_confirm, "clave2");
        // Clicked directly so the progress view can be checked before the reply is handled.
        profile.findViewById(R.id.btn_change_password).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.change_password_status).getVisibility());
        waitFor("password changed", () -> dialog() != null);
        assertEquals(profile.getString(R.string.profile_alertdialog_response_password_changed_successful), dialogMessage());
        // The server's stored password changes only on this successful path.
        assertEquals("clave2", server.passwordOf("ana@correo.co"));
        // The user id travels as the decimal string of the id the server assigned.
        assertEquals(String.valueOf(server.userIdOf("ana@correo.co")), server.lastParams("changePassword").get("user_id"));
        assertFormBack(profile, R.id.change_password_form, R.id.change_password_status);
    }

    @Test
    public void changePasswordChecksItsFieldsAndShowsTheServersRefusals() throws Exception {
        signIn(server);
        ProfileActivity profile = open(ProfileActivity.class);
        // With all three fields empty, each gets its required error and the current-password field
        // takes focus.
        click(profile, R.id.btn_change_password);
        assertError(profile, R.id.edit_user_passsword, R.string.error_change_password_current_password_required, true);
        assertError(profile, R.id.edit_user_new_password, R.string.error_change_password_new_password_required, false);
        assertError(profile, R.id.edit_user_new_password_confirm, R.string.error_change_password_confirm_new_password_required, false);

        type(profile, R.id.edit_user_passsword, "abc");
        type(profile, R.id.edit_user_new_password, "abc");
        type(profile, R.id.edit_user_new_password_confirm, "abcd");
        click(profile, R.id.btn_change_password);
        // Three-letter passwords fail the length checks, and a confirmation that differs from the
        // new password gets its own error.
        assertError(profile, R.id.edit_user_passsword, R.string.error_change_password_current_password_length, true);
        assertError(profile, R.id.edit_user_new_password, R.string.error_change_password_new_password_length, false);
        assertError(profile, R.id.edit_user_new_password_confirm, R.string.error_change_password_new_password_different, false);
        // requests() holds operation names, and no change request went out while validation
        // failed.
        assertFalse(server.requests().contains("changePassword"));

        // A wrong current password passes the local checks and is refused by the server with its
        // own dialog.
        type(profile, R.id.edit_user_passsword, "equivocada");
        type(profile, R.id.edit_user_new_password, "clave2");
        type(profile, R.id.edit_user_new_password_confirm, "clave2");
        click(profile, R.id.btn_change_password);
        waitFor("wrong current password", () -> dialog() != null);
        assertEquals(profile.getString(R.string.profile_alertdialog_response_error_current_password_wrong), dialogMessage());
        assertFormBack(profile, R.id.change_password_form, R.id.change_password_status);

        // Reusing the current password as the new one is refused as not changed, and the stored
        // password stays as it was.
        type(profile, R.id.edit_user_passsword, "clave1");
        type(profile, R.id.edit_user_new_password, "clave1");
        type(profile, R.id.edit_user_new_password_confirm, "clave1");
        click(profile, R.id.btn_change_password);
        // A dialog from the previous reply is already up, so this waits on the progress view going
        // away instead.
        waitFor("not changed", () -> profile.findViewById(R.id.change_password_status).getVisibility() == View.GONE);
        assertEquals(profile.getString(R.string.profile_alertdialog_response_error_could_not_change_password), dialogMessage());
        assertEquals("clave1", server.passwordOf("ana@correo.co"));
    }

    /**
     * Opens the splash, checks that it starts nothing at once, then advances 3000 ms and returns
     * the class it started, so routing happens after a delay that fits in that time.
     */
    private static String splashTarget() {
        SplashActivity splash = open(SplashActivity.class);
        assertNull(nextStarted(splash));
        idleFor(3000);
        return nextStarted(splash).getComponent().getClassName();
    }

    /**
     * Builds {"data":{"service":{"id":1001,"statusCode":status}}}, the shape the session's save
     * methods are given in these tests.
     */
    private static String serviceWithStatus(int status) throws Exception {
        return new JSONObject().put("data", new JSONObject().put("service",
                new JSONObject().put("id", 1001).put("statusCode", status))).toString();
    }

    /**
     * Minimal handler input in which only the code varies.
     */
    private static JSONObject reply(int code) throws Exception {
        return new JSONObject().put("code", code).put("message", "").put("operation", "").put("lang", "es");
    }

    /**
     * String.valueOf turns a missing error into the text null, so an absent error fails as a plain
     * mismatch rather than a NullPointerException.
     */
    private static void assertError(Activity activity, int field, int message, boolean focused) {
        EditText edit = activity.findViewById(field);
        assertEquals(activity.getString(message), String.valueOf(edit.getError()));
        assertEquals(focused, edit.isFocused());
    }

    /**
     * A visible form with its progress view gone is what every reply path must restore.
     */
    private static void assertFormBack(Activity activity, int form, int progress) {
        assertEquals(View.VISIBLE, activity.findViewById(form).getVisibility());
        assertEquals(View.GONE, activity.findViewById(progress).getVisibility());
    }

    /**
     * The adapter's own row view is passed, with the position also used as the id, and idle() lets
     * the resulting start or finish happen before the caller checks it.
     */
    private static void pick(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
