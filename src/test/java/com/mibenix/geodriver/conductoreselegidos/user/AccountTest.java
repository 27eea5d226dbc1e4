package com.mibenix.geodriver.conductoreselegidos.user;

import static com.mibenix.geodriver.conductoreselegidos.user.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.host.DeviceGeocoder;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class AccountTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpThenSignInLandsOnTheScheduledMapWithTheSessionSaved() throws Exception {
        SignInActivity signIn = open(SignInActivity.class);
        click(signIn, R.id.buttonCreateNewAccount);
        SignUpActivity signUp = follow(signIn, SignUpActivity.class);
        type(signUp, R.id.textFieldName, "Luis");
        type(signUp, R.id.textFieldLastname, "Rojas");
        type(signUp, R.id.textFieldMobileNumber, "3109876543");
        type(signUp, R.id.textFieldEmail, "luis@correo.co");
        type(signUp, R.id.textFieldPassword, "secreta");
        click(signUp, R.id.buttonCreateNewAccount);
        waitFor("sign-up reply", () -> server.userIdOf("luis@correo.co") > 0 && dialog() != null);

        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        SignInActivity back = follow(signUp, SignInActivity.class);
        assertEquals("luis@correo.co", ((EditText) back.findViewById(R.id.textFieldEmail)).getText().toString());
        type(back, R.id.textFieldPassword, "secreta");
        click(back, R.id.buttonLogIn);
        waitFor("sign-in reply", () -> shadowOf(back).peekNextStartedActivity() != null);
        follow(back, MainMapForScheduledServiceActivity.class);

        UserSession session = new UserSession(context());
        assertTrue(session.isLoggedIn());
        assertEquals(server.userIdOf("luis@correo.co"), (int) session.getUserId());
        assertEquals("Luis Rojas", session.getUserFullName());
        assertEquals("3109876543", session.getUserMobileNumber());
    }
}
