package com.mibenix.geodriver.conductoreselegidos.user.session;

import android.content.Context;

import com.mibenix.geodriver.conductoreselegidos.user.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

   /**
    * Retorna un mensaje textual, segun el codigo de estado del servicio.
    * */
   public static String getServiceStateText(Context context, int code)
   {
      // Codes without a case, such as 6 or negative values, keep this unknown text.
      String text = context.getString(R.string.txt_service_state_unknown);

      switch (code)
      {
         case 0:
            text = context.getString(R.string.txt_service_state_unknown);
            break;

         case 1:
            text = context.getString(R.string.txt_service_state_pending);
            break;

         case 2:
            text = context.getString(R.string.txt_service_state_assigned_friendly_text);
            break;

         case 3:
            text = context.getString(R.string.txt_service_state_finished);
            break;

         case 4:
            text = context.getString(R.string.txt_service_state_canceled);
            break;

         case 5:
            text = context.getString(R.string.txt_service_state_rejected);
            break;

         case 7:
            text = context.getString(R.string.txt_service_state_boarded_friendly_text);
            break;
      }

      return text;
   }

   /**
    * Retorna el hash MD5 de un texto en hexadecimal, o un texto vacio si no hay entrada.
    * */
   public static String md5Hex(String message) {
      String digest = "";

      // Null or empty input returns "" without hashing.
      if (message != null && message.length() > 0)
      {
         try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on it.
            md.update(message.getBytes());
            byte[] hash = md.digest();
            //converting byte array to Hexadecimal String
            StringBuffer sb = new StringBuffer();
            for(int i=0; i<hash.length;i++){
               // Masking maps a negative byte into 0..255. Without it, -1 would print as
               // "ffffffff" instead of "ff".
               int b= 0xFF &  hash[i];
               //converting the byte to hex value
               String hex=Integer.toHexString(b);
               //converting to two digit hex value
               if(hex.length()<2){
                  // This pads single digits: 0x0a gives "a", which becomes "0a", so the result is
                  // always 32 hex characters.
                  hex="0"+hex;
               }
               sb.append(hex);
            }
            digest = sb.toString();
         }
         catch (final NoSuchAlgorithmException e) {
         }
      }
      return digest;
   }

   /**
    * Se utiliza para parsear un texto con formato "yyyy-MM-dd HH:mm:ss" a un objeto de tipo Date.
    * Retorna null si el texto no tiene ese formato.
    * */
   public static Date parseDateTime(String dateTimeString)
   {
      Date date = null;
      // A new formatter is made per call. It uses the default time zone and locale and is lenient,
      // so a month of 13 rolls into January of the next year.
      SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

      try {
         // Text after a valid prefix is ignored. Only ParseException is caught, so a null argument
         // throws out of this method.
         date = simpledateformat.parse(dateTimeString);
      } catch (ParseException e) {
         e.printStackTrace();
      }

      return date;
   }
}
