package com.qualatec.twOfflineSdk.tools;

import android.os.Environment;

import java.io.File;

/**
 * Files the SDK keeps on external storage, so they outlive a reinstall: device id, first-run
 * date, last order, the twpay cache folder and the daily logs. Channel "1030" uses the HW_ copies.
 */
public class FilePath {
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + File.separator + "qualatec" + File.separator;

	public static final String LOG_Path = ROOT + "log" + File.separator;
	public static final String TWPAY_Path = ROOT + "twpay" + File.separator;
	public static final String UUID_Path = ROOT + "uuid.txt";
	public static final String DATE_Path = ROOT + "date.txt";
	public static final String ORDER_PATH = ROOT + "order.txt";
	public static final String HW_UUID_Path = ROOT + "hw" + File.separator + "uuid.txt";
	public static final String HW_DATE_Path = ROOT + "hw" + File.separator + "date.txt";
	public static final String HW_ORDER_PATH = ROOT + "hw" + File.separator + "order.txt";
}
