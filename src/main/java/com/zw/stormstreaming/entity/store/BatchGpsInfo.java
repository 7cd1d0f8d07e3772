package com.zw.stormstreaming.entity.store;

import com.alibaba.fastjson.JSONArray;
import lombok.Data;

/**
 * Batch position upload (0x0704): each element of gpsInfos wraps one T808 position under "body".
 */
@Data
public class BatchGpsInfo {
    private String swiftNumber;// 流水号
    /**
     * Untyped; read each element's "body" and parse it as one position.
     */
    private JSONArray gpsInfos;// 位置数据项
}
