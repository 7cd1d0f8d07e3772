package com.zw.stormstreaming.entity.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * JT/T 808 position report (message 0x0200) as the gateway sends it; times are yyMMddHHmmss text,
 * the attachment lists stay raw fastjson arrays and are read by key.
 */
@Data
public class T808GpsInfo {
    private String time;// GPS时间 yyMMddHHmmss
    private String uploadtime;// 上传时间 yyMMddHHmmss
    /**
     * Alarm and status are 32-bit words held as Long, so the top bit is not read as a sign.
     */
    private Long alarm;// 报警标志
    private Long status;// 状态位
    private Double latitude;
    private Double longitude;
    /**
     * The original coordinates are numbers here, unlike the text kept by the other vendors'
     * reports.
     */
    private Double originalLatitude;// 原始纬度
    private Double originalLongitude;// 原始经度
    private Double speed;
    private Integer direction;// 方向
    private Integer altitude;// 高程
    private Integer locationType;// 定位方式
    private Integer signalStrength;
    private Integer batteryElectricity;// 电量
    private String batteryVoltage;// 电压
    private String terminalVersion;
    private Integer airCompStatus;// 空压机状态
    private String swiftNumber;// 流水号
    private String protocolType;
    private String checkProtocolTypes;// 需转发的省标协议，"_"分隔
    private String alarmSet;// 平台设置的报警，逗号分隔
    private String pushAlarmSet;// 终端上传的报警，逗号分隔
    /**
     * This is a single object, while the other sensor groups below are arrays that are read by
     * key.
     */
    private JSONObject mileageSensor;// 里程传感器
    private JSONArray gpsAttachInfoList;// 附加信息
    private JSONArray oilMass;// 油量
    private JSONArray oilExpend;// 油耗
    private JSONArray temperatureSensor;// 温度传感器
    private JSONArray temphumiditySensor;// 湿度传感器
    private JSONArray ioSignalData;// IO信号
    private JSONArray positiveNegative;// 正反转
    private JSONArray shakeDates;// 工时（振动）数据
    private WarningInfo driveWarning;// 驾驶辅助报警
    private WarningInfo unusualDriveWarning;// 异常驾驶行为报警
}
