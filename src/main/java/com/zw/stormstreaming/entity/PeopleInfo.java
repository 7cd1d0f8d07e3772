package com.zw.stormstreaming.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * A configured person (monitored like a vehicle) with device, SIM card, groups and professionals;
 * also parsed from a device JSON.
 */
@Data
public class PeopleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Person id; this class has no vehicle fields.
     */
    private String id;// 人员标识
    private String peopleNumber;// 人员编号
    private String name;
    /**
     * Several groups come as one string, for example "A,B"; split on commas.
     */
    private String groupName;// 分组名，逗号分隔
    private String groupId;// 分组标识，逗号分隔
    private String simcardNumber;
    private String professionalsName;
    private String deviceId;
    private String deviceNumber;
}
