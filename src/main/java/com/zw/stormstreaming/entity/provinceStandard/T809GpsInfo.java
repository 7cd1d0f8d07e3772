package com.zw.stormstreaming.entity.provinceStandard;

import lombok.Data;

/**
 * Body of the T809 real-time position message (0x1202).
 */
@Data
public class T809GpsInfo {
    /**
     * The position sits one level down, under the key "gps".
     */
    private VehicleGps gps;// 定位数据
}
