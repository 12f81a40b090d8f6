/*
 * Plain location holder; coordinates stay 0 until set.
 */
package com.baidu.wallet.apppay.interfaces;

public final class LocationInfo {
	public double lat = 0d;
	public double lng = 0d;
	public String city;
	public String address;
}
