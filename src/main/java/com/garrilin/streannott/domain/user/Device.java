/*
 * Mutable holder of this device's kind, MAC address, model and OS version.
 * RegistrationIntentService reads these fields when it reports the device, and the report's
 * response is parsed into this type too.
 */
package com.garrilin.streannott.domain.user;

import java.io.Serializable;

/**
 * This device: kind (phone, tablet or stb), MAC address, model and OS version.
 */
public class Device implements Serializable {

	private String kind;
	private String macAddress;
	private String model;
	private String osVersion;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

}
