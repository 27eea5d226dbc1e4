/*
 * Keeps the login and taxi-service state in PreferencesStore and reads single values back out of
 * it. Save methods put a raw JSON string plus a flag, then commit. Every getter re-reads and
 * re-parses the stored JSON on each call and walks a fixed path such as data.service.statusCode.
 * It returns a default of 0, "0", "" or false when the text is missing, is not JSON, or lacks any
 * step of the path. hasTaxiService and hasGeodriverTaxiService need both a stored flag and a
 * matching parsed status code.
 */
package com.mibenix.geodriver.conductoreselegidos.user.session;

import android.content.Context;
import android.util.Log;

import com.mibenix.geodriver.conductoreselegidos.user.keys.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {

    private PreferencesStore preferencesStore;
    Context context;
    private JSONObject loginResponse = null;
    private JSONObject taxiServiceResponse = null;

    public UserSession(Context context)
    {
        this.context = context;
        preferencesStore = new PreferencesStore(this.context);

        if(getLoginResponse() != null) loginResponse = getLoginResponse();
        if(getTaxiServiceResponse() != null) taxiServiceResponse = getTaxiServiceResponse();
    }

    public JSONObject getTaxiServiceResponse()
    {
        JSONObject service = null;
        // A missing entry yields null, and malformed text fails to parse. Both catches swallow the
        // error, so the method then returns null and every getter built on it falls back to its
        // default.
        String jsonString = preferencesStore.getPreferences().getString(AppConstants.taxiServiceResponseKey, null);
        try {
            service = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }

        return service;
    }

    public void setTaxiServiceHasTaxiAssigned(Boolean hasTaxiAssigned)
    {
        // putBoolean takes a primitive, so the Boolean is unboxed and passing null throws
        // NullPointerException.
        preferencesStore.getEditor().putBoolean(AppConstants.taxiServiceHasTaxiAssignedKey, hasTaxiAssigned);
        // commit writes synchronously; its boolean result is not checked.
        preferencesStore.getEditor().commit();
    }

    public void setTaxiServiceIsFindingTaxi(Boolean isFindingTaxi)
    {
        preferencesStore.getEditor().putBoolean(AppConstants.taxiServiceIsFindingTaxiKey, isFindingTaxi);
        preferencesStore.getEditor().commit();
    }

    public void saveLoginResponse(String loginResponse)
    {
        // The JSON text and the login flag go into the same commit, so a successful commit stores
        // both together.
        preferencesStore.getEditor().putString(AppConstants.loginResponseKey, loginResponse);
        preferencesStore.getEditor().putBoolean(AppConstants.isLoggedInKey, true);
        preferencesStore.getEditor().commit();
    }

    public void saveTaxiServiceResponse(String taxiServiceResponse)
    {
        // Shares its key with saveGeodriverServiceResponse; the last save wins, and only the flag
        // each one sets differs.
        preferencesStore.getEditor().putString(AppConstants.taxiServiceResponseKey, taxiServiceResponse);
        preferencesStore.getEditor().putBoolean(AppConstants.hasTaxiServiceKey, true);
        preferencesStore.getEditor().commit();
    }

    public void saveGeodriverServiceResponse(String taxiServiceResponse)
    {
        preferencesStore.getEditor().putString(AppConstants.taxiServiceResponseKey, taxiServiceResponse);
        // Sets only the geodriver flag, leaving hasTaxiServiceKey as it was.
        preferencesStore.getEditor().putBoolean(AppConstants.hasGeodriverTaxiServiceKey, true);
        preferencesStore.getEditor().commit();
    }

    public boolean isLoggedIn()
    {
        return preferencesStore.getPreferences().getBoolean(AppConstants.isLoggedInKey, false);
    }

    public void clearSession()
    {
        // Clearing through the editor removes every key in this preferences file on commit, login
        // and service data alike.
        preferencesStore.getEditor().clear();
        preferencesStore.getEditor().commit();
    }

    public JSONObject getLoginResponse()
    {
        JSONObject loginResponse = null;
        String jsonString = preferencesStore.getPreferences().getString(AppConstants.loginResponseKey, null);
        try {
            // Unlike the taxi-service read, both failure paths print a stack trace, including when
            // nobody has logged in yet.
            loginResponse = new JSONObject(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginResponse;
    }

    public Integer getUserId()
    {
        // 0 doubles as the not-found value, so a real id of 0 and a missing one look the same.
        Integer id = 0;
        try
        {
            // Example: {"data":{"user":{"id":42}}} yields 42. A missing data, user or id key, or
            // no stored login, leaves 0.
            id = getLoginResponse().getJSONObject("data").getJSONObject("user").getInt("id");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return id;
    }

    public String getUserFullName()
    {
        String name = "";
        try
        {
            // Both parts are read before joining with one space. If either field is missing, the
            // result stays empty rather than half a name.
            String n = getLoginResponse().getJSONObject("data").getJSONObject("user").getString("name");
            String ln = getLoginResponse().getJSONObject("data").getJSONObject("user").getString("lastname");
            name = n + " " + ln;
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return name;
    }

    public String getUserMobileNumber()
    {
        String mobile = "";
        try
        {
            // Reads mobileNumber from the user object; the result is empty when it is absent.
            mobile = getLoginResponse().getJSONObject("data").getJSONObject("user").getString("mobileNumber");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return mobile;
    }

    public Integer getDriverId()
    {
        Integer id = 0;
        try
        {
            // Driver data comes from the taxi-service response, not the login one: path
            // data.driver.id, default 0.
            id = getTaxiServiceResponse().getJSONObject("data").getJSONObject("driver").getInt("id");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return id;
    }

    public String getDriverFullName()
    {
        String name = "";
        try
        {
            // Each getTaxiServiceResponse call parses the stored JSON again, so this method parses
            // it twice. A missing lastname also discards the name.
            String n = getTaxiServiceResponse().getJSONObject("data").getJSONObject("driver").getString("name");
            String ln = getTaxiServiceResponse().getJSONObject("data").getJSONObject("driver").getString("lastname");
            name = n + " " + ln;
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return name;
    }

    public String getDriverLastName()
    {
        String lastname = "";
        try
        {
            // The single catch of Exception also covers JSONException, so the behavior matches the
            // two-catch getters.
            lastname = getTaxiServiceResponse().getJSONObject("data").getJSONObject("driver").getString("lastname");
        }
        catch (Exception e)
        {

        }

        return lastname;
    }

    public String getDriverMobileNumber()
    {
        String mobile = "";
        try
        {
            mobile = getTaxiServiceResponse().getJSONObject("data").getJSONObject("driver").getString("mobileNumber");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return mobile;
    }

    public String getDriverPhoneNumber()
    {
        String phone = "";
        try
        {
            // phoneNumber is a separate field from the mobileNumber read above; each has its own
            // empty default.
            phone = getTaxiServiceResponse().getJSONObject("data").getJSONObject("driver").getString("phoneNumber");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return phone;
    }

    public Integer getServiceId()
    {
        Integer id = 0;
        try
        {
            // The path is data.service.id; unlike the driver and vehicle ids, it sits under the
            // service object.
            id = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getInt("id");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return id;
    }

    public Integer getServiceStatusCode()
    {
        Integer statusCode = 0;
        try
        {
            // Example: a statusCode of 2 in the stored response returns 2. With nothing stored it
            // returns 0, which AppUtils.getServiceStateText maps to its unknown text.
            statusCode = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getInt("statusCode");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return statusCode;
    }

    public String getOriginLatitude()
    {
        // Coordinates come back as text with "0" as the fallback, so a caller parsing them gets 0
        // for a missing value instead of an exception.
        String originLatitude = "0";
        try
        {
            originLatitude = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("originLatitude");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return originLatitude;
    }

    public String getOriginLongitude()
    {
        String originLongitude = "0";
        try
        {
            originLongitude = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("originLongitude");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return originLongitude;
    }

    public String getOriginAddress()
    {
        String originAddress = "";
        try
        {
            originAddress = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("originAddress");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return originAddress;
    }

    public String getOriginCity()
    {
        String originCity = "";
        try
        {
            originCity = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("originCity");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return originCity;
    }

    public String getDestinyAddress()
    {
        String finalAddress = "";
        try
        {
            // The destination lives under destinyAddress in the JSON; finalAddress is only the
            // local variable name.
            finalAddress = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("destinyAddress");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return finalAddress;
    }

    public String getServiceObservations()
    {
        String observations = "";
        try
        {
            observations= getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("observations");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return observations;
    }

    public String getPickUpTime()
    {
        String pickUpTime = "";
        try
        {
            // pickUpTime is returned as stored; any date parsing, such as AppUtils.parseDateTime,
            // is left to the caller.
            pickUpTime= getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getString("pickUpTime");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return pickUpTime;
    }

    public String getClientVehiclePlate()
    {
        String vehiclePlate = "";
        try
        {
            // The client plate sits under data.passenger, unlike the vehicle plate under
            // data.vehicle.
            vehiclePlate= getTaxiServiceResponse().getJSONObject("data").getJSONObject("passenger").getString("clientVehiclePlate");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return vehiclePlate;
    }

    public Integer getVehicleId()
    {
        Integer id = 0;
        try
        {
            id = getTaxiServiceResponse().getJSONObject("data").getJSONObject("vehicle").getInt("id");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return id;
    }

    public String getVehiclePlate()
    {
        String vehiclePlate = "";
        try
        {
            vehiclePlate = getTaxiServiceResponse().getJSONObject("data").getJSONObject("vehicle").getString("plate");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return vehiclePlate;
    }

    public Boolean isVehicleArrived()
    {
        Boolean vehicleArrived = false;
        try
        {
            // Defaults to false when the vehicle object or its vehicleArrived entry is missing.
            vehicleArrived = getTaxiServiceResponse().getJSONObject("data").getJSONObject("vehicle").getBoolean("vehicleArrived");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return vehicleArrived;
    }

    public String getVehicleLatitude()
    {
        String vehicleLatitude = "0";
        try
        {
            // Uses the same "0" fallback as the origin coordinates, read from
            // data.vehicle.latitude.
            vehicleLatitude = getTaxiServiceResponse().getJSONObject("data").getJSONObject("vehicle").getString("latitude");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return vehicleLatitude;
    }

    public String getVehicleLongitude()
    {
        String vehicleLongitude = "0";
        try
        {
            vehicleLongitude = getTaxiServiceResponse().getJSONObject("data").getJSONObject("vehicle").getString("longitude");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return vehicleLongitude;
    }

    // Estados 2 y 7 del servicio (asignado y abordado)
    public boolean hasTaxiService() {
        // && short-circuits, so with the flag false nothing is parsed. Example: flag true and
        // status 2 or 7 gives true, while status 1 gives false. Each status check reparses the
        // stored JSON.
        return preferencesStore.getPreferences().getBoolean(AppConstants.hasTaxiServiceKey, false) && (getServiceStatusCode() == 2 || getServiceStatusCode() == 7);
    }

    // Estados 1, 2 y 7 del servicio (pendiente, asignado y abordado)
    public boolean hasGeodriverTaxiService() {
        // Same as hasTaxiService but also accepts status 1. A flag set by
        // saveGeodriverServiceResponse with status 1 gives true.
        return preferencesStore.getPreferences().getBoolean(AppConstants.hasGeodriverTaxiServiceKey, false) && (getServiceStatusCode() == 1 || getServiceStatusCode() == 2 || getServiceStatusCode() == 7);
    }

    public void clearServiceFlags()
    {
        // Logs at error level on every call.
        Log.e("Finalizar: ", "Si");
        // Only the two flags are reset; the stored service JSON stays. Service getters keep
        // returning its old values while both has-service checks become false.
        preferencesStore.getEditor().putBoolean(AppConstants.hasTaxiServiceKey, false);
        preferencesStore.getEditor().putBoolean(AppConstants.hasGeodriverTaxiServiceKey, false);
        preferencesStore.getEditor().commit();
    }

    public Integer getServiceStatus() {
        Integer statusCode = 0;
        try
        {
            // Reads the same data.service.statusCode path as getServiceStatusCode, with the same 0
            // default.
            statusCode = getTaxiServiceResponse().getJSONObject("data").getJSONObject("service").getInt("statusCode");
        }
        catch (JSONException e)
        {

        }
        catch (Exception e)
        {

        }

        return statusCode;
    }
}
