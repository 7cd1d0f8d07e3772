package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Monitored object of a 牛车通讯 device, parsed from ZMQMessage.deviceStr for message 12384.
 */
@Data
public class ThInfo {
    private String id;// 车辆标识
    /**
     * brand holds the plate number.
     */
    private String brand;// 车牌号
    private String deviceNumber;
    private String mobile;// SIM卡号
    private String assignmentName;
}
