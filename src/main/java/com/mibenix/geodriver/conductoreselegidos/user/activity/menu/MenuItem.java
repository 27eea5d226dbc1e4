/*
 * Holds one menu entry's text, icon and id, all fixed in the constructor; only the text and id
 * have getters.
 */
package com.mibenix.geodriver.conductoreselegidos.user.activity.menu;

import android.graphics.drawable.Drawable;

public class MenuItem {

   private String text;
   private Drawable icon;
   private String id;

   public MenuItem(String mText, Drawable mIcon, String mId) {
      text = mText;
      icon = mIcon;
      id = mId;
   }

   public String getText() {
      return text;
   }

   public String getId() {
      return id;
   }
}
