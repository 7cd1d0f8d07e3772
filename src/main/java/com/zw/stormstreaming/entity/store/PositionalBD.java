package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Stored BeiDou personnel position record, keyed by peopleId and vtime (epoch seconds).
 */
@Data
public class PositionalBD {
    private String peopleId;// 人员标识
    private Long vtime;// 定位时间（秒）
    private String monitorObject;// 监控对象名称
    private String groupName;// 分组
    private String imei;// 终端ID
    private String userCode;
    private String simCard;
    private String latitude;
    /**
     * The hemisphere is a separate field, so read it together with latitude or longitude to place
     * the point.
     */
    private String latitudeHemisphere;
    private String longitude;
    private String longitudeHemisphere;
    /**
     * Altitude, speed and bearing stay text here.
     */
    private String altitude;
    private String speed;
    private String bearing;
    private String batteryVoltage;
    private Integer signalStrength;
    private Integer satellitesNumber;
    private Integer locationType;
    private String protocolType;
}
