package com.zw.stormstreaming.entity.locationmsg;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

import java.io.Serializable;

/**
 * Oil tank sensor reading (sensor id 65 or 66).
 */
@Data
public class LocationAttachOilTank implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;// 传感器id
    /**
     * Pins the JSON key to "ADHeight" regardless of the accessor-derived name.
     */
    @JSONField(name = "ADHeight")
    private Integer ADHeight;// AD值
    private Integer oilTem;// 燃油温度
    private Integer envTem;// 环境温度
    private Integer add;// 加油量
    private Integer del;// 漏油量
    private Integer oilMass;// 油量
    private Integer oilHeight;// 液位高度
}
