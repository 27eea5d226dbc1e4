/*
 * Runs the whole scheduled-booking flow under Robolectric against a server started afresh for each
 * test, and checks both the screens and the parameters the server recorded. Each test signs in,
 * waits for the map's first address lookup, confirms into the full form, fills and sends it, then
 * follows the screens that open and drives them with clicks. The helpers build on each other:
 * ready waits for the device's street, confirm follows the map into the form, fill types the three
 * later fields, request sends and returns what the server got, and book chains them all.
 * DeviceGeocoder.addresses is static state that tests rewrite to control what the next lookup
 * returns.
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
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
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
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import standin.host.DeviceGeocoder;
import standin.server.StandInServer;

/** Booking a driver for later, from the scheduled-service map to the scheduled service screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class ScheduledServiceTest {

    /**
     * The street the first lookup fills in. ready waits for it, and the form and response-screen
     * assertions compare against it.
     */
    private static final String STREET = "Calle 53 # 30-15";
    /**
     * Kept in the same order as the errors array in the form test, so index i pairs each field
     * with its error message.
     */
    private static final int[] FIELDS = {R.id.textFieldStartLocation, R.id.textFieldEndtLocation,
            R.id.textFieldVehiclePlate, R.id.textFieldObservations};

    /**
     * Replaced in every setUp, so recorded requests, parameters and service ids never carry over
     * from one test to the next.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
        setUpDevice();
    }

    @After
    public void tearDown() {
        // Stops this test's server before the next test starts its own.
        server.stop();
    }

    // ------------------------------------------------------------------ end to end

    @Test
    public void findsThePickUpPointOnConnectWithTheButtonAndWithALongPress() throws Exception {
        MainMapForScheduledServiceActivity map = ready(signIn(server));
        // The first lookup centres the camera on the device location.
        assertEquals(LATITUDE + "," + LONGITUDE, camera(map));
        // Every address field is joined with "|" so that one assertion shows all mismatches at
        // once.
        assertEquals("Bogotá|Colombia|CO|Bogotá|Bogotá D.C.|4.6533|-74.0836", map.addressCity + "|" + map.addressCountry
                + "|" + map.addressCountryCode + "|" + map.addressState + "|" + map.addressArea + "|"
                + map.addressLatitude + "|" + map.addressLongitude);

        // Replacing the first geocoder result changes what the next lookup returns without moving
        // the device.
        DeviceGeocoder.addresses.set(0, address("Carrera 15 # 88-64", "Bogotá", "Colombia", "CO"));
        // The camera moves away first, so the later check proves the button brings it back to the
        // device.
        map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.70, -74.05), 14f));
        // The listener returns true, which marks the click as handled.
        assertTrue(map.map.myLocationButtonListener().onMyLocationButtonClick());
        waitForAddress(map, "Carrera 15 # 88-64");
        assertEquals(LATITUDE + "," + LONGITUDE, camera(map));

        DeviceGeocoder.addresses.set(0, address("Avenida 19 # 100-20", "Bogotá", "Colombia", "CO"));
        map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(4.70, -74.05), 14f));
        // 100 ms is below the long-press threshold; the 300 ms press below is above it. No lookup
        // starts, so searchTask stays null.
        press(map, 100);
        assertNull("a short press looks nothing up", map.searchTask);
        press(map, 300);
        waitForAddress(map, "Avenida 19 # 100-20");
        // A long press looks up the camera centre, not the device. The double 4.70 prints as
        // "4.7".
        assertEquals("4.7,-74.05", map.addressLatitude + "," + map.addressLongitude);
    }

    @Test
    public void confirmOpensTheFormWithTheAddressTheLookupFound() throws Exception {
        ConfirmScheduledServiceFullFormActivity form = confirm(ready(signIn(server)));
        assertEquals(STREET, text(form, R.id.textFieldStartLocation));
        // The form also receives the lookup's city, country, code and coordinates, not only the
        // street.
        assertEquals("Bogotá|Colombia|CO|4.6533|-74.0836", text(form, R.id.edit_request_taxi_city) + "|"
                + text(form, R.id.edit_request_taxi_country) + "|" + text(form, R.id.edit_request_taxi_country_code)
                + "|" + text(form, R.id.edit_request_taxi_latitude) + "|" + text(form, R.id.edit_request_taxi_longitude));
        assertTrue(form.findViewById(R.id.form_request_taxi_save_address).isShown());
    }

    @Test
    public void sharesTheAppOpensTheMenuAndLeavesOnlyOnYes() throws Exception {
        // No ready call: sharing, the menu and the exit dialog do not depend on the address
        // lookup.
        MainMapForScheduledServiceActivity map = signIn(server);
        click(map, R.id.imageViewShare);
        Intent chooser = nextStarted(map);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a plain-text SEND intent, read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        // The shared text starts with a newline before the message.
        assertEquals("\n" + map.getString(R.string.txt_share_app_message), share.getStringExtra(Intent.EXTRA_TEXT));

        click(map, R.id.imageViewMenu);
        follow(map, MenuActivity.class);

        // Back opens the leave dialog; idle lets it show. The negative button keeps the activity,
        // and only the positive one finishes it.
        map.onBackPressed();
        idle();
        assertEquals(map.getString(R.string.txt_main_map_leave_app_dialog_fragment_message), dialogMessage());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(map.isFinishing());
        map.onBackPressed();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(map.isFinishing());
    }

    @Test
    public void theExitDialogOutlivesARotation() throws Exception {
        signIn(server);
        // The test builds its own controller so it can recreate the activity.
        ActivityController<MainMapForScheduledServiceActivity> map =
                Robolectric.buildActivity(MainMapForScheduledServiceActivity.class).setup();
        map.get().onBackPressed();
        idle();
        // recreate stands for a rotation. After it, map.get() returns the new instance, and the
        // dialog found afterwards must still be able to finish it.
        map.recreate();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(map.get().isFinishing());
    }

    @Test
    public void requestsTheScheduledServiceAtThePickedTimeAndOpensItsScreen() throws Exception {
        ConfirmScheduledServiceFullFormActivity form = confirm(ready(signIn(server)));
        // The form starts five minutes ahead. scheduledDateValue keeps whole seconds, so the gap
        // falls just under 300000 ms. The 10 s lower margin allows for time spent between opening
        // the form and this line.
        long ahead = parse(form.scheduledDateValue).getTime() - System.currentTimeMillis();
        assertTrue("five minutes ahead: " + ahead, ahead > 290_000 && ahead <= 300_000);
        assertEquals(shown(parse(form.scheduledDateValue)), text(form, R.id.textViewScheduledDate));

        // Tomorrow at 10:30:00 is always in the future. The seconds are zeroed because the picker
        // sets only the hour and minute.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 1);
        later.set(Calendar.HOUR_OF_DAY, 10);
        later.set(Calendar.MINUTE, 30);
        later.set(Calendar.SECOND, 0);
        // pick only sets the pickers; date_time_set applies the moment and closes the dialog.
        AlertDialog picker = pick(form, later);
        picker.findViewById(R.id.date_time_set).performClick();
        idle();
        assertFalse(picker.isShowing());
        assertEquals(shown(later.getTime()), text(form, R.id.textViewScheduledDate));

        fill(form, "Carrera 7 # 72-41", "ABC123", "Recoger en la porteria");
        // Ticking the checkbox is what makes origin_address_favorite arrive as "true".
        click(form, R.id.checkboxAddToFavorites);
        Map<String, String> sent = request(form);
        // The time goes out as yyyy/MM/dd HH:mm plus ":00", because the picker has no seconds.
        // User id 1 and "Ana Paz" are the signed-in user.
        assertEquals("scheduled|" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(later.getTime()) + ":00|1|Ana Paz|"
                + "3001234567|" + STREET + "|Bogotá|Colombia|CO|Bogotá D.C.|4.6533|-74.0836|true|Carrera 7 # 72-41|ABC123|"
                + "Recoger en la porteria", values(sent, "assignment_mode", "scheduled_date", "user_id", "applicant_name",
                "mobile", "origin_address", "origin_locality", "origin_country_name", "origin_country_code",
                "origin_admin_area", "origin_latitude", "origin_longitude", "origin_address_favorite",
                "destiny_address", "vehicle_plate", "observations"));

        // The reply opens the response screen and finishes the form.
        follow(form, ScheduledServiceResponseActivity.class);
        assertTrue(form.isFinishing());
        // The session now holds the id of the new service, which is this user's latest.
        assertEquals(server.latestServiceOf(1), (int) new UserSession(context()).getServiceId());
    }

    @Test
    public void followsTheScheduledServiceUntilADriverIsAssignedAndOpensItsMap() throws Exception {
        ScheduledServiceResponseActivity screen = book(signIn(server));
        int service = server.latestServiceOf(1);
        // The response screen's first status poll asked about this service.
        assertEquals(String.valueOf(service), server.lastParams("rTaxiServiceStatus").get("service_id"));
        // The server stores the pick-up time as yyyy-MM-dd HH:mm:ss; the screen shows it in the
        // shown format.
        String pickUp = server.serviceJson(service).getJSONObject("data").getJSONObject("service").getString("pickUpTime");
        assertEquals("Dirección: " + STREET + "|Destino: Carrera 7 # 72-41|Placa: ABC123|Hora de recogida: "
                + shown(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pickUp)) + "|Recoger en la porteria",
                text(screen, R.id.textViewStartLocation) + "|" + text(screen, R.id.textViewEndLocation) + "|"
                + text(screen, R.id.textViewVehiclePlate) + "|" + text(screen, R.id.textViewPickUpTime) + "|"
                + text(screen, R.id.textViewObservations));
        assertEquals(screen.getString(R.string.confirm_address_text_view_message_pending), text(screen, R.id.textViewMessage));
        assertShown(screen, true, R.id.buttonRequestServiceState, R.id.buttonCancelService);
        assertShown(screen, false, R.id.buttonGoToServiceMap, R.id.buttonGoBack);

        // The assignment happens on the server only; the screen learns of it when the state button
        // asks again.
        server.assignNearestDriver(service);
        click(screen, R.id.buttonRequestServiceState);
        waitFor("the assigned driver", () -> text(screen, R.id.textViewDriverName).equals("Carlos Ramirez"));
        assertEquals("TAX101", text(screen, R.id.textViewCabNumber));
        assertEquals(screen.getString(R.string.confirm_address_text_view_message_assigned), text(screen, R.id.textViewMessage));
        assertShown(screen, true, R.id.buttonGoToServiceMap, R.id.buttonCancelService);
        assertShown(screen, false, R.id.buttonRequestServiceState);
        // The picture is fetched with the driver's id, 501, and the test waits until the image
        // view has a drawable.
        waitFor("the driver's picture", () -> "501".equals(server.lastParams("rUserPicture").get("id"))
                && ((ImageView) screen.findViewById(R.id.imageViewDriverPicture)).getDrawable() != null);

        click(screen, R.id.buttonGoToServiceMap);
        assertEquals(ServiceMapActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        UserSession session = new UserSession(context());
        // The session must still hold the service and its id, because the service map opens from
        // them.
        assertTrue("the service map keeps what it opens on", session.hasTaxiService() && session.getServiceId() == service);
    }

    // ------------------------------------------------------------------ rules and error paths

    @Test
    public void locationOffOrNoNetworkOpensItsDialogWhoseButtonOpensItsSettings() throws Exception {
        MainMapForScheduledServiceActivity map = ready(signIn(server));
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored for the location check.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network, confirming opens the internet dialog. settings then presses its
        // button and expects Settings.ACTION_SETTINGS to start.
        click(map, R.id.buttonConfirmAddress);
        assertEquals(map.getString(R.string.txt_main_map_internet_dialog_fragment_message), dialogMessage());
        settings(map, Settings.ACTION_SETTINGS);

        // The network is restored so that the next confirm gets past the internet check and
        // reaches the location check.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are turned off, so no location source is left.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(map, R.id.buttonConfirmAddress);
        assertEquals(map.getString(R.string.txt_main_map_gps_dialog_fragment_message), dialogMessage());
        settings(map, Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // A new map instance shows the GPS dialog on opening and keeps confirm disabled until
        // location comes back.
        MainMapForScheduledServiceActivity again = open(MainMapForScheduledServiceActivity.class);
        idle();
        assertEquals(map.getString(R.string.txt_main_map_gps_dialog_fragment_message), dialogMessage());
        assertFalse(again.findViewById(R.id.buttonConfirmAddress).isEnabled());
    }

    @Test
    public void confirmRefusesAnEmptyAddressAndAnUnknownOne() throws Exception {
        MainMapForScheduledServiceActivity map = ready(signIn(server));
        // An address of spaces counts as empty.
        type(map, R.id.editTextAddress, "   ");
        click(map, R.id.buttonConfirmAddress);
        // The first dialog is kept so the second refusal can be shown to open a new one.
        AlertDialog first = dialog();
        assertEquals(map.getString(R.string.txt_main_map_error_dialog_fragment_message), dialogMessage());
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(first.isShowing());

        // With no geocoder results, the lookup fills the field with the unknown-address text,
        // which confirm refuses.
        DeviceGeocoder.addresses.clear();
        press(map, 300);
        waitForAddress(map, map.getString(R.string.txt_main_map_edit_address_unknown));
        click(map, R.id.buttonConfirmAddress);
        assertTrue(dialog() != first && dialog().isShowing());
        assertEquals(map.getString(R.string.txt_main_map_error_dialog_fragment_message), dialogMessage());
        assertNull(nextStarted(map));
    }

    @Test
    public void formNeedsFourCharactersInEachFieldAndAFuturePickUpTime() throws Exception {
        ConfirmScheduledServiceFullFormActivity form = confirm(ready(signIn(server)));
        // After trimming, each value is three characters long ("Cl5", "Cr7", "XYZ", "obs"), one
        // short of the minimum, so all four fields get errors and the first takes focus.
        type(form, R.id.textFieldStartLocation, " Cl5 ");
        fill(form, "Cr7", " XYZ ", "obs");
        click(form, R.id.buttonRequestTaxi);
        int[] errors = {R.string.error_request_taxi_start_address_required, R.string.error_request_taxi_end_address_required,
                R.string.error_request_taxi_vehicle_plate_required, R.string.error_request_taxi_observations_required};
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(form.getString(errors[i]), ((EditText) form.findViewById(FIELDS[i])).getError().toString());
        }
        assertTrue(form.findViewById(R.id.textFieldStartLocation).isFocused());

        // Clear resets the form to an immediate pick-up, and assignmentMode becomes "gps".
        pick(form, Calendar.getInstance()).findViewById(R.id.date_time_clear).performClick();
        idle();
        String now = form.getString(R.string.confirm_address_text_view_pick_up_me_rigth_now);
        assertEquals(now, text(form, R.id.textViewScheduledDate));
        assertEquals("gps", form.assignmentMode);

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // A past moment is refused with a toast. The picker stays open and the label keeps the
        // "right now" text.
        AlertDialog picker = pick(form, yesterday);
        picker.findViewById(R.id.date_time_set).performClick();
        idle();
        String past = form.getString(R.string.confirm_address_text_view_pick_up_invalid_date);
        assertEquals(past, ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        assertEquals(now, text(form, R.id.textViewScheduledDate));

        // The pick-up time the form holds has passed by the time it is sent.
        form.scheduledDate = yesterday.getTime();
        // Toasts are reset so that the latest toast comes from this send.
        ShadowToast.reset();
        // " Cl 5 " trims to four characters, so every field passes this time. Only the past
        // pick-up time stops the request.
        type(form, R.id.textFieldStartLocation, " Cl 5 ");
        fill(form, "Cr 7", " XYZ1 ", "obs1");
        click(form, R.id.buttonRequestTaxi);
        for (int field : FIELDS) {
            assertNull(((EditText) form.findViewById(field)).getError());
        }
        assertEquals(past, ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("rTaxiService"));
        assertTrue(form.findViewById(R.id.layoutForm).isShown());
    }

    @Test
    public void everyRefusalCodeShowsItsDialogAndAFailedRequestGivesTheFormBack() throws Exception {
        ConfirmScheduledServiceFullFormActivity form = confirm(ready(signIn(server)));
        // Each refusal code pairs with the message at the same index in messages.
        int[] codes = {0, 2, 3, 4, 5, 8, 9};
        int[] messages = {R.string.confirm_address_alertdialog_response_error_wrong_validation,
                R.string.confirm_address_alertdialog_response_error_has_a_service_already,
                R.string.confirm_address_alertdialog_response_error_no_data_service_information_returned,
                R.string.confirm_address_alertdialog_response_error_user_does_not_exist,
                R.string.confirm_address_alertdialog_response_error_creating_the_service,
                R.string.confirm_address_alertdialog_response_error_validating_the_voucher,
                R.string.confirm_address_alertdialog_response_error_validating_the_voucher_password};
        for (int i = 0; i < codes.length; i++) {
            // Each round first puts the form into loading, as a real send would, so the check
            // proves the handler brings the form back.
            ConfirmScheduledServiceFullFormActivity.setLoading(form, true);
            // The handler is fed a status 200 reply directly, with null headers and a body holding
            // only the code.
            new ConfirmScheduledServiceResponseHandler(form).onSuccess(200, null, new JSONObject().put("code", codes[i]));
            idle();
            assertEquals("code " + codes[i], form.getString(messages[i]), dialogMessage());
            assertTrue("code " + codes[i], form.findViewById(R.id.layoutForm).isShown());
            assertNull(nextStarted(form));
        }

        // The API base is pointed at a path under which the request fails, so the real send takes
        // the failure path.
        System.setProperty("api.base", server.baseUrl() + "/off");
        fill(form, "Carrera 7 # 72-41", "ABC123", "Recoger en la porteria");
        form.findViewById(R.id.buttonRequestTaxi).performClick();
        // The searching layout shows as soon as the button is clicked, before any reply.
        assertTrue(form.findViewById(R.id.layoutFindingTaxi).isShown());
        waitFor("the failure", () -> form.findViewById(R.id.layoutForm).isShown());
        // A failed request shows the same message as refusal code 5.
        assertEquals(form.getString(R.string.confirm_address_alertdialog_response_error_creating_the_service), dialogMessage());
        assertNull(nextStarted(form));
    }

    @Test
    public void cancelingOrARejectionEndsTheScheduledServiceWithABackToMapButton() throws Exception {
        ScheduledServiceResponseActivity screen = book(signIn(server));
        int service = server.latestServiceOf(1);
        click(screen, R.id.buttonCancelService);
        // Both buttons hide as soon as cancel is clicked. The back button appears once the server
        // answers.
        assertShown(screen, false, R.id.buttonCancelService, R.id.buttonRequestServiceState);
        waitFor("the cancel", () -> screen.findViewById(R.id.buttonGoBack).isShown());
        assertEquals(String.valueOf(service), server.lastParams("pCancelTaxiServiceGeodriver").get("service_id"));
        // Status 4 is what the server records for the canceled service.
        assertEquals(4, server.statusOf(service));
        String canceled = screen.getString(R.string.confirm_address_alertdialog_response_service_canceled);
        assertEquals(canceled, dialogMessage());
        assertEquals(screen.getString(R.string.confirm_address_text_view_message_canceled), text(screen, R.id.textViewMessage));
        click(screen, R.id.buttonGoBack);
        MainMapForScheduledServiceActivity map = follow(screen, MainMapForScheduledServiceActivity.class);
        assertTrue(screen.isFinishing());

        // The map returned by follow is reused to book a second service.
        ScheduledServiceResponseActivity second = book(map);
        // A rejection shows the same canceled dialog and leaves only the back button.
        server.rejectService(server.latestServiceOf(1));
        click(second, R.id.buttonRequestServiceState);
        waitFor("the rejection", () -> second.findViewById(R.id.buttonGoBack).isShown());
        assertEquals(canceled, dialogMessage());
        assertShown(second, false, R.id.buttonCancelService, R.id.buttonRequestServiceState, R.id.buttonGoToServiceMap);
    }

    // ------------------------------------------------------------------ helpers

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Formatted as "latitude,longitude" to match LATITUDE + "," + LONGITUDE.
     */
    private static String camera(MainMapForScheduledServiceActivity map) {
        return map.map.getCameraPosition().target.latitude + "," + map.map.getCameraPosition().target.longitude;
    }

    /**
     * Joins the named params in the given order with "|". A missing key appends "null", so it
     * shows in the mismatch.
     */
    private static String values(Map<String, String> params, String... names) {
        StringBuilder joined = new StringBuilder();
        for (String name : names) {
            joined.append(joined.length() == 0 ? "" : "|").append(params.get(name));
        }
        return joined.toString();
    }

    private static void assertShown(Activity activity, boolean shown, int... ids) {
        for (int id : ids) {
            // The resource entry name is the assertion message, so a failure names the view.
            assertEquals(activity.getResources().getResourceEntryName(id), shown, activity.findViewById(id).isShown());
        }
    }

    private static void waitForAddress(MainMapForScheduledServiceActivity map, String street) throws Exception {
        // Both conditions are needed, because the field can still show an old street while a
        // lookup is running.
        waitFor("the address " + street, () -> map.searchTask == null && text(map, R.id.editTextAddress).equals(street));
    }

    /** The map once the device's address fills the address field. */
    private static MainMapForScheduledServiceActivity ready(MainMapForScheduledServiceActivity map) throws Exception {
        waitForAddress(map, STREET);
        return map;
    }

    /** Presses the map for the given time and lets go. */
    private static void press(MainMapForScheduledServiceActivity map, long millis) {
        // The press goes to the map's view. ACTION_DOWN at time 0 is followed, after millis of
        // idle time, by ACTION_UP at millis. The first test shows that 100 ms starts nothing and
        // 300 ms starts a lookup.
        View wrapper = map.findViewById(R.id.map);
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleFor(millis);
        wrapper.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void settings(Activity activity, String action) {
        // The dialog's positive button must start the given settings action.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(action, nextStarted(activity).getAction());
    }

    private static ConfirmScheduledServiceFullFormActivity confirm(MainMapForScheduledServiceActivity map) {
        click(map, R.id.buttonConfirmAddress);
        return follow(map, ConfirmScheduledServiceFullFormActivity.class);
    }

    private static void fill(Activity form, String destination, String plate, String observations) {
        type(form, R.id.textFieldEndtLocation, destination);
        type(form, R.id.textFieldVehiclePlate, plate);
        type(form, R.id.textFieldObservations, observations);
    }

    /** Sends the form and returns what the server received once the reply has opened the next screen. */
    private Map<String, String> request(ConfirmScheduledServiceFullFormActivity form) throws Exception {
        // A started activity means the reply has arrived, so the server has recorded the params by
        // then.
        click(form, R.id.buttonRequestTaxi);
        waitFor("the service", () -> shadowOf(form).peekNextStartedActivity() != null);
        return server.lastParams("rTaxiService");
    }

    /** Books a service from the map and returns its screen once the server has told its state. */
    private ScheduledServiceResponseActivity book(MainMapForScheduledServiceActivity map) throws Exception {
        ConfirmScheduledServiceFullFormActivity form = confirm(ready(map));
        fill(form, "Carrera 7 # 72-41", "ABC123", "Recoger en la porteria");
        request(form);
        ScheduledServiceResponseActivity screen = follow(form, ScheduledServiceResponseActivity.class);
        // The progress bar hides once the first status reply has been handled.
        waitFor("the service's state", () -> !screen.findViewById(R.id.progressBar).isShown());
        return screen;
    }

    /** Opens the form's date-time picker with the given moment in it. */
    private static AlertDialog pick(ConfirmScheduledServiceFullFormActivity form, Calendar when) {
        // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so it passes through
        // unchanged.
        click(form, R.id.imageButtonDateTimePicker);
        AlertDialog picker = dialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(
                when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        TimePicker time = picker.findViewById(R.id.time_picker);
        time.setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
        time.setCurrentMinute(when.get(Calendar.MINUTE));
        return picker;
    }

    private static Date parse(String value) throws Exception {
        // The same pattern as the form's scheduledDateValue.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(value);
    }

    /** A date as the screens show it. */
    private static String shown(Date date) {
        // Full date and medium time in the default locale. Only the first character is
        // upper-cased, since the full format may start with a lower-case day name.
        String text = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.MEDIUM).format(date);
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
