package com.zw.stormstreaming.utils;

import java.io.Serializable;

/**
 * Raw payload of one device message as the router spout received it; it travels in the tuple's
 * "value" field and each bolt parses it again.
 */
public class StreamData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The array is kept as given, not copied, so changing it afterwards changes this payload.
     */
    private final byte[] data;

    public StreamData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
