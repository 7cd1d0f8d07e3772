package com.zw.stormstreaming.entity.locationmsg;

import com.alibaba.fastjson.JSONArray;
import lombok.Data;

import java.io.Serializable;

/**
 * Vibration (work hour) samples of one report, 5 seconds apart.
 */
@Data
public class WorkDayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Sample k lies 5*k seconds after the first; for example the fourth sample (k=3) is at +15 s.
     */
    private JSONArray datas;// [{shakeRate, duration, engineState}]
}
