/*
 * Binds MenuItem objects to menu rows that show each item's id and text, inflating list_item_menu
 * only when no recycled view is given. Both TextViews are looked up again on every call.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mibenix.geodriver.conductoreselegidos.user.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter {

   LayoutInflater inflater;
   ArrayList items;

   public MenuAdapter(Context context, ArrayList objects) {
      // The base class gets -1 as its layout resource because rows come from this getView instead.
      super(context, -1, objects);

      items = objects;
      inflater = LayoutInflater.from(context);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {

      // Elements must be MenuItem; any other type throws here.
      MenuItem currentItem = (MenuItem) items.get(position);

      if (convertView == null) {
         convertView = inflater.inflate(R.layout.list_item_menu, null);
      }

      TextView itemId = ((TextView) convertView.findViewById(R.id.textViewItemId));
      itemId.setText(currentItem.getId());

      TextView itemText = ((TextView) convertView.findViewById(R.id.textViewItemText));
      itemText.setText(currentItem.getText());

      return convertView;
   }
}
