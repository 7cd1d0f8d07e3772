/*
 * Holds one decoded location report for a vehicle as a mutable, serializable bean: position,
 * speed, alarm flags, fence settings, fuel, SIM, Wi-Fi, personnel and vehicle details. Callers
 * fill it through setters and read it back through getters, which do no checking or conversion.
 * equals, hashCode and toString each visit every field in the same declaration order and read them
 * through the getters, so the three stay in step. Four of the lists and plateFormAttachInfo start
 * as empty objects, status starts at 0 and alarmSource at 1; every other reference field starts
 * null.
 */
package com.zw.stormstreaming.entity.locationmsg;

import com.zw.stormstreaming.entity.AlarmHandle;
import com.zw.stormstreaming.entity.PeopleInfo;
import com.zw.stormstreaming.entity.VehicleInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are plain value holders with no synchronization, so one instance shared between
 * threads needs outside locking or a hand-off that publishes it safely. Java serialization writes
 * the whole object graph, so every object placed in these fields must itself be serializable at
 * runtime, or writing fails with NotSerializableException.
 */
public class LocationMessageBody  implements Serializable {

    /**
     * A fixed serial version lets streams written before a compatible change, such as an added
     * field, still be read. Removing a field or changing its type still breaks reading those older
     * streams.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 车辆的部分报警信息内容GpsAttachInfo
     */
    private List<GpsAttachInfo> gpsAttachInfoList;
    /**
     * 报警标志
     */
    private String alarm;
    /**
     * 推送报警设置
     */
    private String pushAlarmSet;
    /**
     * 推送类型
     */
    private Integer pushType;
    /**
     * 时间
     */
    private long time;
    /**
     * 状态
     */
    private long status = 0;
    /**
     * 方向
     */
    private Integer direction;
    /**
     * 计里标准
     */
    private Integer calStandard;
    /**
     * 速度类型
     */
    private Integer speedType;
    /**
     * 车辆编号
     */
    private String vehicleId;
    /**
     * 报文的流水号
     */
    private String msgSNAck;
    /**
     * gps内容
     */
    private MsgInfo gpsInfo;
    /**
     * 车辆油耗附件信息
     */
    private List<LocationAttachOilExpand> oilExpend = new ArrayList<LocationAttachOilExpand>();
    /**
     * 工作时间
     */
    private List<WorkDayInfo> shakeDates = new ArrayList<WorkDayInfo>();
    /**
     * 车辆油箱信息
     */
    private List<LocationAttachOilTank> oilMass = new ArrayList<LocationAttachOilTank>();
    /**
     * sim卡信息
     */
    private List<LocationAttachSimCrad> simCrads = new ArrayList<LocationAttachSimCrad>();
    /**
     * 1:容许0:不容许
     */
    private int softwareFance;
    /**
     * 围栏配置编号
     */
    private String fenceConfigId;
    /**
     * 围栏类型
     */
    private String fenceType;
    /**
     * 从业人员名称
     */
    private String professionalsName;
    /**
     * 平台添加的附件信息
     */
    private PlateFormAttachInfo plateFormAttachInfo = new PlateFormAttachInfo();
    /**
     * 用户编码
     */
    private String userCode;
    /**
     * 海拔高度 米
     */
    private String altitude;
    /**
     * 前一个海拔高度
     */
    private Integer beforeAltitude;
    /**
     * CRC校验位信息
     */
    private String crcFlag;
    /**
     * 电压原始值
     */
    private String batteryVoltage;
    /**
     * 电量值
     */
    private Integer batteryElectricity;
    /**
     * 信号强度
     */
    private Integer signalStrength;
    /**
     * 偏航角度值
     */
    private String bearing;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 纬度所在半球： S：南半球、N：北半球
     */
    private String latitudeHemisphere;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 经度所在半球
     */
    private String longitudeHemisphere;
    /**
     * 定位信息类型
     */
    private Integer locationType;
    /**
     * 当前的协议类型
     */
    private String protocolType;
    /**
     * 卫星个数
     */
    private Integer satellitesNumber;
    /**
     * gps速度
     */
    private String speed;
    /**
     * 车辆最后一次GPS数据上传时间
     */
    private long vtime;
    /**
     * 车辆属组
     */
    private String group;
    /**
     * 最后一次刷卡
     */
    private String swiftNumber;
    /**
     * 从业人员
     */
    private PeopleInfo peopleInfo;
    /**
     * 车辆信息
     */
    private VehicleInfo vehicleInfo;
    /**
     * WIFI上报数据
     */
    private List<WifisData> wifisData;
    /**
     * 报警源  1 车台  2 平台添加
     */
    private Integer alarmSource = 1;
    /**
     * 里程传感器
     */
    private MileageSensor mileageSensor;
    /**
     * 协议类型
     */
    private String checkProtocolTypes;
    /**
     * 报警核实处理信息
     */
    private AlarmHandle alarmHandle;

