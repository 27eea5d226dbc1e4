/*
 * Mutable bean for one favourite origin: an address line, a complement and its coordinates, with
 * no validation in any setter.
 */
package com.mibenix.geodriver.conductoreselegidos.user.model;

/**
 * A favourite pick-up address of the user, as the rFavoriteAddressList reply gives it.
 */
public class FavoriteAddress {

   /**
    * The strings stay null until set.
    */
   private String originAddress;
   private String originComplement;
   /**
    * Primitive doubles, so an unset coordinate reads 0.0 rather than null, and the setters keep
    * any value without a range check.
    */
   private double originLatitude;
   private double originLongitude;

   public String getOriginAddress() {
      return originAddress;
   }

   public void setOriginAddress(String originAddress) {
      this.originAddress = originAddress;
   }

   public String getOriginComplement() {
      return originComplement;
   }

   public void setOriginComplement(String originComplement) {
      this.originComplement = originComplement;
   }

   public double getOriginLatitude() {
      return originLatitude;
   }

   public void setOriginLatitude(double originLatitude) {
      this.originLatitude = originLatitude;
   }

   public double getOriginLongitude() {
      return originLongitude;
   }

   public void setOriginLongitude(double originLongitude) {
      this.originLongitude = originLongitude;
   }
}
