/*
 * Builds request byte arrays. One method TEA-encrypts a body under a key. The other puts a
 * five-byte header ahead of a body, holding the protocol version, the command id from b and the
 * body length.
 */
package oicq.wlogin_sdk.a;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.TEAEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import oicq.wlogin_sdk.tools.util_2;

public class a_2 {
   // protocol version
   protected static final int c_3 = 1;
   // header: version (1), command id (2), body length (2)
   private static final int head_len = 5;
   // command id
   protected int b;
   // body length
   protected int d;

   // TEA under a 16-byte key, PKCS7-padded to whole 8-byte blocks.
   public byte[] a(byte[] key, byte[] body) {
      PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new TEAEngine());
      // TEAEngine accepts only a 16-byte key; any other size makes init throw
      // IllegalArgumentException.
      cipher.init(true, new KeyParameter(key));
      // When encrypting, getOutputSize is the exact padded size, so out needs no trimming: an
      // 11-byte body gives 16 bytes, and a 16-byte body gives 24.
      byte[] out = new byte[cipher.getOutputSize(body.length)];
      int len = cipher.processBytes(body, 0, body.length, out, 0);
      try {
         cipher.doFinal(out, len);
      } catch (InvalidCipherTextException e) {
         // Padding during encryption does not raise this checked exception, so it is only rethrown
         // unchecked.
         throw new IllegalStateException(e);
      }
      return out;
   }

   public byte[] a(byte[] body) {
      byte[] buf = new byte[head_len + body.length];
      util_2.int8_to_buf(buf, 0, c_3);
      util_2.int16_to_buf(buf, 1, this.b);
      // The length keeps only 16 bits, so a 70000-byte body records 4464. With b = 3 and an
      // 11-byte body, the header is 01 00 03 00 0B.
      util_2.int16_to_buf(buf, 3, body.length);
      System.arraycopy(body, 0, buf, head_len, body.length);
      return buf;
   }
}
