/*
 * Shared table of string keys and numeric settings. It holds key names for user, service, address
 * and driver fields, preference keys for login and service state, flight-related keys, and extra
 * names. The values are plain strings matched at runtime, so a mistyped value silently names a
 * different entry instead of failing to compile. All fields are static but not final, so they are
 * not compile-time constants: they cannot serve as switch case labels, and an assignment anywhere
 * changes them for the whole app.
 */
package com.mibenix.geodriver.conductoreselegidos.user.keys;

/**
 * Almacena todas las constantes y llaves a utilizar en la aplicacion.
 */
public class AppConstants
{
    /**
     * The user group starts with userTableName, followed by keys whose values all start with
     * user_.
     */
    public static String userTableName = "user";
    public static String userIdKey = "user_id";
    public static String userLoginKey = "user_login";
    public static String userNameKey = "user_name";
    public static String userLastnameKey = "user_lastname";
    public static String userCellphoneKey = "user_cellphone";
    public static String userAddressKey = "user_address";
    public static String userAddressComplementKey = "user_address_complement";
    public static String userLongitudeKey = "user_longitude";
    public static String userLatitudeKey = "user_latitude";
    public static String userEmailKey = "user_email";
    public static String userCreatedAtKey = "user_created_at";
    public static String userCountryKey = "user_country";
    public static String userCountryCodeKey = "user_country_code";
    public static String userCityKey = "user_city";
    public static String userSubadminKey = "user_subadmin";
    public static String userLine1Key = "user_line1";
    public static String userCompanyKey = "user_company";
    public static String userFindServiceTimeoutKey = "user_find_service_timeout";
    /**
     * The service keys share the service_ prefix; the two address keys after them carry none.
     */
    public static String serviceIdKey = "service_id";
    public static String serviceServerIdKey = "service_server_id";
    public static String serviceTypeKey = "service_type";
    public static String serviceStateKey = "service_state";
    public static String serviceCreatedAtKey = "service_created_at";
    public static String startAddressKey = "start_address";
    public static String finalAddressKey = "final_address";
    /**
     * The address group starts with addressTableName, followed by keys prefixed address_, except
     * commune, which has no prefix.
     */
    public static String addressTableName = "address";
    public static String addressIdKey = "address_id";
    public static String addressDirectionKey = "address_direction";
    public static String addressComplementKey = "address_complement";
    public static String addressLongitudeKey = "address_longitude";
    public static String addressLatitudeKey = "address_latitude";
    public static String addressCountryKey = "address_country";
    public static String addressCityKey = "address_city";
    public static String addressProvinceKey = "address_province";
    public static String communeKey = "commune";
    public static String addressCountryCodeKey = "address_country_code";
    public static String addressCreatedAtKey = "address_created_at";
    /**
     * Driver keys, all prefixed driver_.
     */
    public static String driverIdKey = "driver_id";
    public static String driverNameKey = "driver_name";
    public static String driverTaxiPlateKey = "driver_taxi_plate";
    public static String driverPhoneNumberKey = "driver_phone_number";
    public static String driverAddressKey = "driver_address";
    public static String driverLongitudeKey = "driver_longitude";
    public static String driverLatitudeKey = "driver_latitude";

    public static int requestTimeout = 3000;
    public static int defaultMode = 1;
    /**
     * UserSession stores the raw login JSON under this key and sets isLoggedInKey to true in the
     * same commit.
     */
    public static String loginResponseKey = "login_response";
    /**
     * Both UserSession save methods write here, so a taxi response and a geodriver response
     * overwrite each other.
     */
    public static String taxiServiceResponseKey = "taxi_service_response";
    /**
     * Read by isLoggedIn with a default of false; clearSession removes it along with every other
     * key in the file.
     */
    public static String isLoggedInKey = "is_logged_in";

