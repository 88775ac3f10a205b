/*
 * Finds this host's IPv4 address by scanning the network interfaces, and formats the hardware
 * address of the interface that owns that address, so getMac depends on getInetAddress.
 */
package com.dranenex.myqdp.hardware;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

/**
 * 本机的网络地址与网卡MAC
 */
public class HardWareUtils {

	/**
	 * 本机地址：第一个已启用、非回环网卡上的IPv4地址，没有时取本机名对应的地址
	 */
	public static InetAddress getInetAddress() throws UnknownHostException {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (address instanceof Inet4Address) {
						return address;
					}
				}
			}
		} catch (SocketException e) {
			// If the interfaces cannot be listed, the error is only printed and the host-name
			// lookup below is used instead.
			e.printStackTrace();
		}
		return InetAddress.getLocalHost();
	}

	/**
	 * 本机地址所在网卡的MAC，如 52-54-00-12-34-56
	 */
	public static String getMac() throws UnknownHostException, SocketException {
		byte[] mac = NetworkInterface.getByInetAddress(getInetAddress()).getHardwareAddress();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mac.length; i++) {
			if (i > 0) {
				sb.append("-");
			}
			// Each byte becomes two uppercase hex digits; Formatter adds 256 to a negative Byte,
			// so -1 prints "FF" and 10 prints "0A".
			sb.append(String.format("%02X", mac[i]));
		}
		return sb.toString();
	}
}
