// Stand-in for Play services' GoogleMap.OnMyLocationButtonClickListener.
package com.google.android.gms.maps;

public interface e {

    /** onMyLocationButtonClick. */
    boolean a();
}
