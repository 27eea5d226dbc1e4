/*
 * Covers the live service map: assignedService books through the scheduled form, has the server
 * assign its nearest driver, waits until the session records the service, and then starts the app
 * from its splash, which routes to ServiceMapActivity. Tests then change the service on the server
 * (moving, arriving, boarding, finishing, rejecting, canceling) and wait for the screen's polling
 * to show each change. Alerts are measured by counting MediaPlayer creations, by the vibrator
 * shadow and by posted notifications. Each opened controller is kept, and tearDown destroys any
 * still alive before it stops the server.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import static com.mibenix.geodriver.conductoreselegidos.user.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;
import com.mibenix.geodriver.conductoreselegidos.user.session.PreferencesStore;
import com.mibenix.geodriver.conductoreselegidos.user.session.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.host.DeviceGeocoder;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class ServiceMapTest {

    // The fleet's driver nearest to the device's location, which the server assigns.
    private static final String DRIVER = "Carlos Ramirez";
    /**
     * The plate and position of that driver's vehicle, as the server reports them when it assigns
     * the service.
     */
    private static final String PLATE = "TAX101";
    private static final LatLng TAXI = new LatLng(4.6486, -74.0601);

    private StandInServer server;
    /**
     * Set by assignedService from the server's latest service for the signed-in user.
     */
    private int serviceId;
    /**
     * Counts every MediaPlayer created, one for each alert sound the screen plays.
     */
    private int sounds;
    /**
     * The controller from the latest startApp, used to pause, resume and destroy the shown screen.
     */
    private ActivityController<ServiceMapActivity> screen;
    /**
     * Every controller created in a test, so tearDown can destroy those the test left alive.
     */
    private final List<ActivityController<ServiceMapActivity>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds++);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<ServiceMapActivity> controller : opened) {
            // Controllers a test already destroyed are skipped.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
        server.stop();
    }

    @Test
    public void followsTheServiceWithItsDriverStatesArrivalAndMoves() throws Exception {
        ServiceMapActivity activity = assignedService();
        assertEquals(DRIVER, text(activity, R.id.textViewDriverName));
        assertEquals(PLATE, text(activity, R.id.textViewCabNumber));
        assertEquals("Tu conductor va en camino", text(activity, R.id.textViewMessage));
        ImageView picture = activity.findViewById(R.id.imageViewDriverPicture);
        waitFor("the driver's picture", () -> picture.getDrawable() != null);
        assertEquals(String.valueOf(server.driverOf(serviceId)), server.lastParams("rUserPicture").get("id"));
        // Marker 0 is the taxi and marker 1 the pick-up at the device location. The camera opens
        // on the taxi.
        assertAt(TAXI, activity.map.markers().get(0).getPosition());
        assertAt(new LatLng(LATITUDE, LONGITUDE), activity.map.markers().get(1).getPosition());
        assertAt(TAXI, activity.map.getCameraPosition().target);

        // The driver comes closer and waits outside: the next poll tells the user, who is in front.
        LatLng outside = new LatLng(4.6530, -74.0830);
        // Moved and marked arrived while the screen is resumed, so the alert is one sound and a
        // 500 ms vibration, with no notification.
        server.moveVehicle(serviceId, outside.latitude, outside.longitude);
        server.markVehicleArrived(serviceId);
        String waiting = "Tu conductor te está esperando afuera";
        waitFor("the arrival", () -> waiting.equals(text(activity, R.id.textViewMessage)));
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAction).getVisibility());
        assertEquals(1, sounds);
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
        assertTrue(notifications().isEmpty());

        // The taxi glides there and the camera follows it.
        idleFor(2500);
        // After 2.5 s the marker is partway along. Latitude rises from 4.6486 toward 4.6530 and
        // longitude falls from -74.0601 toward -74.0830, so it lies strictly between them on both
        // axes while the camera is still on TAXI.
        LatLng halfway = activity.driverMarker.getPosition();
        assertTrue(halfway.latitude > TAXI.latitude && halfway.latitude < outside.latitude && halfway.longitude < TAXI.longitude && halfway.longitude > outside.longitude);
        assertAt(TAXI, activity.map.getCameraPosition().target);
        idleFor(3000);
        // After 5.5 s in all, both the marker and the camera have reached the new position.
        assertAt(outside, activity.driverMarker.getPosition());
        assertAt(outside, activity.map.getCameraPosition().target);

        // Coming back to the screen shows the arrival again but alerts only once.
        screen.pause();
        // The resume shows the arrival again, but sounds stays at 1.
        screen.resume();
        assertEquals(waiting, text(activity, R.id.textViewMessage));
        assertEquals(1, sounds);

        // Away from the screen, the next change comes as a notification.
        ShadowVibrator.reset();
        // While the screen is paused, a change is posted as a notification with no sound or
        // vibration.
        screen.pause();
        server.boardPassenger(serviceId);
        String boarded = "Ya vas a bordo. ¡Buen viaje!";
        waitFor("the boarding", () -> boarded.equals(text(activity, R.id.textViewMessage)));
        assertEquals(1, notifications().size());
        assertEquals(boarded, shadowOf(notifications().get(0)).getContentText());
        assertEquals(1, sounds);
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAction).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonContinue).getVisibility());
    }

    @Test
    public void withoutAnActiveServiceTheScreenHandsOverToTheScheduledMap() throws Exception {
        signIn(server);
        // Finished in onCreate, the screen goes straight to onDestroy, as on a device.
        ActivityController<ServiceMapActivity> controller = Robolectric.buildActivity(ServiceMapActivity.class).create();
        opened.add(controller);
        ServiceMapActivity activity = controller.get();
        assertTrue(activity.isFinishing());
        follow(activity, MainMapForScheduledServiceActivity.class);

        // Past the timer's first run, nothing has asked the server for a service.
        long end = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of real time, long enough for the timer's first run.
        waitFor("the first poll's time", () -> System.currentTimeMillis() >= end);
        assertFalse(server.requests().contains("rTaxiServiceStatus"));
    }

    @Test
    public void leavingTheScreenStopsItsPolling() throws Exception {
        assignedService();
        // Destroying the screen must cancel its timer.
        screen.pause().stop().destroy();
        assertNoPollForAPeriod();
    }

    @Test
    public void aFailedPollHidesTheCancelProgress() throws Exception {
        ServiceMapActivity activity = assignedService();
        activity.findViewById(R.id.buttonAction).performClick();
        // Stopping the server makes the next poll fail, and the failure must still hide the
        // progress shown by cancel.
        server.stop();
        waitFor("the failed poll", () -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void cancelAsksTheServerOnTheNextPollAndSwapsTheButtons() throws Exception {
        ServiceMapActivity activity = assignedService();
        activity.findViewById(R.id.buttonAction).performClick();
        // The cancel is sent on the next poll, so until then the progress shows and the button
        // stays disabled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse(activity.findViewById(R.id.buttonAction).isEnabled());

        waitFor("the cancel", () -> activity.findViewById(R.id.buttonContinue).getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(serviceId), server.lastParams("pCancelTaxiServiceGeodriver").get("service_id"));
        // Status 4 is what the server records for the canceled service.
        assertEquals(4, server.statusOf(serviceId));
        assertEquals("Servicio cancelado", text(activity, R.id.textViewMessage));
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAction).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        // Polling has stopped.
        assertNoPollForAPeriod();

        click(activity, R.id.buttonContinue);
        follow(activity, MainMapForScheduledServiceActivity.class);
        // After the cancel, the app's start routes to the scheduled map and no longer to the
        // service map.
        assertEquals(MainMapForScheduledServiceActivity.class.getName(), appStart().getComponent().getClassName());
    }

    @Test
    public void finishedServiceIsAnnouncedAndContinueOpensTheRatingWithTheFlagsCleared() throws Exception {
        ServiceMapActivity activity = assignedService();
        server.finishService(serviceId);
        waitFor("the finish", () -> activity.findViewById(R.id.buttonContinue).getVisibility() == View.VISIBLE);
        assertEquals("Servicio finalizado", text(activity, R.id.textViewMessage));
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAction).getVisibility());
        // The finish alerts once, like the arrival: one sound and a 500 ms vibration.
        assertEquals(1, sounds);
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());

        click(activity, R.id.buttonContinue);
        follow(activity, RateDriverActivity.class);
        assertTrue(activity.isFinishing());
        // The default is true, so the test passes only if the flag was actually stored as false.
        assertFalse(new PreferencesStore(context()).getPreferences().getBoolean(AppConstants.hasTaxiServiceKey, true));
        assertEquals(MainMapForScheduledServiceActivity.class.getName(), appStart().getComponent().getClassName());
    }

    @Test
    public void rejectedServiceStopsAtTheContinueButtonWhichOpensTheScheduledMap() throws Exception {
        ServiceMapActivity activity = assignedService();
        // A rejection stops at the continue button, like a finish, but continue leads back to the
        // scheduled map.
        server.rejectService(serviceId);
        waitFor("the rejection", () -> activity.findViewById(R.id.buttonContinue).getVisibility() == View.VISIBLE);
        assertEquals("Servicio rechazado", text(activity, R.id.textViewMessage));
        assertEquals(View.GONE, activity.findViewById(R.id.buttonAction).getVisibility());

        click(activity, R.id.buttonContinue);
        follow(activity, MainMapForScheduledServiceActivity.class);
    }

    @Test
    public void callDialsTheDriversMobileOrTheOtherNumberWhenItIsBlank() throws Exception {
        ServiceMapActivity activity = assignedService();
        click(activity, R.id.imageButtonCallDriver);
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call goes to the driver's mobile number from the server's reply.
        assertEquals("tel:3001112233", call.getDataString());

        // A reply whose driver has no mobile: the call goes to the driver's other number.
        screen.pause().stop().destroy();
        // The stored reply is replaced by the server's one with a blank mobile number, and the app
        // is started again to read it.
        JSONObject reply = server.serviceJson(serviceId);
        reply.getJSONObject("data").getJSONObject("driver").put("mobileNumber", " ");
        new UserSession(context()).saveTaxiServiceResponse(reply.toString());
        ServiceMapActivity again = startApp();
        click(again, R.id.imageButtonCallDriver);
        // With the mobile blank, the call falls back to the driver's other number.
        assertEquals("tel:6015550101", nextStarted(again).getDataString());
    }

    @Test
    public void shareOffersTheServiceAsText() throws Exception {
        ServiceMapActivity activity = assignedService();
        // The share button is looked up through the decor view.
        activity.getWindow().getDecorView().findViewById(R.id.imageViewShare).performClick();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("\nDirección: Calle 53 # 30-15\nConductor: " + DRIVER + "\nCelular: 3001112233\nPlaca: " + PLATE,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ratingSendsTheStarsAndIdsOfTheFinishedServiceThenOpensTheScheduledMap() throws Exception {
        ServiceMapActivity activity = assignedService();
        server.finishService(serviceId);
        waitFor("the finish", () -> activity.findViewById(R.id.buttonContinue).getVisibility() == View.VISIBLE);
        click(activity, R.id.buttonContinue);
        RateDriverActivity rate = follow(activity, RateDriverActivity.class);
        // A half-star rating goes out as "4.5" and the server stores it as 4.5.
        rate.ratingBar.setRating(4.5f);
        click(rate, R.id.buttonDone);
        waitFor("the rating", () -> shadowOf(rate).peekNextStartedActivity() != null);
        follow(rate, MainMapForScheduledServiceActivity.class);
        assertTrue(rate.isFinishing());

        Map<String, String> sent = server.lastParams("pTaxiServiceRateDriver");
        assertEquals(String.valueOf(serviceId), sent.get("service_id"));
        // The user id is resolved by email, and 501 and 901 are the driver and vehicle the server
        // assigned.
        assertEquals(String.valueOf(server.userIdOf("ana@correo.co")), sent.get("user_id"));
        assertEquals("501", sent.get("driver_id"));
        assertEquals("901", sent.get("vehicle_id"));
        assertEquals("4.5", sent.get("rating"));
        assertEquals(4.5, server.ratingOf(serviceId), 0);
    }

    @Test
    public void ratingRefusedByTheServerKeepsTheScreenWithItsButtonEnabledAgain() throws Exception {
        assignedService();
        // The service is still under way, so the server turns the rating down.
        RateDriverActivity rate = open(RateDriverActivity.class);
        // The rating is sent while the service is still under way, so the server refuses it.
        rate.ratingBar.setRating(3f);
        View done = rate.findViewById(R.id.buttonDone);
        done.performClick();
        // The button is disabled while the request runs and enabled again on refusal.
        assertFalse(done.isEnabled());
        waitFor("the refusal", done::isEnabled);
        assertNotNull(server.lastParams("pTaxiServiceRateDriver"));
        // The request was sent, but no rating was stored, and the screen stays open without
        // starting anything.
        assertNull(server.ratingOf(serviceId));
        assertFalse(rate.isFinishing());
        assertNull(nextStarted(rate));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Signs in, books through the scheduled form, lets the server assign a driver and the app save
     * the assigned state, then starts the app, which routes to the service map.
     */
    private ServiceMapActivity assignedService() throws Exception {
        MainMapForScheduledServiceActivity map = signIn(server);
        // The same wait as ScheduledServiceTest.waitForAddress: the lookup has ended and the field
        // shows the device's street.
        waitFor("the address", () -> map.searchTask == null && text(map, R.id.editTextAddress).equals("Calle 53 # 30-15"));
        click(map, R.id.buttonConfirmAddress);
        ConfirmScheduledServiceFullFormActivity form = follow(map, ConfirmScheduledServiceFullFormActivity.class);
        type(form, R.id.textFieldEndtLocation, "Carrera 7 # 72-10");
        type(form, R.id.textFieldVehiclePlate, "ABC123");
        type(form, R.id.textFieldObservations, "Porteria norte");
        click(form, R.id.buttonRequestTaxi);
        waitFor("the booking", () -> shadowOf(form).peekNextStartedActivity() != null);
        // The service id is read from the server before the assignment, so the tests can drive
        // that service later.
        serviceId = server.latestServiceOf(server.userIdOf("ana@correo.co"));
        server.assignNearestDriver(serviceId);
        follow(form, ScheduledServiceResponseActivity.class);
        // The splash routes by the session's service flag, so startApp must wait until it is
        // saved.
        waitFor("the assigned state", () -> new UserSession(context()).hasTaxiService());
        return startApp();
    }

    /** Starts the app from its splash and opens the service map it routes to. */
    private ServiceMapActivity startApp() {
        Intent next = appStart();
        assertEquals(ServiceMapActivity.class.getName(), next.getComponent().getClassName());
        // The splash's intent is passed on, so the screen starts as the app would start it.
        screen = Robolectric.buildActivity(ServiceMapActivity.class, next).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The screen the app's start routes to. */
    private static Intent appStart() {
        SplashActivity splash = open(SplashActivity.class);
        // The splash's own delay plus 100 ms, so the routing has already happened.
        idleFor(AppConstants.SPLASH_DELAY + 100);
        return nextStarted(splash);
    }

    /** A whole poll period of real time passes without a request. */
    private void assertNoPollForAPeriod() throws InterruptedException {
        int polls = polls();
        // A window of 5.5 s of real time. Any poll in it would raise the count.
        long end = System.currentTimeMillis() + 5500;
        waitFor("a poll period", () -> System.currentTimeMillis() >= end);
        assertEquals(polls, polls());
    }

    private int polls() {
        // Picture downloads are left out, so a late image fetch does not count as a poll.
        return (int) server.requests().stream().filter(r -> !r.equals("rUserPicture")).count();
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // A tolerance of 1e-9 absorbs double rounding in the marker and camera positions.
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Vibrator vibrator() {
        return (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }
}
