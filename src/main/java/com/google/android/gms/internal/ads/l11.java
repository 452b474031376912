/*
 * Checks an my0 token against the fixed six-byte header from ox0.l() and reports a numeric code
 * through w11 for each failed check. a returns true only for a present, non-default token with a
 * matching header; b returns false only when such a token still has more than b milliseconds left.
 */
package com.google.android.gms.internal.ads;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class l11 implements j11 {
    public final long b;
    public final w11 a;

    public l11(w11 reporter, long maxAgeMillis) {
        this.a = reporter;
        this.b = maxAgeMillis;
    }

    /**
     * Packs version as two bytes and flags as four, little-endian, so version 1 with flags 2 gives
     * 01 00 02 00 00 00; the short cast keeps only the version's low 16 bits.
     */
    public static boolean c(my0 token) {
        int headerVersion = token.A().z().z();
        int headerFlags = token.A().z().A();
        byte[] expectedHeader = ox0.l();

        // Pack both header values into little-endian bytes
        ByteBuffer byteBuffer = ByteBuffer.allocate(6);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putShort((short) headerVersion);
        byteBuffer.putInt(headerFlags);
        byte[] headerBytes = byteBuffer.array();

        // Compare each byte
        return Arrays.equals(headerBytes, expectedHeader);
    }

    @Override
    public final boolean a(my0 token) {
        w11 reporter = this.a;
        if (token == null || token.equals(my0.E())) {
            reporter.b(20204);
            return false;
        }
        if (!c(token)) {
            reporter.b(20206);
            return false;
        }
        return true;
    }

    @Override
    public final boolean b(my0 token) {
        w11 reporter = this.a;
        if (token != null && !token.equals(my0.E())) {
            if (!c(token)) {
                reporter.b(20205);
                return true;
            }
            // With token.A().B() 5000 ms ahead of now and b at 3000, 5000 <= 3000 is false, so the
            // token is kept.
            boolean expired = token.A().B() - System.currentTimeMillis() <= this.b;
            if (expired) {
                reporter.b(20203);
                return expired;
            }
            return expired;
        }
        reporter.b(20202);
        return true;
    }
}
