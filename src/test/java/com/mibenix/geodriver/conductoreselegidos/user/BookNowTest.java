/*
 * Drives the passenger booking screens in Robolectric against a StandInServer, from the pick-up
 * map through the confirm screen to the server's replies, and also covers the favourite-address
 * list. Each test starts a fresh server and device in setUp, signs in through the real sign-in
 * screen, then walks screens by following the intent each one starts. Asynchronous work such as
 * geocoding, HTTP replies and the status poller finishes on other threads, so the tests wait with
 * waitFor, which runs the main looper between checks, or with awaitServer, which deliberately does
 * not. The device geocoder's first entry decides what every lookup returns, so tests replace entry
 * 0 before they trigger a lookup.
 */
package com.mibenix.geodriver.conductoreselegidos.user;

import static com.mibenix.geodriver.conductoreselegidos.user.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap.MySupportMapFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntFunction;

import standin.host.DeviceGeocoder;
import standin.server.StandInServer;

/**
 * Booking a driver now (MainMapActivity started by its manifest entry), favourite addresses.
 * The status poller sleeps 5 s of real time after each call: an accepted request costs 5 s a poll.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class BookNowTest {

    /**
     * Same line that Host.setUpDevice puts first in the geocoder list, so it is what the map shows
     * after its opening lookup at the device location.
     */
    private static final String HOME = "Calle 53 # 30-15";
    /**
     * The eight map fields in the order fields() joins them; "Bogotá D.C." comes from the second
     * address line that Host.address builds.
     */
    private static final String HOME_FIELDS = HOME + "|Bogotá|Bogotá|Bogotá D.C.|Colombia|CO|4.6533|-74.0836";
    /**
     * A new server is created for each test, so users, services and recorded requests never carry
     * over between tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Started before anything else so its base address is already in the api.base property
        // when the first screen is opened.
        server = startServer();
        setUpDevice();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the next test can start its own server.
        server.stop();
    }

    // ---------------------------------------------------------------- the pick-up map

    @Test
    public void pickUpMapLooksUpTheCentreOnOpenOnLongPressAndOnMyLocation() throws Exception {
        signIn(server);
        MainMapActivity map = openMap();
        // With no camera move yet, the map is centred on the device's last known location.
        assertEquals(Host.LATITUDE, map.map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(HOME_FIELDS, fields(map));

        // Only entry 0 is replaced, so the next lookup returns this address whatever point is
        // asked for.
        DeviceGeocoder.addresses.set(0, address("Carrera 7 # 72-41", "Medellín", "Colombia", "CO"));
        moveCamera(map, 4.6601, -74.0552);
        press(map, 50); // a quick tap looks nothing up
        assertEquals(HOME, text(map, R.id.editTextAddress));
        // A 300 ms hold is enough to start a lookup of the new centre.
        lookUpAgain(map, "Carrera 7 # 72-41");
        // Host.address always stores the device coordinates, so 4.6601 and -74.0552 here can only
        // have come from the camera centre, not from the geocoder.
        assertEquals("Carrera 7 # 72-41|Medellín|Medellín|Medellín D.C.|Colombia|CO|4.6601|-74.0552", fields(map));

        // Restored so the my-location lookup below shows HOME again.
        DeviceGeocoder.addresses.set(0, address(HOME, "Bogotá", "Colombia", "CO"));
        // The listener returns true and recentres the camera on the device.
        assertTrue(map.map.myLocationButtonListener().onMyLocationButtonClick());
        assertEquals(Host.LATITUDE, map.map.getCameraPosition().target.latitude, 1e-9);
        waitFor("my-location lookup", () -> HOME.equals(text(map, R.id.editTextAddress)));
        assertEquals(HOME_FIELDS, fields(map));

        // Sharing starts a chooser; the real send intent is carried in its EXTRA_INTENT.
        click(map, R.id.imageViewShare);
        Intent share = nextStarted(map);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains(str(R.string.txt_share_app_message)));
        click(map, R.id.imageViewMenu);
        follow(map, MenuActivity.class);
    }

    @Test
    public void pickUpMapLeaveAppGpsAndInternetDialogs() throws Exception {
        signIn(server);
        MainMapActivity map = openMap();
        // Back on the map asks before leaving; a negative answer keeps the activity and a positive
        // one finishes it.
        map.onBackPressed();
        idle();
        assertEquals(str(R.string.txt_main_map_leave_app_dialog_fragment_message), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(map.isFinishing());
        map.onBackPressed();
        idle();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(map.isFinishing());

        LocationManager location = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are switched off, so no location source is left and the GPS dialog is
        // shown instead of a lookup.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainMapActivity noGps = open(MainMapActivity.class);
        idle();
        // Confirming stays disabled while there is no location.
        assertFalse(noGps.confirmAddressButton.isEnabled());
        assertEquals(str(R.string.txt_main_map_gps_dialog_fragment_message), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(noGps).getAction());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is back on but there is no active network, so only the internet dialog should show.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainMapActivity offline = open(MainMapActivity.class);
        idle();
        assertFalse(offline.confirmAddressButton.isEnabled());
        assertEquals(str(R.string.txt_main_map_internet_dialog_fragment_message), dialogMessage());
        press(AlertDialog.BUTTON_POSITIVE);
        // The internet dialog opens the general settings screen, not the location settings.
        assertEquals(Settings.ACTION_SETTINGS, nextStarted(offline).getAction());
    }

    // ---------------------------------------------------------------- confirm the address

    @Test
    public void confirmOpensTheConfirmScreenWithWhatTheLookupFound() throws Exception {
        signIn(server);
        ConfirmAddressActivity confirm = confirmScreen();
        // The complement is empty because nothing is typed yet; the rest comes from the HOME
        // lookup at the device location.
        assertEquals(HOME + "||Bogotá|Colombia|CO|4.6533|-74.0836", texts(confirm::findViewById, R.id.textFieldStartLocation,
                R.id.textFieldOriginComplement, R.id.edit_request_taxi_city, R.id.edit_request_taxi_country,
                R.id.edit_request_taxi_country_code, R.id.edit_request_taxi_latitude, R.id.edit_request_taxi_longitude));
        // The save-to-favourites part is shown for an address that came from the map.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.form_request_taxi_save_address).getVisibility());
    }

    @Test
    public void confirmRulesEmptyValueFarCentreAndTheColombianCut() throws Exception {
        signIn(server);
        MainMapActivity map = openMap();
        // Only blanks count as empty: an error dialog appears and no screen is started.
        type(map, R.id.editTextAddress, "  ");
        click(map, R.id.buttonConfirmAddress);
        assertEquals(str(R.string.txt_main_map_error_dialog_fragment_message), dialogMessage());
        assertNull(nextStarted(map));

        moveCamera(map, Host.LATITUDE + 0.001, Host.LONGITUDE); // about 111 m from the device
        lookUpAgain(map, HOME);
        click(map, R.id.buttonConfirmAddress);
        // The distance rule reports by toast, not by dialog, and nothing is opened.
        assertEquals(str(R.string.txt_main_map_distance_restriction_message), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(map));

        // Within 100 m; a Colombian address with three dashes is cut after its second, others are kept.
        moveCamera(map, Host.LATITUDE + 0.0008, Host.LONGITUDE);
        // The camera sits 0.0008° of latitude from the device, about 89 m (0.0008 × about 111 km
        // per degree), so the distance rule passes.
        DeviceGeocoder.addresses.set(0, address("Calle 26-40-12-3", "Bogotá", "Colombia", "CO"));
        lookUpAgain(map, "Calle 26-40-12-3");
        click(map, R.id.buttonConfirmAddress);
        // "Calle 26-40-12-3" keeps everything up to and including its second dash, giving "Calle
        // 26-40-".
        assertEquals("Calle 26-40-", text(follow(map, ConfirmAddressActivity.class), R.id.textFieldStartLocation));
        // The same shape of number with a country code other than CO is passed through whole.
        DeviceGeocoder.addresses.set(0, address("Av 10-20-30", "Quito", "Ecuador", "EC"));
        lookUpAgain(map, "Av 10-20-30");
        click(map, R.id.buttonConfirmAddress);
        assertEquals("Av 10-20-30", text(follow(map, ConfirmAddressActivity.class), R.id.textFieldStartLocation));
    }

    // ---------------------------------------------------------------- request a driver now

    @Test
    public void requestNowPollsWhilePendingThenShowsTheDriverAndOpensTheServiceMap() throws Exception {
        signIn(server);
        // The user id is needed to find the service the request creates on the server.
        int user = server.userIdOf("ana@correo.co");
        ConfirmAddressActivity confirm = confirmScreen();
        type(confirm, R.id.textFieldOriginComplement, "Torre 2 apto 301");
        click(confirm, R.id.buttonRequestTaxi);
        // The form is replaced by the finding-taxi view as soon as the request is sent.
        assertWaiting(confirm, true);
        waitFor("first status poll", () -> server.requests().contains("rTaxiServiceStatus"));
        int service = server.latestServiceOf(user);
        // The poll carries both the user and the new service id, which proves the poller started
        // from the creation reply.
        assertEquals(user + "|" + service, sent("rTaxiServiceStatus", "user_id", "service_id"));
        // With nothing picked, the request goes out as assignment mode gps, payment cash and not a
        // favourite.
        assertEquals(user + "|" + HOME + "|Torre 2 apto 301|4.6533|-74.0836|CO|Bogotá|gps|cash|false", sent("rTaxiService",
                "user_id", "origin_address", "origin_complement", "origin_latitude", "origin_longitude", "origin_country_code",
                "origin_locality", "assignment_mode", "payment_type", "origin_address_favorite"));

        // The service is still pending here, so only the next poll can see the driver.
        int driver = server.assignNearestDriver(service);
        // The poller sleeps 5 s after each call, so this second poll arrives about 5 s later,
        // within waitFor's 30 s.
        waitFor("next status poll", () -> server.requests().stream().filter("rTaxiServiceStatus"::equals).count() == 2);
        waitFor("driver shown", () -> confirm.findViewById(R.id.buttonGoToServiceMap).getVisibility() == View.VISIBLE);
        // The waiting view stays up; it now shows the driver instead of the search.
        assertWaiting(confirm, true);
        // Cancelling is no longer offered once a driver is assigned.
        assertEquals(View.GONE, confirm.findViewById(R.id.buttonCancelRequest).getVisibility());
        JSONObject data = server.serviceJson(service).getJSONObject("data");
        // The driver line joins name and last name with a space, and the cab number shows the
        // vehicle plate from the server's service data.
        assertEquals(data.getJSONObject("driver").getString("name") + " " + data.getJSONObject("driver").getString("lastname")
                + "|" + data.getJSONObject("vehicle").getString("plate"),
                texts(confirm::findViewById, R.id.textViewDriverName, R.id.textViewCabNumber));
        // The picture comes from a separate rUserPicture call, so both the request and the
        // drawable are awaited.
        waitFor("driver picture", () -> server.lastParams("rUserPicture") != null
                && ((ImageView) confirm.findViewById(R.id.imageViewDriverPicture)).getDrawable() != null);
        // The picture is asked for by the assigned driver's id.
        assertEquals(String.valueOf(driver), server.lastParams("rUserPicture").get("id"));
        List<Notification> notifications = shadowOf((NotificationManager) context()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification, the assigned one, is posted for the whole flow.
        assertEquals(1, notifications.size());
        assertEquals(str(R.string.txt_request_taxi_notification_title_assigned),
                shadowOf(notifications.get(0)).getContentTitle().toString());

        click(confirm, R.id.buttonGoToServiceMap);
        assertEquals(ServiceMapActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        // Going to the service map also finishes the confirm screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void cancelWhileWaitingAsksTheServerThenShowsTheCanceledDialogWithTheFormBack() throws Exception {
        signIn(server);
        int user = server.userIdOf("ana@correo.co");
        ConfirmAddressActivity confirm = confirmScreen();
        type(confirm, R.id.textFieldOriginComplement, "Casa 12");
        // No looper run in between: cancel is pressed before the reply starts the poller.
        confirm.findViewById(R.id.buttonRequestTaxi).performClick();
        // The looper is not run here, so the creation reply stays queued until cancel has been
        // pressed.
        awaitServer("service created", () -> server.latestServiceOf(user) != 0);
        // click runs the looper, so the cancel and the queued creation reply are both handled in
        // this step.
        click(confirm, R.id.buttonCancelRequest);
        assertWaiting(confirm, true);
        assertEquals(View.GONE, confirm.findViewById(R.id.buttonCancelRequest).getVisibility());
        // The title switches to the cancelling text while the cancel request is in flight.
        assertEquals(str(R.string.txt_request_taxi_cancel_progress), text(confirm, R.id.textViewTitleFindingTaxi));

        waitFor("canceled dialog", () -> dialog() != null);
        assertEquals(str(R.string.confirm_address_alertdialog_response_service_canceled), dialogMessage());
        int service = server.latestServiceOf(user);
        // The cancel is sent for the service the request created.
        assertEquals(String.valueOf(service), sent("pCancelTaxiService", "service_id"));
        assertEquals(4, server.statusOf(service));
        // After the canceled dialog the form is back and the waiting view is hidden.
        assertWaiting(confirm, false);
    }

    @Test
    public void formRulesPickersAndVoucherChecks() throws Exception {
        signIn(server);
        ConfirmAddressActivity confirm = confirmScreen();
        EditText address = confirm.findViewById(R.id.textFieldStartLocation);
        EditText complement = confirm.findViewById(R.id.textFieldOriginComplement);
        // Both padded values are rejected with their required errors, so the request is not sent.
        type(confirm, R.id.textFieldStartLocation, " Cl1 ");
        type(confirm, R.id.textFieldOriginComplement, " Ap1 ");
        click(confirm, R.id.buttonRequestTaxi);
        assertEquals(str(R.string.error_request_taxi_start_address_required), String.valueOf(address.getError()));
        assertEquals(str(R.string.error_request_taxi_complement_required), String.valueOf(complement.getError()));
        // The address is now accepted, while the complement keeps its error value until it is
        // retyped further down.
        type(confirm, R.id.textFieldStartLocation, "Cl 10");

        ImageView icon = confirm.findViewById(R.id.imageButtonPaymentModePicker);
        // Item 1 of the payment dialog is voucher and item 0 is cash; each pick updates the field,
        // the label and the icon.
        pickPayment(confirm, 1);
        assertEquals("voucher|Vale|" + R.drawable.ic_voucher, confirm.paymentType + "|"
                + text(confirm, R.id.textViewPaymentMode) + "|" + shadowOf(icon.getDrawable()).getCreatedFromResId());
        pickPayment(confirm, 0);
        assertEquals("cash|Efectivo|" + R.drawable.ic_cash, confirm.paymentType + "|"
                + text(confirm, R.id.textViewPaymentMode) + "|" + shadowOf(icon.getDrawable()).getCreatedFromResId());

        pickDate(confirm);
        // A set date switches the assignment mode to scheduled and stores the date as
        // year/month/day hour:minute:second.
        assertEquals("scheduled|2031/03/09 18:30:00", confirm.assignmentMode + "|" + confirm.scheduledDate);
        String shown = text(confirm, R.id.textViewScheduledDate);
        // The shown date is a longer, capitalised form that must at least contain the year.
        assertTrue(shown, shown.contains("2031") && Character.isUpperCase(shown.charAt(0)));
        click(confirm, R.id.textViewScheduledDate);
        // Clearing goes back to gps mode with no date and the "now" label.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.date_time_clear).performClick();
        assertEquals("gps||Recogerme ahora", confirm.assignmentMode + "|" + confirm.scheduledDate + "|"
                + text(confirm, R.id.textViewScheduledDate));

        // Voucher: code, company and password need 1, 2 and 2 characters before anything is sent.
        type(confirm, R.id.textFieldOriginComplement, "Oficina 504");
        // Voucher and date are picked again so the request below goes out as a scheduled voucher
        // booking.
        pickPayment(confirm, 1);
        pickDate(confirm);
        // Each value falls short: " " has no character that counts, "A " only one and "x" only
        // one.
        AlertDialog voucher = sendVoucher(confirm, " ", "A ", "x");
        assertTrue(voucher.isShowing());
        for (int id : new int[] {R.id.voucher, R.id.voucher_company, R.id.voucher_password}) {
            assertNotNull(((EditText) voucher.findViewById(id)).getError());
        }
        // The server received no request at all while the dialog's checks failed.
        assertNull(server.lastParams("rTaxiService"));

        sendVoucher(confirm, "V1001", "ACME", "mala");
        // The wrong password comes back as code 9, shown as the voucher password error.
        waitFor("code 9", BookNowTest::messageShown);
        assertEquals(str(R.string.confirm_address_alertdialog_response_error_validating_the_voucher_password),
                dialogMessage());
        assertWaiting(confirm, false);
        // Every field of the voucher booking reached the server before the rejection.
        assertEquals("Cl 10|Oficina 504|voucher|V1001|ACME|mala|scheduled|2031/03/09 18:30:00", sent("rTaxiService",
                "origin_address", "origin_complement", "payment_type", "voucher_code", "voucher_company_code",
                "voucher_password", "assignment_mode", "scheduled_date"));
        // Earlier dialogs are cleared so messageShown only sees the next reply's dialog.
        ShadowAlertDialog.reset();
        sendVoucher(confirm, "V9999", "ACME", "clave1");
        waitFor("code 8", BookNowTest::messageShown);
        // An unknown code with a valid company comes back as code 8, the general voucher error.
        assertEquals(str(R.string.confirm_address_alertdialog_response_error_validating_the_voucher), dialogMessage());
        assertWaiting(confirm, false);
    }

    @Test
    public void replyCodesAndFailuresShowTheirDialogsWithTheFormBack() throws Exception {
        signIn(server);
        ConfirmAddressActivity confirm = confirmScreen();
        // Codes and messages are paired by index: code 0 shows the wrong-validation text, code 9
        // the voucher password text, and so on.
        int[] codes = {0, 2, 3, 4, 5, 8, 9};
        int[] messages = {
            R.string.confirm_address_alertdialog_response_error_wrong_validation,
            R.string.confirm_address_alertdialog_response_error_has_a_service_already,
            R.string.confirm_address_alertdialog_response_error_no_data_service_information_returned,
            R.string.confirm_address_alertdialog_response_error_user_does_not_exist,
            R.string.confirm_address_alertdialog_response_error_creating_the_service,
            R.string.confirm_address_alertdialog_response_error_validating_the_voucher,
            R.string.confirm_address_alertdialog_response_error_validating_the_voucher_password,
        };
        for (int i = 0; i < codes.length; i++) {
            // Each round starts from the waiting view, then feeds a server reply straight to a
            // handler, without any network.
            waiting(confirm).onSuccess(200, null, new JSONObject().put("code", codes[i]).put("message", "m")
                    .put("operation", "rTaxiService").put("lang", "es"));
            idle();
            assertEquals("code " + codes[i], confirm.getString(messages[i]), dialogMessage());
            // Every error code shows its dialog and puts the form back.
            assertWaiting(confirm, false);
        }
        String failed = str(R.string.confirm_address_alertdialog_response_error_creating_the_service);
        // A failure with a text body and one with a JSON body both end in the creating-service
        // error.
        waiting(confirm).onFailure(500, null, "Internal error", new RuntimeException());
        idle();
        assertEquals(failed, dialogMessage());
        assertWaiting(confirm, false);
        waiting(confirm).onFailure(0, null, new RuntimeException(), new JSONObject());
        idle();
        assertEquals(failed, dialogMessage());
        assertWaiting(confirm, false);
    }

    // ---------------------------------------------------------------- favourite addresses

    @Test
    public void favouriteSavedWithARequestIsListedAndOpensTheConfirmScreen() throws Exception {
        signIn(server);
        int user = server.userIdOf("ana@correo.co");
        MainMapActivity map = openMap();
        // Confirming from the map starts the confirm screen, which then has the save-to-favourites
        // part visible.
        click(map, R.id.buttonConfirmAddress);
        ConfirmAddressActivity confirm = follow(map, ConfirmAddressActivity.class);
        type(confirm, R.id.textFieldOriginComplement, "Torre 2 apto 301");
        click(confirm, R.id.checkboxAddToFavorites);
        // No looper run here, so the reply and the favourite stay queued until the server has the
        // service.
        confirm.findViewById(R.id.buttonRequestTaxi).performClick();
        awaitServer("service created", () -> server.latestServiceOf(user) != 0);
        assertEquals("true", sent("rTaxiService", "origin_address_favorite"));
        // Rejecting the service lets the app's first status poll end the wait on this first
        // screen.
        server.rejectService(server.latestServiceOf(user)); // the app's first poll then ends the wait

        click(map, R.id.imageViewMenu);
        // Position 1 of the menu list opens the favourite addresses.
        MenuActivity menu = follow(map, MenuActivity.class);
        ((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(null, 1, 1);
        ListFavoriteAddressActivity favorites = follow(menu, ListFavoriteAddressActivity.class);
        ListView list = favorites.findViewById(R.id.custom_list);
        // The adapter is set only once the list reply arrives.
        waitFor("favourites", () -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        // A row is built directly from the adapter to read what it would display.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(HOME + "|Torre 2 apto 301|4.6533|-74.0836", texts(row::findViewById, R.id.textViewOriginAddress,
                R.id.textViewOriginComplement, R.id.editViewOriginLatitude, R.id.editViewOriginLongitude));

        // Choosing a row opens a new confirm screen filled from that favourite.
        list.performItemClick(row, 0, 0);
        ConfirmAddressActivity chosen = follow(favorites, ConfirmAddressActivity.class);
        assertEquals(HOME + "|Torre 2 apto 301|4.6533|-74.0836", texts(chosen::findViewById, R.id.textFieldStartLocation,
                R.id.textFieldOriginComplement, R.id.edit_request_taxi_latitude, R.id.edit_request_taxi_longitude));
        // An address that is already a favourite hides the save-to-favourites part.
        assertEquals(View.GONE, chosen.findViewById(R.id.form_request_taxi_save_address).getVisibility());
        // The first confirm screen, still open, gets its form back once the poll sees the
        // rejection.
        waitFor("first screen's form back", () -> confirm.findViewById(R.id.layoutForm).getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteListWithNoneOrAFailureShowsItsDialog() throws Exception {
        signIn(server);
        // The freshly added user has no favourites, so the list shows the no-favourites dialog.
        ListFavoriteAddressActivity favorites = open(ListFavoriteAddressActivity.class);
        waitFor("no favourites", () -> dialog() != null);
        assertEquals(str(R.string.list_favorite_address_response_no_favorite_addresses), dialogMessage());

        // Cleared so dialog() returns only the one the failure handler shows.
        ShadowAlertDialog.reset();
        new FavoriteAddressResponseHandler(favorites, favorites.findViewById(R.id.custom_list))
                .onFailure(500, null, "Internal error", new RuntimeException());
        idle();
        assertEquals(str(R.string.list_favorite_address_response_error), dialogMessage());
    }

    // ---------------------------------------------------------------- helpers

    /** MainMapActivity started by its manifest entry, once its first lookup is shown. */
    private static MainMapActivity openMap() throws Exception {
        // The map is ready once the opening lookup has put HOME into the address field.
        MainMapActivity map = open(MainMapActivity.class);
        waitFor("address lookup", () -> HOME.equals(text(map, R.id.editTextAddress)));
        return map;
    }

    private static ConfirmAddressActivity confirmScreen() throws Exception {
        MainMapActivity map = openMap();
        click(map, R.id.buttonConfirmAddress);
        return follow(map, ConfirmAddressActivity.class);
    }

    /**
     * Joins the map's eight address fields with "|" in a fixed order, matching HOME_FIELDS.
     */
    private static String fields(MainMapActivity m) {
        return String.join("|", m.addressText, m.cityText, m.localityText, m.stateText, m.countryText,
                m.countryCodeText, m.latitudeText, m.longitudeText);
    }

    private static String str(int id) {
        return context().getString(id);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Takes a lookup function, so the same helper reads an activity's views or a list row's views.
     */
    private static String texts(IntFunction<View> find, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) find.apply(id)).getText().toString());
        }
        return String.join("|", out);
    }

    /** What the server last received for an operation, joined with "|". */
    private String sent(String operation, String... keys) {
        List<String> out = new ArrayList<>();
        for (String key : keys) {
            out.add(server.lastParams(operation).get(key));
        }
        return String.join("|", out);
    }

    private static void moveCamera(MainMapActivity map, double latitude, double longitude) {
        // Zoom 16 is set together with the target; only the target matters to the assertions.
        map.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16f));
    }

    /** A press on the map held this long, through the map fragment's touch wrapper. */
    private static void press(MainMapActivity map, long millis) {
        // Events go to the fragment's touch wrapper, where the press length is measured.
        View wrapper = ((MySupportMapFragment) map.getFragmentManager().findFragmentById(R.id.map)).touchWrapper;
        long down = SystemClock.uptimeMillis();
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor moves the main looper's clock, so the up event lands millis after the down
        // event, for example 50 or 300 ms.
        idleFor(millis);
        wrapper.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    private static void press(int button) {
        // Presses a button of the latest dialog and runs the looper so its handler completes.
        dialog().getButton(button).performClick();
        idle();
    }

    private static void lookUpAgain(MainMapActivity map, String expected) throws Exception {
        press(map, 300);
        // The field may already show the expected text, as when HOME is looked up again in the
        // confirm-rules test, so the wait also needs lookupTask to be null.
        waitFor("lookup of " + expected, () -> expected.equals(text(map, R.id.editTextAddress)) && map.lookupTask == null);
    }

    private static void assertWaiting(ConfirmAddressActivity confirm, boolean waiting) {
        // The form and the finding-taxi view are always expected to be opposite: one visible, the
        // other gone.
        assertEquals(waiting ? View.GONE : View.VISIBLE, confirm.findViewById(R.id.layoutForm).getVisibility());
        assertEquals(waiting ? View.VISIBLE : View.GONE, confirm.findViewById(R.id.layoutFindingTaxi).getVisibility());
    }

    private static void pickPayment(ConfirmAddressActivity confirm, int item) {
        click(confirm, R.id.textViewPaymentMode);
        // Clicks the chosen row of the payment dialog that the click above opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /** Sets 9 March 2031, 18:30 in the date picker. */
    private static void pickDate(ConfirmAddressActivity confirm) {
        click(confirm, R.id.imageButtonDateTimePicker);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2031, 2, 9);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setHour(18);
        ((TimePicker) picker.findViewById(R.id.time_picker)).setMinute(30);
        picker.findViewById(R.id.date_time_set).performClick();
        // Setting the date must close the picker.
        assertFalse(picker.isShowing());
    }

    /** Taps request with voucher payment, then fills in and sends the voucher dialog. */
    private static AlertDialog sendVoucher(ConfirmAddressActivity confirm, String code, String company, String password) {
        click(confirm, R.id.buttonRequestTaxi);
        // The latest dialog is the voucher dialog the request click opened, because the payment is
        // already voucher.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.voucher)).setText(code);
        ((EditText) dialog.findViewById(R.id.voucher_company)).setText(company);
        ((EditText) dialog.findViewById(R.id.voucher_password)).setText(password);
        dialog.findViewById(R.id.voucher_set).performClick();
        // The looper is run so the validation or the request it sends goes ahead.
        idle();
        return dialog;
    }

    /** The screen in its waiting view, as sendRequest leaves it, and a reply handler for it. */
    private static ConfirmAddressResponseHandler waiting(ConfirmAddressActivity confirm) {
        ShadowAlertDialog.reset();
        // Both flags are cleared before each reply so one round's result cannot affect the next.
        confirm.requestSent = false;
        confirm.creationError = false;
        confirm.updateLoadingState(true);
        return new ConfirmAddressResponseHandler(confirm);
    }

    /** A dialog with a message is showing (the voucher dialog has none). */
    private static boolean messageShown() {
        // The voucher dialog has no message, so requiring a non-empty one skips it and waits for
        // the reply's dialog.
        return dialog() != null && dialog().isShowing() && shadowOf(dialog()).getMessage() != null
                && shadowOf(dialog()).getMessage().length() > 0;
    }

    /** Waits for the server without running the main looper, so the app's reply stays queued. */
    private static void awaitServer(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 1500 × 20 ms, about 30 s, without touching the main looper.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
