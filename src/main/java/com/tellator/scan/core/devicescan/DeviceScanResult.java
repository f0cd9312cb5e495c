/*
 * Declares a one-method callback that is handed an IP_MAC scan result.
 */
package com.tellator.scan.core.devicescan;

/**
 * 局域网扫描的结果
 */
public interface DeviceScanResult {
	public void deviceScanResult(IP_MAC ipMac);
}
