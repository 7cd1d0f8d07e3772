package com.zw.stormstreaming.utils.store;

/**
 * Bit conversions of the T808 status words.
 */
public final class ConverUtil {
    private ConverUtil() {
    }

    /** Bit {@code bit} of value, counted from 0 at the lowest bit (JT/T 808 signal state bit 9 is the air conditioner), as 0 or 1; 0 when value is null. */
    public static int binaryWithOne(Long value, int bit) {
        // The shift is unsigned. For example, value 512 with bit 9 gives 1.
        return value == null ? 0 : (int) ((value >>> bit) & 1L);
    }
}
