// Stand-in for the support library's NotificationCompat.Builder: hands on to the framework Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class be {

    private final Notification.Builder builder;

    public be(Context context) {
        builder = new Notification.Builder(context);
    }

    /** setAutoCancel. */
    public be a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** setVibrate. */
    public be a(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    /** setSound. */
    public be a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** setSmallIcon. */
    public be a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setContentTitle. */
    public be a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText. */
    public be b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setContentIntent. */
    public be a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** build. */
    public Notification a() {
        return builder.build();
    }
}
