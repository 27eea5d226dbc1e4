// Stand-in for Play services' SupportMapFragment: a framework Fragment showing a plain view in place of a rendered map.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * This extends android.app.Fragment, whereas Play services' SupportMapFragment extends the support
 * library Fragment.
 */
public class SupportMapFragment extends Fragment {

    /** A light ground colour, so the screen shows where the map would be. */
    private static final int GROUND_COLOR = 0xFFE8E4DC;

    private GoogleMap map;

    public GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap();
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(GROUND_COLOR);
        return view;
    }
}
