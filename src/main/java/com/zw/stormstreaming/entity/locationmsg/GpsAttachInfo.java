package com.zw.stormstreaming.entity.locationmsg;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.io.Serializable;

/**
 * One additional-information item of a T808 position; gpsAttachInfoID tells which fields are set.
 */
@Data
public class GpsAttachInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only the field matching this id is filled; all others stay null.
     */
    private Integer gpsAttachInfoID;// 附加信息id
    private Double mileage;// 0x01 里程
    private Integer speed;// 0x03 行驶记录仪速度
    /**
     * The JSON objects are left untyped; read the keys listed here by name.
     */
    private JSONObject speedAlarm;// 0x11 {type, lineID}
    private JSONObject lineOutAlarm;// 0x12 {direction, lineID}
    private JSONObject timeOutAlarm;// 0x13 {result}
    private Long videoAlarm;// 0x14 视频报警标志
    private Long videoDropoutAlarm;// 0x15 视频信号丢失
    private Long videoShelterAlarm;// 0x16 视频信号遮挡
    private Long memoryFaultAlarm;// 0x17 存储器故障
    private JSONObject unusualDrive;// 0x18 {type, level}
    private Long signalState;// 0x25 扩展车辆信号状态
    private Integer signalIntensity;// 0x30 信号强度
    /**
     * Pins the JSON key to "GNSSNumber" whatever name fastjson would derive from the accessor.
     */
    @JSONField(name = "GNSSNumber")
    private Integer GNSSNumber;// 0x31 卫星数
}
