package com.zw.stormstreaming.utils.store;

import lombok.Data;

/**
 * Stored work-hour record: one vibration sample of a vehicle, keyed by vehicleId and vtime
 * (epoch seconds).
 */
@Data
public class WorkHour {
    private String vehicleId;
    private Long vtime;// 采样时间（秒）
    private String brand;// 车牌号
    private String team;// 分组
    private String latitude;
    /**
     * This is spelled longtitude as in Positional, and the accessor names follow that spelling.
     */
    private String longtitude;
    private String rate;// 振动频率
    private String duration;// 持续时长
    private String status;// 发动机状态
}
