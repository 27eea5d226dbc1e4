// Stand-in for the app's server: the records it keeps in memory, and the loading of its data files.
package standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Records {

    private Records() {
    }

    /** Service states, as the app reads them from statusCode. */
    static final int PENDING = 1;
    static final int ASSIGNED = 2;
    static final int FINISHED = 3;
    static final int CANCELED = 4;
    static final int REJECTED = 5;
    static final int BOARDED = 7;

    static final class User {
        int id;
        String name;
        String lastname;
        String mobile;
        String email;
        String username;
        String password;
        final List<Favorite> favorites = new ArrayList<>();
    }

    static final class Favorite {
        String address;
        String complement;
        double latitude;
        double longitude;
    }

    static final class Driver {
        int id;
        String name;
        String lastname;
        String mobileNumber;
        String phoneNumber;
        int vehicleId;
        String plate;
        double latitude;
        double longitude;
    }

    static final class Voucher {
        String code;
        String companyCode;
        String password;
    }

    static final class Service {
        int id;
        int userId;
        int status = PENDING;
        String originAddress;
        String originComplement;
        String originCity;
        String originLatitude;
        String originLongitude;
        String destinyAddress;
        String observations;
        String clientVehiclePlate;
        /** yyyy-MM-dd HH:mm:ss */
        String pickUpTime;
        String assignmentMode;
        String paymentType;
        String voucherCode;
        Driver driver;
        boolean vehicleArrived;
        Double rating;

        boolean isOpen() {
            return status == PENDING || status == ASSIGNED || status == BOARDED;
        }
    }

    static List<Driver> loadFleet() {
        List<Driver> fleet = new ArrayList<>();
        for (Map<String, String> row : readCsv("fleet.csv")) {
            Driver d = new Driver();
            d.id = Integer.parseInt(row.get("id"));
            d.name = row.get("name");
            d.lastname = row.get("lastname");
            d.mobileNumber = row.get("mobileNumber");
            d.phoneNumber = row.get("phoneNumber");
            d.vehicleId = Integer.parseInt(row.get("vehicleId"));
            d.plate = row.get("plate");
            d.latitude = Double.parseDouble(row.get("latitude"));
            d.longitude = Double.parseDouble(row.get("longitude"));
            fleet.add(d);
        }
        return fleet;
    }

    static List<Voucher> loadVouchers() {
        List<Voucher> vouchers = new ArrayList<>();
        for (Map<String, String> row : readCsv("vouchers.csv")) {
            Voucher v = new Voucher();
            v.code = row.get("code");
            v.companyCode = row.get("companyCode");
            v.password = row.get("password");
            vouchers.add(v);
        }
        return vouchers;
    }

    /**
     * Reads a comma-separated file beside this class on the class path. Lines starting with # and
     * blank lines are skipped; the first other line names the columns.
     */
    private static List<Map<String, String>> readCsv(String name) {
        InputStream in = Records.class.getResourceAsStream(name);
        if (in == null) {
            throw new IllegalStateException("missing data file standin/server/" + name + " on the class path");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String[] header = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.trim().startsWith("#")) {
                    continue;
                }
                String[] cells = line.split(",", -1);
                if (header == null) {
                    header = cells;
                    continue;
                }
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < header.length; i++) {
                    row.put(header[i].trim(), i < cells.length ? cells[i].trim() : "");
                }
                rows.add(row);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }
}
