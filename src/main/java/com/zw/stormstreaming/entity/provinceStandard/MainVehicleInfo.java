package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * T809 vehicle-related body (0x1200/0x1400): the vehicle, the sub-message type and its data.
 */
@Data
public class MainVehicleInfo {
    private String vehicleNo;// 车牌号
    private Integer vehicleColor;// 车牌颜色
    private Integer dataType;// 子业务类型，如0x1202、0x1042
    /**
     * Must be recomputed whenever data changes; in GBK one Chinese character counts as 2 bytes.
     */
    private Integer dataLength;// data的JSON长度（GBK字节）
    private Object data;// T809GpsInfo 或 UpWarn
}
