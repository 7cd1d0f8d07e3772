package com.zw.stormstreaming.entity.locationmsg;

import lombok.Data;

import java.io.Serializable;

/**
 * Fuel consumption sensor reading (sensor id 69 or 70).
 */
@Data
public class LocationAttachOilExpand implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;// 传感器id
    /**
     * Raw integers; this class applies no scaling.
     */
    private Integer allExpend;// 累计油耗
    private Integer oilTem;// 油箱温度
    private Integer momentExpend;// 瞬时油耗
    private Integer deltaTime;// 累计时间
}
