/*
 * Caches the four widgets of one address row, so getView finds them once per inflated row instead
 * of on every bind.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.favorites;

import android.widget.EditText;
import android.widget.TextView;

/*
* Argumento 'holder' en el método getView.
* */
class FavoriteAddressViewHolder {

   TextView originAddressView ;
   TextView originComplementView ;
   EditText originLatitudeView ;
   EditText originLongitudeView;
}
