package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * One Wi-Fi hotspot seen by a personal locator.
 */
@Data
public class WifisData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String mac;// 热点MAC
    /**
     * Boxed, so it is null when the locator sent no strength.
     */
    private Integer signalStrength;// 信号强度
}
