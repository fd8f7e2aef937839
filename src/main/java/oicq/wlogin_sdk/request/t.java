/*
 * Mutable static settings shared by every request; all start at zero or false.
 */
package oicq.wlogin_sdk.request;

public class t {
   // base flags of the registration TLV 7
   public static int ah = 0;
   // adds flag 2 to them
   public static boolean ag = false;
   // value of TLV 37
   public static short au = 0;
}
