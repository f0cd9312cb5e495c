/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.tellator.scan.core.devicescan;

public class MagicPacket {
}
