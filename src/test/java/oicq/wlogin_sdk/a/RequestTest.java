/*
 * Checks the byte layout of requests built in this package. It covers the five-byte header, the
 * length-prefixed fields, and a TEA-encrypted body that must decrypt back to its plain text.
 */
package oicq.wlogin_sdk.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.crypto.engines.TEAEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import oicq.wlogin_sdk.tlv_type.RegTLV;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    /**
     * Exactly 16 ASCII bytes, the key size TEA takes.
     */
    private static final byte[] key = "0123456789abcdef".getBytes();

    /**
     * Reads the header in the order a_2 writes it: version 1, then the command id and the body
     * length as shorts. ByteBuffer reads big-endian by default, which matches util_2. The returned
     * buffer is positioned at the start of the body.
     */
    private static ByteBuffer body(byte[] request, int command) {
        ByteBuffer buf = ByteBuffer.wrap(request);
        assertEquals(1, buf.get());
        assertEquals(command, buf.getShort());
        assertEquals(request.length - 5, buf.getShort());
        return buf;
    }

    private static byte[] bytes(ByteBuffer buf, int length) {
        byte[] out = new byte[length];
        buf.get(out);
        return out;
    }

    /**
     * Reverses a_2's encryption. doFinal strips the padding and returns only the bytes it wrote,
     * so len counts just the plain text and copyOf drops the padded tail.
     */
    private static byte[] decrypt(byte[] data) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new TEAEngine());
        cipher.init(false, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        return Arrays.copyOf(out, len);
    }

    @Test
    public void keyedRequestCarriesTheKeyAndTheEncryptedBody() throws Exception {
        byte[] plain = "register me".getBytes();
        ByteBuffer buf = body(new d().b(key, plain), 3);
        // The key follows with a one-byte length prefix and the ciphertext with a two-byte one;
        // nothing may remain after the ciphertext.
        assertArrayEquals(key, bytes(buf, buf.get()));
        assertArrayEquals(plain, decrypt(bytes(buf, buf.getShort())));
        assertEquals(0, buf.remaining());

        // Command 4 must hold only the length-prefixed key, with nothing after it.
        buf = body(new e().b(key, plain), 4);
        assertArrayEquals(key, bytes(buf, buf.get()));
        assertEquals(0, buf.remaining());
    }

    @Test
    public void accountRequestLeavesOutEmptyTlvsAndAppendsExtraOnes() {
        RegTLV extra = new RegTLV(0x99);
        extra.setInt(42);
        Map<Integer, RegTLV> extras = new LinkedHashMap<>();
        extras.put(0x99, extra);
        // Only the asserted fields are checked by value; 17L, the nulls and the empty array are
        // checked only through which TLV types appear.
        byte[] request = new f().a("10001".getBytes(), "dev".getBytes(), "model".getBytes(), 1, 2, 3, 16L, 17L,
                new byte[]{127, 0, 0, 1}, "game".getBytes(), "1.0".getBytes(), null, 5L, new byte[0], "t4".getBytes(),
                null, extras);
        ByteBuffer buf = body(request, 10);
        assertArrayEquals("10001".getBytes(), bytes(buf, buf.get()));
        // A single byte of value 1 must sit between the account bytes and the OS version.
        assertEquals(1, buf.get());
        bytes(buf, buf.get()); // os version
        assertArrayEquals("dev".getBytes(), bytes(buf, buf.get()));
        assertArrayEquals("model".getBytes(), bytes(buf, buf.get()));
        // The int arguments 1, 2 and 3 are expected as one byte each, and 16L as a four-byte int.
        assertArrayEquals(new byte[]{1, 2, 3}, bytes(buf, 3));
        assertEquals(16, buf.getInt());
        assertArrayEquals(new byte[]{127, 0, 0, 1}, bytes(buf, 4));
        assertArrayEquals("game".getBytes(), bytes(buf, buf.get()));
        assertArrayEquals("1.0".getBytes(), bytes(buf, buf.get()));

        // 1 and 3 are empty; 6 carries its version and length even when empty
        int[] types = {2, 4, 13, 6, 7, 37, 0x99};
        // A two-byte TLV count comes first. Each TLV is then read as a two-byte type and a
        // two-byte length before its value is skipped, the same layout RegTLV.getBuf writes. The
        // extra 0x99 must come last, in the LinkedHashMap's insertion order.
        assertEquals(types.length, buf.getShort());
        for (int type : types) {
            assertEquals(type, buf.getShort());
            bytes(buf, buf.getShort());
        }
        assertEquals(0, buf.remaining());
    }
}
