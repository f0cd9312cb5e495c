/*
 * Holds two shared string names as static fields that are not final, so they can be reassigned.
 */
package com.tellator.sdsdk;

public class Constant {
    public static String dataFile = "data";
    public static String heartBeatTime = "heartBeatTime";
}