    /**
     * Unlike most of the other list fields, this one has no initial value, so it stays null until
     * setGpsAttachInfoList is called and callers must check for null.
     */
    public List<GpsAttachInfo> getGpsAttachInfoList() {
        return this.gpsAttachInfoList;
    }

    public String getAlarm() {
        return this.alarm;
    }

    public String getPushAlarmSet() {
        return this.pushAlarmSet;
    }

    public Integer getPushType() {
        return this.pushType;
    }

    /**
     * A primitive long, so an unset time reads as 0 rather than null, and equals compares it with
     * != instead of equals.
     */
    public long getTime() {
        return this.time;
    }

    /**
     * Defaults to 0 through its field initializer, so a body whose status was never set still
     * compares equal to one given status 0.
     */
    public long getStatus() {
        return this.status;
    }

    public Integer getDirection() {
        return this.direction;
    }

    public Integer getCalStandard() {
        return this.calStandard;
    }

    public Integer getSpeedType() {
        return this.speedType;
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public String getMsgSNAck() {
        return this.msgSNAck;
    }

    public MsgInfo getGpsInfo() {
        return this.gpsInfo;
    }

    /**
     * Returns the internal list itself, not a copy, so adding to it changes this object and also
     * changes its hashCode.
     */
    public List<LocationAttachOilExpand> getOilExpend() {
        return this.oilExpend;
    }

    /**
     * Same as the other list getters: the live list is returned, and it starts empty rather than
     * null.
     */
    public List<WorkDayInfo> getShakeDates() {
        return this.shakeDates;
    }

    public List<LocationAttachOilTank> getOilMass() {
        return this.oilMass;
    }

    public List<LocationAttachSimCrad> getSimCrads() {
        return this.simCrads;
    }

    /**
     * An int with no initializer, so it reads 0 until set.
     */
    public int getSoftwareFance() {
        return this.softwareFance;
    }

    public String getFenceConfigId() {
        return this.fenceConfigId;
    }

    public String getFenceType() {
        return this.fenceType;
    }

    public String getProfessionalsName() {
        return this.professionalsName;
    }

    /**
     * Starts as a fresh PlateFormAttachInfo rather than null, so callers can fill it in place
     * without creating one first.
     */
    public PlateFormAttachInfo getPlateFormAttachInfo() {
        return this.plateFormAttachInfo;
    }

    public String getUserCode() {
        return this.userCode;
    }

    /**
     * Altitude is kept as text while beforeAltitude is an Integer, so comparing the two needs a
     * parse step, and that parse can fail on non-numeric text.
     */
    public String getAltitude() {
        return this.altitude;
    }

    public Integer getBeforeAltitude() {
        return this.beforeAltitude;
    }

    public String getCrcFlag() {
        return this.crcFlag;
    }

    public String getBatteryVoltage() {
        return this.batteryVoltage;
    }

    public Integer getBatteryElectricity() {
        return this.batteryElectricity;
    }

    public Integer getSignalStrength() {
        return this.signalStrength;
    }

    public String getBearing() {
        return this.bearing;
    }

    /**
     * Returns the raw double with no range check. Hemisphere is held separately in
     * latitudeHemisphere, and nothing here ties the sign of this value to that letter.
     */
    public double getLatitude() {
        return this.latitude;
    }

    public String getLatitudeHemisphere() {
        return this.latitudeHemisphere;
    }

    /**
     * Like latitude, a plain double paired with a separate hemisphere string that is never checked
     * against it.
     */
    public double getLongitude() {
        return this.longitude;
    }

    public String getLongitudeHemisphere() {
        return this.longitudeHemisphere;
    }

    public Integer getLocationType() {
        return this.locationType;
    }

    public String getProtocolType() {
        return this.protocolType;
    }

    public Integer getSatellitesNumber() {
        return this.satellitesNumber;
    }

    public String getSpeed() {
        return this.speed;
    }

    /**
     * A second primitive timestamp beside time. An unset value reads as 0, and both values enter
     * equals and hashCode.
     */
    public long getVtime() {
        return this.vtime;
    }

    public String getGroup() {
        return this.group;
    }

    public String getSwiftNumber() {
        return this.swiftNumber;
    }

    public PeopleInfo getPeopleInfo() {
        return this.peopleInfo;
    }

    public VehicleInfo getVehicleInfo() {
        return this.vehicleInfo;
    }

    /**
     * Has no initializer, unlike the oil, work-day and SIM lists, so it is null until set.
     */
    public List<WifisData> getWifisData() {
        return this.wifisData;
    }

    /**
     * Defaults to 1 through its initializer. A caller may still overwrite it with null, and equals
     * and hashCode handle that null.
     */
    public Integer getAlarmSource() {
        return this.alarmSource;
    }

    public MileageSensor getMileageSensor() {
        return this.mileageSensor;
    }

    public String getCheckProtocolTypes() {
        return this.checkProtocolTypes;
    }

    public AlarmHandle getAlarmHandle() {
        return this.alarmHandle;
    }

    /**
     * Stores the caller's list reference directly, so later changes the caller makes to that list
     * show up here.
     */
    public void setGpsAttachInfoList(List<GpsAttachInfo> gpsAttachInfoList) {
        this.gpsAttachInfoList = gpsAttachInfoList;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setPushAlarmSet(String pushAlarmSet) {
        this.pushAlarmSet = pushAlarmSet;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Any long is accepted. hashCode folds the upper and lower 32 bits together, so values that
     * differ only in their high half still hash differently.
     */
    public void setStatus(long status) {
        this.status = status;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setCalStandard(Integer calStandard) {
        this.calStandard = calStandard;
    }

    public void setSpeedType(Integer speedType) {
        this.speedType = speedType;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setMsgSNAck(String msgSNAck) {
        this.msgSNAck = msgSNAck;
    }

    public void setGpsInfo(MsgInfo gpsInfo) {
        this.gpsInfo = gpsInfo;
    }

    /**
     * Replacing the list with null is accepted. After that, getOilExpend returns null, and equals
     * and hashCode treat the field as a null value.
     */
    public void setOilExpend(List<LocationAttachOilExpand> oilExpend) {
        this.oilExpend = oilExpend;
    }

    /**
     * The list reference is taken as given, so sharing one list between two bodies makes them
     * change together.
     */
    public void setShakeDates(List<WorkDayInfo> shakeDates) {
        this.shakeDates = shakeDates;
    }

    public void setOilMass(List<LocationAttachOilTank> oilMass) {
        this.oilMass = oilMass;
    }

    /**
     * No copy is made. The field takes on whatever list is passed, including null.
     */
    public void setSimCrads(List<LocationAttachSimCrad> simCrads) {
        this.simCrads = simCrads;
    }

    /**
     * No range check is made, so any int, not just 0 or 1, is stored and then compared and hashed
     * as given.
     */
    public void setSoftwareFance(int softwareFance) {
        this.softwareFance = softwareFance;
    }

    public void setFenceConfigId(String fenceConfigId) {
        this.fenceConfigId = fenceConfigId;
    }

    public void setFenceType(String fenceType) {
        this.fenceType = fenceType;
    }

    public void setProfessionalsName(String professionalsName) {
        this.professionalsName = professionalsName;
    }

    /**
     * Passing null removes the default empty object, so later callers that expect it to be
     * non-null must check first.
     */
    public void setPlateFormAttachInfo(PlateFormAttachInfo plateFormAttachInfo) {
        this.plateFormAttachInfo = plateFormAttachInfo;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public void setBeforeAltitude(Integer beforeAltitude) {
        this.beforeAltitude = beforeAltitude;
    }

    public void setCrcFlag(String crcFlag) {
        this.crcFlag = crcFlag;
    }

    public void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setBatteryElectricity(Integer batteryElectricity) {
        this.batteryElectricity = batteryElectricity;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    /**
     * Stores NaN or infinities without complaint. Because equals uses Double.compare, two NaN
     * latitudes count as equal, while 0.0 and -0.0 do not.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLatitudeHemisphere(String latitudeHemisphere) {
        this.latitudeHemisphere = latitudeHemisphere;
    }

    /**
     * Same rules as setLatitude: no validation, and equality follows Double.compare.
     */
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLongitudeHemisphere(String longitudeHemisphere) {
        this.longitudeHemisphere = longitudeHemisphere;
    }

    public void setLocationType(Integer locationType) {
        this.locationType = locationType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }

    public void setSatellitesNumber(Integer satellitesNumber) {
        this.satellitesNumber = satellitesNumber;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    /**
     * Any long is stored. As with time, no unit is checked here.
     */
    public void setVtime(long vtime) {
        this.vtime = vtime;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSwiftNumber(String swiftNumber) {
        this.swiftNumber = swiftNumber;
    }

    public void setPeopleInfo(PeopleInfo peopleInfo) {
        this.peopleInfo = peopleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public void setWifisData(List<WifisData> wifisData) {
        this.wifisData = wifisData;
    }

    /**
     * Overrides the default of 1. A null here makes the field compare equal only to another null
     * alarmSource.
     */
    public void setAlarmSource(Integer alarmSource) {
        this.alarmSource = alarmSource;
    }

    public void setMileageSensor(MileageSensor mileageSensor) {
        this.mileageSensor = mileageSensor;
    }

    public void setCheckProtocolTypes(String checkProtocolTypes) {
        this.checkProtocolTypes = checkProtocolTypes;
    }

    public void setAlarmHandle(AlarmHandle alarmHandle) {
        this.alarmHandle = alarmHandle;
    }

    /**
     * Two bodies are equal only when all 47 fields match. List fields compare element by element
     * through List.equals, so order matters.
     */
    public boolean equals(Object o) {
        // The identity shortcut skips the field walk when both references are the same object.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without throwing.
        if (!(o instanceof LocationMessageBody)) return false;
        LocationMessageBody other = (LocationMessageBody) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then fails this check both ways, which keeps equals symmetric.
        if (!other.canEqual(this)) return false;
        Object this$gpsAttachInfoList = getGpsAttachInfoList();
        Object other$gpsAttachInfoList = other.getGpsAttachInfoList();
        // The null-safe pattern used for every reference field: both null counts as equal, exactly
        // one null as unequal, otherwise the field's own equals decides.
        if (this$gpsAttachInfoList == null ? other$gpsAttachInfoList != null : !this$gpsAttachInfoList.equals(other$gpsAttachInfoList))
            return false;
        Object this$alarm = getAlarm();
        Object other$alarm = other.getAlarm();
        if (this$alarm == null ? other$alarm != null : !this$alarm.equals(other$alarm))
            return false;
        Object this$pushAlarmSet = getPushAlarmSet();
        Object other$pushAlarmSet = other.getPushAlarmSet();
        if (this$pushAlarmSet == null ? other$pushAlarmSet != null : !this$pushAlarmSet.equals(other$pushAlarmSet))
            return false;
        Object this$pushType = getPushType();
        Object other$pushType = other.getPushType();
        if (this$pushType == null ? other$pushType != null : !this$pushType.equals(other$pushType))
            return false;
        // Primitive fields skip the null-safe pattern and are compared directly.
        if (getTime() != other.getTime()) return false;
        if (getStatus() != other.getStatus()) return false;
        Object this$direction = getDirection();
        Object other$direction = other.getDirection();
        if (this$direction == null ? other$direction != null : !this$direction.equals(other$direction))
            return false;
        Object this$calStandard = getCalStandard();
        Object other$calStandard = other.getCalStandard();
        if (this$calStandard == null ? other$calStandard != null : !this$calStandard.equals(other$calStandard))
            return false;
        Object this$speedType = getSpeedType();
        Object other$speedType = other.getSpeedType();
        if (this$speedType == null ? other$speedType != null : !this$speedType.equals(other$speedType))
            return false;
        Object this$vehicleId = getVehicleId();
        Object other$vehicleId = other.getVehicleId();
        if (this$vehicleId == null ? other$vehicleId != null : !this$vehicleId.equals(other$vehicleId))
            return false;
        Object this$msgSNAck = getMsgSNAck();
        Object other$msgSNAck = other.getMsgSNAck();
        if (this$msgSNAck == null ? other$msgSNAck != null : !this$msgSNAck.equals(other$msgSNAck))
            return false;
        Object this$gpsInfo = getGpsInfo();
        Object other$gpsInfo = other.getGpsInfo();
        if (this$gpsInfo == null ? other$gpsInfo != null : !this$gpsInfo.equals(other$gpsInfo))
            return false;
        Object this$oilExpend = getOilExpend();
        Object other$oilExpend = other.getOilExpend();
        // These lists start non-empty objects but can be set to null. An empty list and a null
        // list are not equal here.
        if (this$oilExpend == null ? other$oilExpend != null : !this$oilExpend.equals(other$oilExpend))
            return false;
        Object this$shakeDates = getShakeDates();
        Object other$shakeDates = other.getShakeDates();
        if (this$shakeDates == null ? other$shakeDates != null : !this$shakeDates.equals(other$shakeDates))
            return false;
        Object this$oilMass = getOilMass();
        Object other$oilMass = other.getOilMass();
        if (this$oilMass == null ? other$oilMass != null : !this$oilMass.equals(other$oilMass))
            return false;
        Object this$simCrads = getSimCrads();
        Object other$simCrads = other.getSimCrads();
        if (this$simCrads == null ? other$simCrads != null : !this$simCrads.equals(other$simCrads))
            return false;
        // The int field is compared by value; for example 0 and 1 differ and return false.
        if (getSoftwareFance() != other.getSoftwareFance()) return false;
        Object this$fenceConfigId = getFenceConfigId();
        Object other$fenceConfigId = other.getFenceConfigId();
        if (this$fenceConfigId == null ? other$fenceConfigId != null : !this$fenceConfigId.equals(other$fenceConfigId))
            return false;
        Object this$fenceType = getFenceType();
        Object other$fenceType = other.getFenceType();
        if (this$fenceType == null ? other$fenceType != null : !this$fenceType.equals(other$fenceType))
            return false;
        Object this$professionalsName = getProfessionalsName();
        Object other$professionalsName = other.getProfessionalsName();
        if (this$professionalsName == null ? other$professionalsName != null : !this$professionalsName.equals(other$professionalsName))
            return false;
        Object this$plateFormAttachInfo = getPlateFormAttachInfo();
        Object other$plateFormAttachInfo = other.getPlateFormAttachInfo();
        // Relies on PlateFormAttachInfo.equals. If that type only inherits identity equality, two
        // bodies holding separate but similar attachment objects will compare unequal.
        if (this$plateFormAttachInfo == null ? other$plateFormAttachInfo != null : !this$plateFormAttachInfo.equals(other$plateFormAttachInfo))
            return false;
        Object this$userCode = getUserCode();
        Object other$userCode = other.getUserCode();
        if (this$userCode == null ? other$userCode != null : !this$userCode.equals(other$userCode))
            return false;
        Object this$altitude = getAltitude();
        Object other$altitude = other.getAltitude();
        if (this$altitude == null ? other$altitude != null : !this$altitude.equals(other$altitude))
            return false;
        Object this$beforeAltitude = getBeforeAltitude();
        Object other$beforeAltitude = other.getBeforeAltitude();
        if (this$beforeAltitude == null ? other$beforeAltitude != null : !this$beforeAltitude.equals(other$beforeAltitude))
            return false;
        Object this$crcFlag = getCrcFlag();
        Object other$crcFlag = other.getCrcFlag();
        if (this$crcFlag == null ? other$crcFlag != null : !this$crcFlag.equals(other$crcFlag))
            return false;
        Object this$batteryVoltage = getBatteryVoltage();
        Object other$batteryVoltage = other.getBatteryVoltage();
        if (this$batteryVoltage == null ? other$batteryVoltage != null : !this$batteryVoltage.equals(other$batteryVoltage))
            return false;
        Object this$batteryElectricity = getBatteryElectricity();
        Object other$batteryElectricity = other.getBatteryElectricity();
        if (this$batteryElectricity == null ? other$batteryElectricity != null : !this$batteryElectricity.equals(other$batteryElectricity))
            return false;
        Object this$signalStrength = getSignalStrength();
        Object other$signalStrength = other.getSignalStrength();
        if (this$signalStrength == null ? other$signalStrength != null : !this$signalStrength.equals(other$signalStrength))
            return false;
        Object this$bearing = getBearing();
        Object other$bearing = other.getBearing();
        if (this$bearing == null ? other$bearing != null : !this$bearing.equals(other$bearing))
            return false;
        // Double.compare rather than == so that NaN matches NaN, which == never does. It also
        // makes 0.0 and -0.0 unequal, matching the bit-based hash below.
        if (Double.compare(getLatitude(), other.getLatitude()) != 0) return false;
        Object this$latitudeHemisphere = getLatitudeHemisphere();
        Object other$latitudeHemisphere = other.getLatitudeHemisphere();
        if (this$latitudeHemisphere == null ? other$latitudeHemisphere != null : !this$latitudeHemisphere.equals(other$latitudeHemisphere))
            return false;
        // Same rule as latitude.
        if (Double.compare(getLongitude(), other.getLongitude()) != 0) return false;
        Object this$longitudeHemisphere = getLongitudeHemisphere();
        Object other$longitudeHemisphere = other.getLongitudeHemisphere();
        if (this$longitudeHemisphere == null ? other$longitudeHemisphere != null : !this$longitudeHemisphere.equals(other$longitudeHemisphere))
            return false;
        Object this$locationType = getLocationType();
        Object other$locationType = other.getLocationType();
        if (this$locationType == null ? other$locationType != null : !this$locationType.equals(other$locationType))
            return false;
        Object this$protocolType = getProtocolType();
        Object other$protocolType = other.getProtocolType();
        if (this$protocolType == null ? other$protocolType != null : !this$protocolType.equals(other$protocolType))
            return false;
        Object this$satellitesNumber = getSatellitesNumber();
        Object other$satellitesNumber = other.getSatellitesNumber();
        if (this$satellitesNumber == null ? other$satellitesNumber != null : !this$satellitesNumber.equals(other$satellitesNumber))
            return false;
        Object this$speed = getSpeed();
        Object other$speed = other.getSpeed();
        if (this$speed == null ? other$speed != null : !this$speed.equals(other$speed))
            return false;
        // vtime is the third and last primitive long compared directly.
        if (getVtime() != other.getVtime()) return false;
        Object this$group = getGroup();
        Object other$group = other.getGroup();
        if (this$group == null ? other$group != null : !this$group.equals(other$group))
            return false;
        Object this$swiftNumber = getSwiftNumber();
        Object other$swiftNumber = other.getSwiftNumber();
        if (this$swiftNumber == null ? other$swiftNumber != null : !this$swiftNumber.equals(other$swiftNumber))
            return false;
        Object this$peopleInfo = getPeopleInfo();
        Object other$peopleInfo = other.getPeopleInfo();
        // Delegates to PeopleInfo.equals, so how deep this comparison goes depends on that type.
        if (this$peopleInfo == null ? other$peopleInfo != null : !this$peopleInfo.equals(other$peopleInfo))
            return false;
        Object this$vehicleInfo = getVehicleInfo();
        Object other$vehicleInfo = other.getVehicleInfo();
        if (this$vehicleInfo == null ? other$vehicleInfo != null : !this$vehicleInfo.equals(other$vehicleInfo))
            return false;
        Object this$wifisData = getWifisData();
        Object other$wifisData = other.getWifisData();
        if (this$wifisData == null ? other$wifisData != null : !this$wifisData.equals(other$wifisData))
            return false;
        Object this$alarmSource = getAlarmSource();
        Object other$alarmSource = other.getAlarmSource();
        if (this$alarmSource == null ? other$alarmSource != null : !this$alarmSource.equals(other$alarmSource))
            return false;
        Object this$mileageSensor = getMileageSensor();
        Object other$mileageSensor = other.getMileageSensor();
        if (this$mileageSensor == null ? other$mileageSensor != null : !this$mileageSensor.equals(other$mileageSensor))
            return false;
        Object this$checkProtocolTypes = getCheckProtocolTypes();
        Object other$checkProtocolTypes = other.getCheckProtocolTypes();
        if (this$checkProtocolTypes == null ? other$checkProtocolTypes != null : !this$checkProtocolTypes.equals(other$checkProtocolTypes))
            return false;
        Object this$alarmHandle = getAlarmHandle();
        Object other$alarmHandle = other.getAlarmHandle();
        // Checks the last field in declaration order. Any field added to the class must also be
        // added here and in hashCode, or equal objects could hash differently.
        if (this$alarmHandle == null ? other$alarmHandle != null : !this$alarmHandle.equals(other$alarmHandle))
            return false;
        // Reached only when every field has matched.
        return true;
    }

    /**
     * Lets a subclass narrow equality. This base version accepts any LocationMessageBody,
     * including subclasses.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LocationMessageBody;
    }

    /**
     * Combines the same fields equals uses, in the same order, so equal bodies always get equal
     * hashes. The result changes whenever a field or a list's contents change, so a body used as a
     * HashMap key or HashSet entry must not be changed while it is stored.
     */
    public int hashCode() {
        // Starting from 1 rather than 0 means a body whose leading fields are all null or zero
        // still builds up a nonzero value.
        int result = 1;
        Object $gpsAttachInfoList = getGpsAttachInfoList();
        // Each step multiplies the running value by 59 and adds the field hash, with 43 standing
        // in for null. int overflow simply wraps around. For example, a null first field gives
        // 1*59+43 = 102.
        result = result * 59 + ($gpsAttachInfoList == null ? 43 : $gpsAttachInfoList.hashCode());
        Object $alarm = getAlarm();
        result = result * 59 + ($alarm == null ? 43 : $alarm.hashCode());
        Object $pushAlarmSet = getPushAlarmSet();
        result = result * 59 + ($pushAlarmSet == null ? 43 : $pushAlarmSet.hashCode());
        Object $pushType = getPushType();
        result = result * 59 + ($pushType == null ? 43 : $pushType.hashCode());
        long $time = getTime();
        // Folds a long into an int by XORing its high half into its low half. For example, time
        // 0x1_0000_0002 gives 1 ^ 0x1_0000_0002 = 0x1_0000_0003, and the int cast keeps 3.
        result = result * 59 + (int) ($time >>> 32 ^ $time);
        long $status = getStatus();
        // The default status of 0 folds to 0, so it adds nothing beyond the multiply.
        result = result * 59 + (int) ($status >>> 32 ^ $status);
        Object $direction = getDirection();
        result = result * 59 + ($direction == null ? 43 : $direction.hashCode());
        Object $calStandard = getCalStandard();
        result = result * 59 + ($calStandard == null ? 43 : $calStandard.hashCode());
        Object $speedType = getSpeedType();
        result = result * 59 + ($speedType == null ? 43 : $speedType.hashCode());
        Object $vehicleId = getVehicleId();
        result = result * 59 + ($vehicleId == null ? 43 : $vehicleId.hashCode());
        Object $msgSNAck = getMsgSNAck();
        result = result * 59 + ($msgSNAck == null ? 43 : $msgSNAck.hashCode());
        Object $gpsInfo = getGpsInfo();
        result = result * 59 + ($gpsInfo == null ? 43 : $gpsInfo.hashCode());
        Object $oilExpend = getOilExpend();
        // An empty list still has a hash (List.hashCode of an empty list is 1), which differs from
        // the 43 used for null, consistent with equals treating the two as different.
        result = result * 59 + ($oilExpend == null ? 43 : $oilExpend.hashCode());
        Object $shakeDates = getShakeDates();
        result = result * 59 + ($shakeDates == null ? 43 : $shakeDates.hashCode());
        Object $oilMass = getOilMass();
        result = result * 59 + ($oilMass == null ? 43 : $oilMass.hashCode());
        Object $simCrads = getSimCrads();
        result = result * 59 + ($simCrads == null ? 43 : $simCrads.hashCode());
        // The int is added as is; for example softwareFance 1 adds exactly 1 after the multiply.
        result = result * 59 + getSoftwareFance();
        Object $fenceConfigId = getFenceConfigId();
        result = result * 59 + ($fenceConfigId == null ? 43 : $fenceConfigId.hashCode());
        Object $fenceType = getFenceType();
        result = result * 59 + ($fenceType == null ? 43 : $fenceType.hashCode());
        Object $professionalsName = getProfessionalsName();
        result = result * 59 + ($professionalsName == null ? 43 : $professionalsName.hashCode());
        Object $plateFormAttachInfo = getPlateFormAttachInfo();
        // Uses PlateFormAttachInfo.hashCode, which must agree with that type's equals for this
        // hash to stay consistent.
        result = result * 59 + ($plateFormAttachInfo == null ? 43 : $plateFormAttachInfo.hashCode());
        Object $userCode = getUserCode();
        result = result * 59 + ($userCode == null ? 43 : $userCode.hashCode());
        Object $altitude = getAltitude();
        result = result * 59 + ($altitude == null ? 43 : $altitude.hashCode());
        Object $beforeAltitude = getBeforeAltitude();
        result = result * 59 + ($beforeAltitude == null ? 43 : $beforeAltitude.hashCode());
        Object $crcFlag = getCrcFlag();
        result = result * 59 + ($crcFlag == null ? 43 : $crcFlag.hashCode());
        Object $batteryVoltage = getBatteryVoltage();
        result = result * 59 + ($batteryVoltage == null ? 43 : $batteryVoltage.hashCode());
        Object $batteryElectricity = getBatteryElectricity();
        result = result * 59 + ($batteryElectricity == null ? 43 : $batteryElectricity.hashCode());
        Object $signalStrength = getSignalStrength();
        result = result * 59 + ($signalStrength == null ? 43 : $signalStrength.hashCode());
        Object $bearing = getBearing();
        result = result * 59 + ($bearing == null ? 43 : $bearing.hashCode());
        // Works on the raw bits so that it matches Double.compare in equals. All NaNs map to one
        // canonical bit pattern, and -0.0 has bits 0x8000000000000000, which fold to the int
        // 0x80000000 while 0.0 folds to 0.
        long $latitude = Double.doubleToLongBits(getLatitude());
        result = result * 59 + (int) ($latitude >>> 32 ^ $latitude);
        Object $latitudeHemisphere = getLatitudeHemisphere();
        result = result * 59 + ($latitudeHemisphere == null ? 43 : $latitudeHemisphere.hashCode());
        // Same bit-folding as latitude.
        long $longitude = Double.doubleToLongBits(getLongitude());
        result = result * 59 + (int) ($longitude >>> 32 ^ $longitude);
        Object $longitudeHemisphere = getLongitudeHemisphere();
        result = result * 59 + ($longitudeHemisphere == null ? 43 : $longitudeHemisphere.hashCode());
        Object $locationType = getLocationType();
        result = result * 59 + ($locationType == null ? 43 : $locationType.hashCode());
        Object $protocolType = getProtocolType();
        result = result * 59 + ($protocolType == null ? 43 : $protocolType.hashCode());
        Object $satellitesNumber = getSatellitesNumber();
        result = result * 59 + ($satellitesNumber == null ? 43 : $satellitesNumber.hashCode());
        Object $speed = getSpeed();
        result = result * 59 + ($speed == null ? 43 : $speed.hashCode());
        long $vtime = getVtime();
        // vtime is folded like time and status.
        result = result * 59 + (int) ($vtime >>> 32 ^ $vtime);
        Object $group = getGroup();
        result = result * 59 + ($group == null ? 43 : $group.hashCode());
        Object $swiftNumber = getSwiftNumber();
        result = result * 59 + ($swiftNumber == null ? 43 : $swiftNumber.hashCode());
        Object $peopleInfo = getPeopleInfo();
        result = result * 59 + ($peopleInfo == null ? 43 : $peopleInfo.hashCode());
        Object $vehicleInfo = getVehicleInfo();
        result = result * 59 + ($vehicleInfo == null ? 43 : $vehicleInfo.hashCode());
        Object $wifisData = getWifisData();
        // wifisData may still be null here, since it has no initializer, in which case it adds 43.
        result = result * 59 + ($wifisData == null ? 43 : $wifisData.hashCode());
        Object $alarmSource = getAlarmSource();
        result = result * 59 + ($alarmSource == null ? 43 : $alarmSource.hashCode());
        Object $mileageSensor = getMileageSensor();
        result = result * 59 + ($mileageSensor == null ? 43 : $mileageSensor.hashCode());
        Object $checkProtocolTypes = getCheckProtocolTypes();
        result = result * 59 + ($checkProtocolTypes == null ? 43 : $checkProtocolTypes.hashCode());
        Object $alarmHandle = getAlarmHandle();
        // The final field. The multiply order makes the hash depend on field order, so reordering
        // fields here without matching equals would still be correct but would change every hash
        // value.
        result = result * 59 + ($alarmHandle == null ? 43 : $alarmHandle.hashCode());
        return result;
    }

    /**
     * Builds a one-line dump of every field in declaration order. Null fields print as "null", and
     * lists and nested objects use their own toString.
     */
    public String toString() {
        // Each getter is called once during the concatenation. Nested objects such as peopleInfo
        // and vehicleInfo print whatever their toString produces, so the output can be long and
        // includes personnel names and the last card number.
        return "LocationMessageBody(gpsAttachInfoList=" + getGpsAttachInfoList() + ", alarm=" + getAlarm() + ", pushAlarmSet=" + getPushAlarmSet() + ", pushType=" + getPushType() + ", time=" + getTime() + ", status=" + getStatus() + ", direction=" + getDirection() + ", calStandard=" + getCalStandard() + ", speedType=" + getSpeedType() + ", vehicleId=" + getVehicleId() + ", msgSNAck=" + getMsgSNAck() + ", gpsInfo=" + getGpsInfo() + ", oilExpend=" + getOilExpend() + ", shakeDates=" + getShakeDates() + ", oilMass=" + getOilMass() + ", simCrads=" + getSimCrads() + ", softwareFance=" + getSoftwareFance() + ", fenceConfigId=" + getFenceConfigId() + ", fenceType=" + getFenceType() + ", professionalsName=" + getProfessionalsName() + ", plateFormAttachInfo=" + getPlateFormAttachInfo() + ", userCode=" + getUserCode() + ", altitude=" + getAltitude() + ", beforeAltitude=" + getBeforeAltitude() + ", crcFlag=" + getCrcFlag() + ", batteryVoltage=" + getBatteryVoltage() + ", batteryElectricity=" + getBatteryElectricity() + ", signalStrength=" + getSignalStrength() + ", bearing=" + getBearing() + ", latitude=" + getLatitude() + ", latitudeHemisphere=" + getLatitudeHemisphere() + ", longitude=" + getLongitude() + ", longitudeHemisphere=" + getLongitudeHemisphere() + ", locationType=" + getLocationType() + ", protocolType=" + getProtocolType() + ", satellitesNumber=" + getSatellitesNumber() + ", speed=" + getSpeed() + ", vtime=" + getVtime() + ", group=" + getGroup() + ", swiftNumber=" + getSwiftNumber() + ", peopleInfo=" + getPeopleInfo() + ", vehicleInfo=" + getVehicleInfo() + ", wifisData=" + getWifisData() + ", alarmSource=" + getAlarmSource() + ", mileageSensor=" + getMileageSensor() + ", checkProtocolTypes=" + getCheckProtocolTypes() + ", alarmHandle=" + getAlarmHandle() + ")";
    }
}
