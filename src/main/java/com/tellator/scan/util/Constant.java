/*
 * Groups fixed scan settings (subnet size, pass count, the NetBIOS UDP port and a per-device
 * timeout) with message codes for scan progress.
 */
package com.tellator.scan.util;

/**
 * 常量类
 */
public class Constant {

	/** 开始扫描时，子网下的IP容量 */
	public final static int COUNT = 255;

	/** 扫描次数 */
	public final static int SCAN_COUNT = 3;

	/** 扫描UDP端口 */
	public final static int NETBIOS_PORT = 137;

	/** 扫描单个设备超时 */
	public final static int UPD_TIMEOUT = 500;

	/**
	 * Message identifiers: each code has a distinct value, and STOP is the only negative one.
	 */
	public interface MSG {
		/** 开始扫描消息 */
		public final static int START = 0x000;

		/** 扫描结束消息 */
		public final static int STOP = -1;

		/** 扫描一个IP的结果 */
		public final static int SCAN_ONE = 0x001;

		/** 扫描完成 */
		public final static int SCAN_OVER = 0x002;

		/** wifi扫描结果 */
		public final static int WIFI_SCAN_RESULT = 0xA;

	}
}
