package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * 牛车通讯 position report, message 12384; times are yyMMddHHmmss text, the rest stored as sent.
 */
@Data
public class ThMsgInfo {
    private String time;
    private String uploadTime;
    private Double latitude;
    private Double longitude;
    private String originalLatitude;
    private String originalLongitude;
    /**
     * Speed, direction, status and mileage stay text as sent, so parse them before doing
     * arithmetic.
     */
    private String speed;
    private String direction;
    private String status;
    private String mileage;
    private Integer locationType;
}
