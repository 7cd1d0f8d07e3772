package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * SIM card information reported with a position.
 */
@Data
public class LocationAttachSimCrad implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;// 附加信息id
    /**
     * Kept as text, since a 20-digit ICCID exceeds the range of a long.
     */
    private String iccid;// SIM卡ICCID
}
