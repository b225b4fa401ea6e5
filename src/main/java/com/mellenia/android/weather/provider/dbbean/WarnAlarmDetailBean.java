package com.mellenia.android.weather.provider.dbbean;

/**
 * The detail of one warning, read from its JSON text (keys ALERTID to RELIEVETIME).
 */
public class WarnAlarmDetailBean implements DbBaseBean {
	
	private String	alertId			= null;
	private String	province		= null;
	private String	city			= null;
	private String	stationName		= null;
	private String	signalType		= null;
	private String	signalLevel		= null;
	private String	issueContent	= null;
	/**
	 * yyyy-MM-dd HH:mm:ss
	 */
	private String	issueTime		= null;
	private String	relieveTime		= null;

	public final void setAlertId(String alertId) {
		this.alertId = alertId;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public final void setSignalType(String signalType) {
		this.signalType = signalType;
	}

	public final void setSignalLevel(String signalLevel) {
		this.signalLevel = signalLevel;
	}

	public final void setIssueContent(String issueContent) {
		this.issueContent = issueContent;
	}

	public final void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}

	public final void setRelieveTime(String relieveTime) {
		this.relieveTime = relieveTime;
	}

	/**
	 * Signal type, e.g. the kind of weather warned of.
	 */
	public final String getType() {
		return signalType;
	}

	public final String getTitle() {
		return signalType;
	}

	/**
	 * Signal level, e.g. the colour of the warning.
	 */
	public final String getLevel() {
		return signalLevel;
	}

	public final String getBody() {
		return signalLevel;
	}

	public final String getPublishTime() {
		return issueTime;
	}

	/**
	 * The issued text is read under these names.
	 */
	public final String getDetail() {
		return issueContent;
	}

	public final String getContent() {
		return issueContent;
	}

	public final String getDescription() {
		return issueContent;
	}
}
