package com.tellator.scan.core.devicescan;

import com.tellator.scan.entry.DeviceInfo;

/**
 * 扫描到的一个设备: IP、MAC、设备名称
 */
public class IP_MAC extends DeviceInfo {
}
