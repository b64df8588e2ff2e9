/*
 * Holds one shared integer result code, 1001, named SUCCESS.
 */
package com.alvalio.android.map.constants;

public class BundleResult {

	public static final int SUCCESS = 1001;
}
