/*
 * Puts the map fragment's view inside a TouchableWrapper, so every touch on the map passes the
 * wrapper's hold-time check before reaching the map.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.mainmap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class MySupportMapFragment extends SupportMapFragment {

   public View mapView;
   public TouchableWrapper touchWrapper;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

      mapView = super.onCreateView(inflater, container, savedInstanceState);

      touchWrapper = new TouchableWrapper(getActivity());
      touchWrapper.addView(mapView);

      return touchWrapper;
   }

   @Override
   public View getView() {
      // Returns the inner map view, not the wrapper that onCreateView handed to the layout.
      return mapView;
   }
}
