package com.zw.stormstreaming.entity.sx;

import lombok.Data;

import java.io.Serializable;

/**
 * Unusual-movement alarm setting of a vehicle, read from Redis under vehicleId_77_alarm_param.
 */
@Data
public class ExceptionMoveAlarm implements Serializable {
    /**
     * A fixed version keeps serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;
    private Integer calStandard;// 0:凌晨2-5点ACC开 1:空载 2:运输危险品
    private String startTime;// 禁行时间段开始
    private String endTime;// 禁行时间段结束
    private String startDate;// 禁行日期段开始
    private String endDate;// 禁行日期段结束
}
