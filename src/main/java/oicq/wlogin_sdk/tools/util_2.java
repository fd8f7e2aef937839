/*
 * Writes integers into byte arrays with the most significant byte first, and logs under one tag.
 */
package oicq.wlogin_sdk.tools;

import android.util.Log;

public class util_2 {
   public static void int8_to_buf(byte[] buf, int offset, int value) {
      buf[offset] = (byte) value;
   }

   public static void int16_to_buf(byte[] buf, int offset, int value) {
      // Only the low 16 bits survive: 0x1234 gives 12 34, and 70000 (0x11170) gives 11 70.
      buf[offset] = (byte) (value >> 8);
      buf[offset + 1] = (byte) value;
   }

   public static void LOGI(String msg, String uin) {
      Log.i("wlogin_sdk", msg + " uin=" + uin);
   }
}
