/*
 * Serializable overspeed-tracking state: a consecutive-frame counter, first overspeed time and
 * location, an alarm flag and an end time.
 */
package com.zw.stormstreaming.entity.sx;

import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import lombok.Data;

import java.io.Serializable;

@Data
public class OverSpeedAlarmParm implements Serializable {
    private Integer dataNumber = 0;// 连续数据帧数
    private Long fistDate = 0l;// 最早超速时间
    /**
     * Starts null, unlike the zeroed numeric and flag fields.
     */
    private LocationMessage<LocationMessageBody> fistLocData;// 首次超速GPS
    private Boolean isAlarm=false;// 是否处于超速状态
    private Long alarmEndTime=0L;// 超速终止时间
}
