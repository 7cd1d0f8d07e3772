package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Position carried by a 0x0201 position query answer.
 */
@Data
public class MsgInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The digits of yyMMddHHmmss held as a number, not epoch time.
     */
    private long time;// GPS时间 yyMMddHHmmss
    private Double speed;// 速度
    private String latitude;// 纬度，整数
    private String longitude;// 经度，整数
}
