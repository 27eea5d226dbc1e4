// The start, on the Robolectric host: starts the stand-in server, points the app at it
// (api.base), gives the device a last known location and its address, then launches the app from
// its launcher activity as a device would. It follows the screens the app opens, prints each with
// its visible text and saves a PNG screenshot of each in target/screens/.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Locale;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DeviceGeocoder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("api.base", server.start(0));
        try {
            Context context = RuntimeEnvironment.getApplication();
            setUpDevice(context);
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // Unlike a device, each new screen is built and resumed while the one before is left
            // as it was, never paused or stopped, and the walk ends after ten screens or at a
            // screen that opens none.
            for (int screen = 1; intent != null && screen <= 10; screen++) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                show(activity, screen);
                intent = nextScreen(activity);
            }
        } finally {
            server.stop();
        }
    }

    private static void setUpDevice(Context context) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(4.6533);
        location.setLongitude(-74.0836);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(new Locale("es", "CO"));
        address.setAddressLine(0, "Calle 53 # 30-15");
        address.setAddressLine(1, "Teusaquillo");
        address.setLocality("Bogotá");
        address.setSubAdminArea("Bogotá D.C.");
        address.setAdminArea("Bogotá");
        address.setCountryName("Colombia");
        address.setCountryCode("CO");
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        DeviceGeocoder.addresses.add(address);
    }

    /** Lets the screen run for up to ten seconds and returns the screen it opens, if any. */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // Unlike a device's steady clock, main-looper time moves only in these 250 ms idles, ten
        // seconds in all, with 50 ms of real time between them so other threads can run; a screen
        // that opens its next one later counts as the last.
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName());
        printTexts(root);
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().length() > 0 ? textView.getText().toString()
                    : textView.getHint() == null ? "" : "(" + textView.getHint() + ")";
            if (!text.isEmpty()) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
