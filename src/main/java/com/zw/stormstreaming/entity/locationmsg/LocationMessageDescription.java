package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Describes where a message comes from; it is also pushed to the web platform as "desc".
 */
@Data
public class LocationMessageDescription implements Serializable {
    private static final long serialVersionUID = 1L;
    private String deviceId;// 终端id
    private String deviceNo;// 终端编号
    private String did;// 终端id
    private Integer msgID;// 消息id
    /**
     * Seconds held as text; parse before comparing, since as text "99" sorts after "100".
     */
    private String sysTime;// 系统时间，秒
    private String vId;// 监控对象id
    private String vNo;// 车牌号
    /**
     * Compared as text, so test against "0", not 0.
     */
    private String type;// "0"/"1"(T3)/"BD"
}
