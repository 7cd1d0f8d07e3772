package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Information the platform adds to a position.
 */
@Data
public class PlateFormAttachInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address;// 位置描述
    /**
     * Text; kept separate from the device-reported mileage in GpsAttachInfo.
     */
    private String mileage;// 平台计算里程
}
