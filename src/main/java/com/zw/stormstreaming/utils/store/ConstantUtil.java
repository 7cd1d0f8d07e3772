package com.zw.stormstreaming.utils.store;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;

/**
 * Constants of the T808 data: its time format and its string encoding.
 */
public final class ConstantUtil {
    /** yyMMddHHmmss, the T808 time format. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyMMddHHmmss");

    /** T808 strings are GBK encoded. */
    public static final Charset T808_STRING_CODE = Charset.forName("GBK");

    /**
     * This class holds constants only and is never instantiated.
     */
    private ConstantUtil() {
    }
}
