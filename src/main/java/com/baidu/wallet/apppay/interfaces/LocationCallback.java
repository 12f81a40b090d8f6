/*
 * Receives a LocationInfo when a location request completes.
 */
package com.baidu.wallet.apppay.interfaces;

public interface LocationCallback {
	public void onLocate(LocationInfo locInfo);
}
