/*
 * Opens one private SharedPreferences file by a fixed name and keeps a single Editor for it for
 * the object's lifetime.
 */
package com.mibenix.geodriver.conductoreselegidos.user.session;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesStore {
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int mode = Context.MODE_PRIVATE;

    public PreferencesStore(Context context)
    {
        this.context = context;
        preferences = this.context.getSharedPreferences("User.TaxiSeguro.Geotaxi.Mibenix.Pref", mode);
        // Because the editor is shared, puts staged by one caller are written by whichever caller
        // commits next.
        editor = preferences.edit();
    }

    public SharedPreferences.Editor getEditor()
    {
        return editor;
    }

    public SharedPreferences getPreferences()
    {
        return preferences;
    }
}
