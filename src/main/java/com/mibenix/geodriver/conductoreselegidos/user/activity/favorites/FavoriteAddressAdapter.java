/*
 * Supplies list rows for saved addresses, each showing one FavoriteAddress's address, complement,
 * latitude and longitude. getView inflates a row only when no recycled view is offered. It keeps
 * the row's four widgets in a FavoriteAddressViewHolder set as the view tag, and on every call
 * refills them from the entry at the given position.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mibenix.geodriver.conductoreselegidos.user.R;
import com.mibenix.geodriver.conductoreselegidos.user.model.FavoriteAddress;

import java.util.ArrayList;

public class FavoriteAddressAdapter extends BaseAdapter {

   /**
    * Stored by reference, not copied, so getCount and getItem read the caller's list as it stands.
    * Every element must be a FavoriteAddress, or getView's cast throws ClassCastException.
    */
   private ArrayList favoriteAddresses;
   private LayoutInflater inflater;
   private Context context;

   public FavoriteAddressAdapter(Context applicationContext, ArrayList favsAddresses) {
      this.context = applicationContext;
      this.favoriteAddresses = favsAddresses;
      inflater = LayoutInflater.from(context);
   }

   @Override
   public int getCount() {
      return favoriteAddresses.size();
   }

   @Override
   public Object getItem(int i) {
      return favoriteAddresses.get(i);
   }

   @Override
   public long getItemId(int i) {
      // The position itself serves as the id, so ids shift when entries move.
      return i;
   }

   @Override
   public View getView(int i, View view, ViewGroup viewGroup) {

      FavoriteAddressViewHolder holder;

      if (view == null) {
         view = inflater.inflate(R.layout.list_item_favorite_address, null);

         holder = new FavoriteAddressViewHolder();

         holder.originAddressView = (TextView) view.findViewById(R.id.textViewOriginAddress);
         holder.originComplementView = (TextView) view.findViewById(R.id.textViewOriginComplement);
         holder.originLatitudeView = (EditText) view.findViewById(R.id.editViewOriginLatitude);
         holder.originLongitudeView = (EditText) view.findViewById(R.id.editViewOriginLongitude);
         view.setTag(holder);

      } else {
         // A recycled row already carries its holder, so no widget lookups are repeated.
         holder = (FavoriteAddressViewHolder) view.getTag();
      }

      ArrayList items = favoriteAddresses;
      holder.originAddressView.setText(((FavoriteAddress) items.get(i)).getOriginAddress());
      holder.originComplementView.setText((((FavoriteAddress) items.get(i)).getOriginComplement()));
      // String.valueOf turns each coordinate into text for setText.
      holder.originLatitudeView.setText( String.valueOf(((FavoriteAddress) items.get(i)).getOriginLatitude()) );
      holder.originLongitudeView.setText(String.valueOf(((FavoriteAddress) items.get(i)).getOriginLongitude()) );

      return view;
   }
}
