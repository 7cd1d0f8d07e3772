package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Concox (康凯斯) position report, message 34; times are yyMMddHHmmss text.
 */
@Data
public class KKSGPSInfo {
    private String time;
    private String uploadTime;
    private Double latitude;
    private Double longitude;
    private String originalLatitude;
    private String originalLongitude;
    /**
     * Unlike the other vendor reports, speed and mileage arrive here as numbers, not text.
     */
    private Double speed;
    private Integer status;
    private Double mileage;
    private Integer satelliteNumber;// 卫星数
    private Integer locationType;
}
