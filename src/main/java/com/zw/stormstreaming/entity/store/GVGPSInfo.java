package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Gosuncn (高新兴) position report, messages 4163/4359; time is yyyyMMddHHmmss, uploadTime
 * yyMMddHHmmss, speed numeric text.
 */
@Data
public class GVGPSInfo {
    private String uniqueID;// 终端号
    private String time;
    private String uploadTime;
    private Double latitude;
    private Double longitude;
    /**
     * The original coordinates stay text, while latitude and longitude above are numbers.
     */
    private String originalLatitude;
    private String originalLongitude;
    private Integer altitude;
    /**
     * Speed arrives as numeric text, so parse it before doing arithmetic with it.
     */
    private String speed;
    private String direction;
    private String status;
    private String mileage;
    private Integer locationType;
}
