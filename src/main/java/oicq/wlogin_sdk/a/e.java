/*
 * Frames only the prefix, as its one-byte length followed by its bytes, and returns the result
 * passed through a.
 */
package oicq.wlogin_sdk.a;

import oicq.wlogin_sdk.tools.util_2;

public class e extends a_2 {
   public e() {
      this.b = 4;
   }

   public byte[] b(byte[] prefix, byte[] body) {
      this.d = prefix.length + 1;
      byte[] buf = new byte[this.d];
      util_2.int8_to_buf(buf, 0, prefix.length);
      System.arraycopy(prefix, 0, buf, 1, prefix.length);
      return this.a(buf);
   }
}
