/*
 * Overspeed-violation tracking state whose initial time and data index start at zero, initial
 * location at null, and alarm flag at false.
 */
package com.zw.stormstreaming.entity.sx;

import com.zw.stormstreaming.entity.locationmsg.LocationMessage;
import com.zw.stormstreaming.entity.locationmsg.LocationMessageBody;
import lombok.Data;

@Data
public class ViolationSpeedParm {
    private Long fistDate = 0l;// 初始轨迹时间
    private LocationMessage<LocationMessageBody> fistLocation;// 初始轨迹数据
    private Integer dataIndex = 0;// 数据节点
    private Boolean isAlarm=false;// 是否处于超速状态

}
