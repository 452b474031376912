/*
 * Holds its own copy of a byte array, compared and hashed by content and printed as lowercase hex;
 * bytes are copied both on the way in and on the way out through b.
 */
package com.google.android.gms.internal.ads;

import java.util.Arrays;

public final class ll1 {
    public final byte[] a;

    /**
     * Copies the first length bytes, so later writes to the caller's array do not reach this
     * object.
     */
    public ll1(int length, byte[] bytes) {
        byte[] copy = new byte[length];
        this.a = copy;
        System.arraycopy(bytes, 0, copy, 0, length);
    }

    public static ll1 a(byte[] bytes) {
        if (bytes != null) {
            int length = bytes.length;
            if (length > bytes.length) {
                length = bytes.length;
            }
            return new ll1(length, bytes);
        }
        // Null input goes to this reporting call with a message; if that call returns, the factory
        // yields null.
        androidx.room.d_2.z("data must be non-null");
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ll1)) {
            return false;
        }
        ll1 other = (ll1) obj;
        return Arrays.equals(other.a, this.a);
    }


    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.a);
    }

    @Override
    public final String toString() {
        byte[] bytes = this.a;
        int length = bytes.length;
        String str = "0123456789abcdef";
        StringBuilder hexBuilder = new StringBuilder(length + length);
        for (byte value : bytes) {
            // High nibble first, then low: byte 0xAB (-85) masks to 171, giving 'a' then 'b', so a
            // one-byte array {0xAB} prints as Bytes(ab).
            hexBuilder.append(str.charAt((value & 255) >> 4));
            hexBuilder.append(str.charAt(value & 15));
        }
        String hex = hexBuilder.toString();
        // The extra 7 characters cover the "Bytes(" prefix and the closing parenthesis.
        StringBuilder resultBuilder = new StringBuilder(hex.length() + 7);
        resultBuilder.append("Bytes(");
        resultBuilder.append(hex);
        resultBuilder.append(")");
        return resultBuilder.toString();
    }

    public final byte[] b() {
        byte[] bytes = this.a;
        int length = bytes.length;
        byte[] copy = new byte[length];
        System.arraycopy(bytes, 0, copy, 0, length);
        return copy;
    }
}
