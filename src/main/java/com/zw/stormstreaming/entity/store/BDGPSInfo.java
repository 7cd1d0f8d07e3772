package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * BeiDou personnel position report, messages 179/183; vtime is yyyyMMddHHmmss or
 * yyyy-MM-dd HH:mm:ss text.
 */
@Data
public class BDGPSInfo {
    private String userCode;// 终端ID
    /**
     * The length tells the format: 14 characters for yyyyMMddHHmmss, 19 for the dashed form.
     */
    private String vtime;
    private Double latitude;
    private String latitudeHemisphere;
    private Double longitude;
    private String longitudeHemisphere;
    private String altitude;
    private String speed;
    private String bearing;// 方向
    private String batteryVoltage;
    private Integer signalStrength;
    private Integer satellitesNumber;
    private Integer locationType;
    private String protocolType;
}
