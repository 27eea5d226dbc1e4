/*
 * Holds the shared setup the booking tests use: it starts a StandInServer and publishes its base
 * address, prepares the Robolectric device (location, geocoder list, notification sound), and
 * wraps the main looper. The tests run on Robolectric's paused main looper, so nothing posted to
 * it runs until idle, idleFor or waitFor drives it, while HTTP replies and background tasks arrive
 * on other threads. Screens are opened through ActivityController.setup and followed through the
 * intent the previous screen started, so extras carry over as the system would pass them.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.host.DeviceGeocoder;
import standin.server.StandInServer;

/** What the tests share: the server stand-in, the device's services and the main looper. */
final class Host {

    /**
     * Device location, and the coordinates every Address built by address() carries.
     */
    static final double LATITUDE = 4.6533;
    static final double LONGITUDE = -74.0836;

    private Host() {
    }

    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        // The address returned by start is stored as the api.base system property, before any
        // screen is opened.
        System.setProperty("api.base", server.start(0));
        return server;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device with GPS on, a last known location, its address and a notification sound. */
    static void setUpDevice() {
        // GPS is enabled and given a last known location so the map can centre without waiting for
        // a fix.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // The list is emptied first so a test that replaced entry 0 leaves nothing behind for the
        // next test.
        DeviceGeocoder.addresses.clear();
        DeviceGeocoder.addresses.add(address("Calle 53 # 30-15", "Bogotá", "Colombia", "CO"));
        // Registers the default notification sound with ShadowMediaPlayer, duration 500 ms and no
        // preparation delay, so a player on that sound can be prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static Address address(String line, String city, String country, String code) {
        // The locale uses the given country code, and the second address line is the city plus "
        // D.C.".
        Address address = new Address(new Locale("es", code));
        address.setAddressLine(0, line);
        address.setAddressLine(1, city + " D.C.");
        address.setLocality(city);
        address.setSubAdminArea(city);
        address.setCountryName(country);
        address.setCountryCode(code);
        address.setLatitude(LATITUDE);
        address.setLongitude(LONGITUDE);
        return address;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (30 s at most); HTTP replies and tasks come from other threads. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Runs the looper first, then checks, then sleeps 20 ms; 1500 rounds give about 30 s
        // before failing.
        for (int i = 0; i < 1500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // ready on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(context(), screen));
    }

    /** The screen an activity started, opened as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The started intent itself is used, so its extras reach the new screen.
        return open(screen, next);
    }

    static Intent nextStarted(Activity from) {
        // Also removes the intent from the queue, and returns null when nothing was started.
        return shadowOf(from).getNextStartedActivity();
    }

    static AlertDialog dialog() {
        // The latest dialog of any kind, cast to AlertDialog.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    /**
     * Sets the text without running the looper.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Runs the looper after the click so its handlers and any dialog it opens are done.
        activity.findViewById(id).performClick();
        idle();
    }

    /** Signs in through the app's sign-in screen and returns the screen it lands on. */
    static MainMapForScheduledServiceActivity signIn(StandInServer server) throws Exception {
        // The same user is added in each test, which is possible because every test has a fresh
        // server.
        server.addUser("Ana", "Paz", "3001234567", "ana@correo.co", "clave1");
        SignInActivity signIn = open(SignInActivity.class);
        type(signIn, R.id.textFieldEmail, "ana@correo.co");
        type(signIn, R.id.textFieldPassword, "clave1");
        click(signIn, R.id.buttonLogIn);
        // peek leaves the intent queued, so follow can still consume it below.
        waitFor("sign-in", () -> shadowOf(signIn).peekNextStartedActivity() != null);
        return follow(signIn, MainMapForScheduledServiceActivity.class);
    }
}
