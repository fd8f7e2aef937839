/*
 * Wraps a body into a frame of one-byte prefix length, prefix, 2-byte encoded length and encoded
 * bytes, then returns it passed through a. Example: a 3-byte prefix and 8 encoded bytes give d =
 * 14.
 */
package oicq.wlogin_sdk.a;

import oicq.wlogin_sdk.tools.util_2;

public class g extends a_2 {
   public g() {
      this.b = 5;
   }

   public byte[] b(byte[] prefix, byte[] body) {
      // Only the output of a(prefix, body) is framed, never the raw body.
      byte[] encoded = this.a(prefix, body);
      this.d = prefix.length + 1 + 2 + encoded.length;
      byte[] buf = new byte[this.d];
      util_2.int8_to_buf(buf, 0, prefix.length);
      System.arraycopy(prefix, 0, buf, 1, prefix.length);
      int offset = 1 + prefix.length;
      util_2.int16_to_buf(buf, offset, encoded.length);
      System.arraycopy(encoded, 0, buf, offset + 2, encoded.length);
      return this.a(buf);
   }
}
