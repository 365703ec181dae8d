package com.landalia.device;

/**
 * The SIM states and second-SIM fields that DeviceInfo.writeDeviceXml reports: states are 0 when
 * unknown, the second SIM's strings "" until a second SIM is marked.
 */
final class SimInfo {
	private int firstSimState = 0;
	private int secondSimState = 0;
	private String secondSubscriberId = "";
	private String secondDeviceId = "";
	private String secondSimSerial = "";
	private String secondSmsc = "";

	void setFirstSimState(int state) {
		firstSimState = state;
	}

	int getFirstSimState() {
		return firstSimState;
	}

	void markSecondSim() {
		secondSimState = 1;
	}

	int getSecondSimState() {
		return secondSimState;
	}

	void setSecondSubscriberId(String id) {
		secondSubscriberId = id;
	}

	String getSecondSubscriberId() {
		return secondSubscriberId;
	}

	void setSecondDeviceId(String id) {
		secondDeviceId = id;
	}

	String getSecondDeviceId() {
		return secondDeviceId;
	}

	void setSecondSimSerial(String serial) {
		secondSimSerial = serial;
	}

	String getSecondSimSerial() {
		return secondSimSerial;
	}

	void setSecondSmsc(String smsc) {
		secondSmsc = smsc;
	}

	String getSecondSmsc() {
		return secondSmsc;
	}
}
