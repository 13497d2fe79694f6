package com.vallatec.kwan.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * MAC address of the device's network interface.
 */
public class SystemMac {

    /**
     * Prefers wlan0, else the first interface that reports a hardware address. The address is
     * written as upper-case pairs joined by ':'. Returns "" when none can be read.
     */
    public static String getMac() {
        try {
            String found = "";
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                String mac = toMac(address);
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    return mac;
                }
                if (found.isEmpty()) {
                    found = mac;
                }
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toMac(byte[] address) {
        StringBuilder builder = new StringBuilder();
        for (byte b : address) {
            if (builder.length() > 0) {
                builder.append(':');
            }
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
