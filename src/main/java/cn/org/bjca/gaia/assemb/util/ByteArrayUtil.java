/*
 * Static helpers for joining and comparing byte arrays and for converting them to and from
 * unsigned big integers.
 */
package cn.org.bjca.gaia.assemb.util;

import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;
import java.util.Arrays;

public class ByteArrayUtil {

    public static byte[] mergeBytes(byte[] a, byte[] b) {
        // copyOf allocates the full length and copies a; b then fills the tail, e.g. {1,2} and {3}
        // give {1,2,3}.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /** Reads the bytes as an unsigned big-endian number. */
    public static BigInteger byteArray2BigInteger(byte[] b) {
        return new BigInteger(1, b);
    }

    /** Unsigned big-endian, left-padded to len bytes. */
    public static byte[] bigInteger2ByteArray(BigInteger v, int len) {
        // Left-pads with zeros, e.g. 255 with len 2 gives {0x00, 0xFF}.
        return BigIntegers.asUnsignedByteArray(len, v);
    }

    public static boolean isEqual(byte[] a, byte[] b) {
        // Compares contents; two nulls count as equal.
        return Arrays.equals(a, b);
    }

    public static boolean isEmpty(byte[] b) {
        // A null array counts as empty.
        return b == null || b.length == 0;
    }
}
