package com.zw.stormstreaming.entity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Administrative-region fence: one polygon per region of the area, with the area's fence settings.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class Administration extends FenceSetting {
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty rather than null, so regions can be appended without a check.
     */
    private List<Polygon> polygons = new ArrayList<>();
}
