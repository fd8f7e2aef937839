/*
 * One type-length-value field. Each setter replaces the value bytes, and getBuf writes the type
 * and the value length as 16-bit big-endian fields ahead of them.
 */
package oicq.wlogin_sdk.tlv_type;

import java.nio.ByteBuffer;

import oicq.wlogin_sdk.tools.util_2;

public class RegTLV {
   private final int type;
   /**
    * Empty until a setter runs, so getBuf then gives only the four header bytes.
    */
   private byte[] value = new byte[0];

   public RegTLV(int type) {
      this.type = type;
   }

   public void setData(byte[] data, int length) {
      value = new byte[length];
      // Copies the first length bytes; a length beyond data.length throws.
      System.arraycopy(data, 0, value, 0, length);
   }

   public void setShort(int v) {
      // ByteBuffer writes big-endian, and the cast keeps only the low 16 bits.
      value = ByteBuffer.allocate(2).putShort((short) v).array();
   }

   public void setInt(int v) {
      value = ByteBuffer.allocate(4).putInt(v).array();
   }

   public void setLong(long v) {
      value = ByteBuffer.allocate(8).putLong(v).array();
   }

   // type (2), value length (2), value
   public byte[] getBuf() {
      // For example, type 0x99 after setInt(42) gives 00 99 00 04 00 00 00 2A.
      byte[] buf = new byte[4 + value.length];
      util_2.int16_to_buf(buf, 0, type);
      util_2.int16_to_buf(buf, 2, value.length);
      System.arraycopy(value, 0, buf, 4, value.length);
      return buf;
   }
}