    public static String isFavoriteAddressKey = "is_favorite_address";
    /**
     * Set true by saveGeodriverServiceResponse and reset by clearServiceFlags.
     * hasGeodriverTaxiService also requires status 1, 2 or 7.
     */
    public static String hasGeodriverTaxiServiceKey = "has_a_geodriver_taxi_service";
    /**
     * Set true by saveTaxiServiceResponse and reset by clearServiceFlags. hasTaxiService also
     * requires status 2 or 7.
     */
    public static String hasTaxiServiceKey = "has_a_taxi_service";
    public static String hasFlightServiceKey = "has_a_flight_service";
    /**
     * This key and the next are written by setTaxiServiceIsFindingTaxi and
     * setTaxiServiceHasTaxiAssigned, each committing immediately.
     */
    public static String taxiServiceIsFindingTaxiKey = "taxi_service_is_finding_a_taxi";
    public static String taxiServiceHasTaxiAssignedKey = "taxi_service_has_a_taxi_assigned";
    /**
     * The flight-service flags that follow mirror the taxi-service ones by name; UserSession
     * writes none of them.
     */
    public static String hasFlightServiceScheduledKey = "has_a_flight_service_scheduled";
    public static String flightServiceIsFindingTaxiKey = "flight_service_is_finding_a_taxi";
    public static String flightServiceHasTaxiAssignedKey = "flight_service_has_a_taxi_assigned";
    public static String flightServiceIsWaitingContactResponseKey = "flight_service_is_waiting_contact_response";
    public static String flightServiceHasContactAssignedKey = "flight_service_has_a_contact_assigned";
    public static String flightCodeKey = "flight_code";
    public static String resultFlightsKey = "result_flights";
    public static String resultAirportsKey = "result_airports";
    public static String resultAirlinesKey = "result_airlines";
    public static String taxiServiceKey = "taxi_service";
    public static String flightServiceKey = "flight_service";
    public static String driverKey = "driver";
    public static String contactKey = "contact";
    public static String vehicleKey = "vehicle";
    public static String flightKey = "flight";
    public static String departureAirportKey = "departure_airport";
    public static String arrivalAirportKey = "arrival_airport";
    public static String airlineKey = "airline";
    /**
     * The arrival and coming flags exist in a flight and a taxi variant with distinct values, so
     * the two never collide.
     */
    public static String flightServiceTaxiArrivedKey = "flight_service_taxi_arrived";
    public static String taxiServiceTaxiArrivedKey = "taxi_service_taxi_arrived";
    public static String flightServiceTaxiIsComingKey = "flight_service_taxi_is_coming";
    public static String taxiServiceTaxiIsComingKey = "taxi_service_taxi_is_coming";
    public static String enteredImmigrationKey = "entered_immigration";
    public static String leaveImmigrationKey = "leave_immigration";
    public static String userFlightServiceReadyKey = "user_flight_service_ready";
    public static String baggageClaimedKey = "baggage_claimed";

    /**
     * SPLASH_DELAY and NOTIFICATION_ID are plain ints; the EXTRA_ keys' values each start with
     * extra_.
     */
    public static int SPLASH_DELAY = 2000;
    public static int NOTIFICATION_ID = 1;
    public static String EXTRA_EMAIL = "extra_email";
    public static String EXTRA_ADDRESS = "extra_address";
    public static String EXTRA_COMPLEMENT = "extra_complement";
    public static String EXTRA_COUNTRY_NAME = "extra_country_name";
    public static String EXTRA_COUNTRY_CODE = "extra_country_code";
    public static String EXTRA_LOCALITY = "extra_locality";
    public static String EXTRA_ADMIN_AREA = "extra_admin_area";
    public static String EXTRA_SUB_ADMIN_AREA = "extra_sub_admin_area";
    public static String EXTRA_LATITUDE = "extra_latitude";
    public static String EXTRA_LONGITUDE = "extra_longitude";
    public static String EXTRA_HIDE_SAVE_ADDRESS = "extra_hide_save_address";
}
