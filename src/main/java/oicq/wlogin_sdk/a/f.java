/*
 * Builds a registration request and returns it passed through the inherited a. Fixed TLVs are
 * built in the order 1, 2, 3, 4, 13, 6, 7, 37, followed by every entry of extraTlvs. They are
 * joined into one block that starts with a 2-byte count. That block comes after a header of
 * length-prefixed strings and fixed-width fields written big-endian by DataOutputStream.
 */
package oicq.wlogin_sdk.a;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import oicq.wlogin_sdk.request.t;
import oicq.wlogin_sdk.tlv_type.RegTLV;
import oicq.wlogin_sdk.tools.util_2;

public class f extends a_2 {
   public f() {
      this.b = 10;
   }

   /**
    * tlv1Data and tlv6Data may be null, since they become empty arrays. tlv3Data, tlv4Data and
    * extraTlvs are dereferenced outside the try block, so passing null for them throws instead of
    * returning null.
    */
   public byte[] a(byte[] account, byte[] deviceId, byte[] deviceModel, int mode, int subMode, int option, long appId, long subAppId, byte[] ipAddress, byte[] appName, byte[] appVersion, byte[] tlv1Data, long tlv2Value, byte[] tlv3Data, byte[] tlv4Data, byte[] tlv6Data, Map extraTlvs) {
      String osVersion = Build.VERSION.RELEASE;
      byte[] tlv1Bytes = tlv1Data;
      if(tlv1Data == null) {
         tlv1Bytes = new byte[0];
      }

      byte[] tlv6Bytes = tlv6Data;
      if(tlv6Data == null) {
         tlv6Bytes = new byte[0];
      }

      int[] tlvTypes = new int[]{1, 2, 3, 4, 13, 6, 7, 37};
      ArrayList tlvList = new ArrayList();
      int totalLength = 0;

      for(int index = 0; index < tlvTypes.length; ++index) {
         int type = tlvTypes[index];
         // A type with no matching case keeps this empty buffer, so the length filter below drops
         // it.
         byte[] tlvBuf = new byte[0];
         RegTLV tlv;
         switch(type) {
         case 1:
            tlv = new RegTLV(1);
            tlv.setData(tlv1Bytes, tlv1Bytes.length);
            tlvBuf = tlv.getBuf();
            break;
         case 2:
            tlv = new RegTLV(2);
            tlv.setLong(tlv2Value);
            tlvBuf = tlv.getBuf();
            break;
         case 3:
            tlv = new RegTLV(3);
            tlv.setData(tlv3Data, tlv3Data.length);
            tlvBuf = tlv.getBuf();
            break;
         case 4:
            tlv = new RegTLV(4);
            tlv.setData(tlv4Data, tlv4Data.length);
            tlvBuf = tlv.getBuf();
            break;
         case 6:
            tlv = new RegTLV(6);
            // The value is a version byte, a 2-byte length and the raw bytes. Example: 16 bytes of
            // data give a 19-byte value with version 2 and length 16. Null or empty data gives 3
            // bytes with version 1 and length 0.
            byte[] tlv6Value = new byte[tlv6Bytes.length + 3];
            byte version;
            if(tlv6Bytes.length == 0) {
               version = 1;
            } else {
               version = 2;
            }

            util_2.int8_to_buf(tlv6Value, 0, version);
            util_2.int16_to_buf(tlv6Value, 1, tlv6Bytes.length);
            System.arraycopy(tlv6Bytes, 0, tlv6Value, 3, tlv6Bytes.length);
            tlv.setData(tlv6Value, tlv6Value.length);
            tlvBuf = tlv.getBuf();
            break;
         case 7:
            tlv = new RegTLV(7);
            // Bit 2 is added when t.ag is set, and bit 8 is always added. Example: t.ah = 1 with
            // t.ag true gives 1|2|8 = 11.
            int flags = t.ah;
            if(t.ag) {
               flags |= 2;
            }

            tlv.setInt(flags | 8);
            tlvBuf = tlv.getBuf();
            break;
         case 13:
            tlv = new RegTLV(13);
            // subAppId is narrowed to int, so only its low 32 bits are sent.
            tlv.setInt((int)subAppId);
            tlvBuf = tlv.getBuf();
            break;
         case 37:
            tlv = new RegTLV(37);
            tlv.setShort(t.au);
            tlvBuf = tlv.getBuf();
         }

         // Only TLVs carrying data beyond the 4-byte header are sent
         if(tlvBuf.length > 4) {
            totalLength += tlvBuf.length;
            tlvList.add(tlvBuf);
         }
      }

      // Extra TLVs skip the length filter used for the fixed ones. They are appended in the map's
      // iteration order, after all fixed TLVs.
      Iterator keys = extraTlvs.keySet().iterator();

      while(keys.hasNext()) {
         byte[] extraBuf = ((RegTLV)extraTlvs.get(keys.next())).getBuf();
         tlvList.add(extraBuf);
         totalLength += extraBuf.length;
      }

      int count = tlvList.size();
      // The two extra bytes hold the entry count written at offset 0. The entries are packed from
      // offset 2 with no padding.
      byte[] tlvBlock = new byte[totalLength + 2];
      util_2.int16_to_buf(tlvBlock, 0, (byte)count);
      int offset = 2;

      for(int index = 0; index < count; ++index) {
         byte[] entry = (byte[])tlvList.get(index);
         System.arraycopy(entry, 0, tlvBlock, offset, entry.length);
         offset += entry.length;
      }

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(byteStream);

      try {
         out.writeByte(account.length);
         out.write(account);
         // c_3 is written as a single byte between the account and the OS version string.
         out.writeByte(c_3);
         // The OS version comes from the device's Build.VERSION.RELEASE and is not taken as a
         // parameter.
         out.writeByte(osVersion.length());
         out.write(osVersion.getBytes());
         out.writeByte(deviceId.length);
         out.write(deviceId);
         out.writeByte(deviceModel.length);
         out.write(deviceModel);
         out.writeByte(mode);
         out.writeByte(subMode);
         out.writeByte(option);
         out.writeInt((int)appId);
         // The address field is always 4 bytes wide. Anything other than a 4-byte array, including
         // null, is written as four zero bytes so later fields keep their offsets.
         if(ipAddress != null && ipAddress.length == 4) {
            out.write(ipAddress);
         } else {
            out.writeInt(0);
         }

         out.writeByte(appName.length);
         out.write(appName);
         out.writeByte(appVersion.length);
         out.write(appVersion);
         out.write(tlvBlock);
         return this.a(byteStream.toByteArray());
      } catch (Exception e) {
         util_2.LOGI("get account failed " + e.getMessage(), "");
         return null;
      }
   }
}
