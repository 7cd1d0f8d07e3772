package com.zw.stormstreaming.entity.store;

import lombok.Data;

/**
 * Outer frame sent by the device gateway: the device as a JSON string, the message id and the
 * message body, which fastjson leaves as a JSONObject (its toString is the object's JSON text).
 */
@Data
public class ZMQMessage {
    private String deviceStr;// 设备信息（JSON字符串）
    private Integer msgId;// 消息ID
    /**
     * This is typed as Object so any body fits. Read it according to msgId.
     */
    private Object msgIfo;// 消息体
}
