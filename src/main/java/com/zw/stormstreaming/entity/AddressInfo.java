package com.zw.stormstreaming.entity;

import lombok.Data;

/**
 * One position handed to the Amap road-grab lookup (AddressUtil.getMaxSpeed); every value is text.
 */
@Data
public class AddressInfo {
    /**
     * All fields are strings, so numbers must be formatted before they are set.
     */
    private String deivceNum;// 终端号
    private String direction;// 方向
    private String latitude;
    private String longitude;
    private String speed;
    private String time;// GPS时间，秒
}
