/*
 * Mutable holder for a continuation start time, an alarm flag and the location message stored when
 * the alarm began; Lombok generates its accessors.
 */
package com.zw.stormstreaming.entity.sx;

import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import lombok.Data;

@Data
public class ExceptionMoveAlarmParm {
    private Long continueStartTime = 0l;// 持续起始时间
    private Boolean isAlarm=false;// 是否处于报警状态
    private LocationMessage<LocationMessageBody> alarmStartData;// 报警开始数据
}
