package com.tellator.scan.entry;

/**
 * 用于传输IP、MAC、设备名称
 */
public class DeviceInfo {

	/** ip */
	public String mDeviceIp;

	/** mac */
	public String mDeviceMac;

	/** 设备名称 */
	public String mDeviceName;

}
