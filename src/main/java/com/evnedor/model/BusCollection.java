/*
 * Plain holder for one saved bus route entry, offering only getters and setters over String
 * fields. Unlike the ORMLite models elsewhere, it has no table annotations and is not
 * Serializable, so ORMLite does not store it and it cannot go through Java serialization. Times,
 * transfer details and status are all kept as text.
 */
package com.evnedor.model;

/**
 * 所有公汽卡收藏model
 */
public class BusCollection {
	private String ID;
	private String CreateTime;
	/**
	 * Held alongside a separate UID field. The two are independent, and setting one leaves the
	 * other unchanged.
	 */
	private String userGUID;
	private String BusType;
	//发车时间
	private String BusBeginTime;	
	//行程时间
	private String BusEndTime;
	private String BusLineName;
	//本站名称
	private String BusStationName;
	//下一站名称
	private String BusStationAfter;
	//需转车
	private String BusChangeStep;
	//第一个换乘站名称
	private String BusChangeOne;
	//第二个换乘站名称
	private String BusChangeTwo;
	private String UID;
	private String Status;
	private String Remark;
	
	
	

	public String getBusStationAfter() {
		return BusStationAfter;
	}

	public void setBusStationAfter(String busStationAfter) {
		BusStationAfter = busStationAfter;
	}

	public String getBusBeginTime() {
		return BusBeginTime;
	}

	public void setBusBeginTime(String busBeginTime) {
		BusBeginTime = busBeginTime;
	}

	public String getBusEndTime() {
		return BusEndTime;
	}

	public void setBusEndTime(String busEndTime) {
		BusEndTime = busEndTime;
	}

	public String getBusChangeStep() {
		return BusChangeStep;
	}

	public void setBusChangeStep(String busChangeStep) {
		BusChangeStep = busChangeStep;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getUserGUID() {
		return userGUID;
	}

	/**
	 * The parameter shadows the field here, so the this. prefix is required; without it the
	 * assignment would only reassign the parameter.
	 */
	public void setUserGUID(String userGUID) {
		this.userGUID = userGUID;
	}

	public String getBusType() {
		return BusType;
	}

	public void setBusType(String busType) {
		BusType = busType;
	}

	public String getBusLineName() {
		return BusLineName;
	}

	public void setBusLineName(String busLineName) {
		BusLineName = busLineName;
	}

	public String getBusStationName() {
		return BusStationName;
	}

	public void setBusStationName(String busStationName) {
		BusStationName = busStationName;
	}

	public String getBusChangeOne() {
		return BusChangeOne;
	}

	public void setBusChangeOne(String busChangeOne) {
		BusChangeOne = busChangeOne;
	}

	public String getBusChangeTwo() {
		return BusChangeTwo;
	}

	public void setBusChangeTwo(String busChangeTwo) {
		BusChangeTwo = busChangeTwo;
	}

	public String getUID() {
		return UID;
	}

	public void setUID(String uID) {
		UID = uID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}
}
