package com.torveza.sdk.main;

import android.content.Context;

import com.torveza.sdk.data.DataManager;

/**
 * Facade over DataManager. getInstance keeps only the application context, so no Activity is held.
 */
public class TorvezaAnalyticsTracker {
	
	private static TorvezaAnalyticsTracker instance = null;
	private final DataManager mDataManager;
	
	/**
	 * 构造函数，初始化
	 * */
	private TorvezaAnalyticsTracker (Context context) {
		mDataManager = DataManager.getInstance(context);
	}
	
	/**
	 * 实例化
	 * */
	public static synchronized TorvezaAnalyticsTracker getInstance(Context context){
		if (instance == null) {
			instance = new TorvezaAnalyticsTracker(context.getApplicationContext());
		}

		return instance;
	}
	
	/**
	 * Set static Vendor id
	 * @param vendorID
	 */
	public void setVendorId(String vendorID) {
		// The same id is stored both as the vendor id and as the none-referrer vendor id.
		mDataManager.setVendorId(vendorID);
		mDataManager.setNoneReferrerVendorId(vendorID);
	}
	
	/**
	 * Set the market tracker name
	 * @param tracker normally is datacode
	 */
	public void setTracker(final String tracker) {
		// The tracker setters differ only in the DataManager.Type passed along.
		mDataManager.setTracker(tracker, DataManager.Type.SDK_OPEN);
	}
	
	/**
	 * Set the receiver tracker name
	 * @param tracker normally is datacode
	 */
	public void setReceiver(final String tracker) {
		mDataManager.setTracker(tracker, DataManager.Type.RECEIVER);
	}
	
	/**
	 * Set Receiver Vendor
	 * @param receiver_vendorID and certificate
	 */
	public void setReceiverVendorId(String receiver_vendorID,String certificate) {
		mDataManager.setReceiverVendorId(receiver_vendorID,certificate);
	}
	
	/**
	 * 设置非市场渠道的 tracker name
	 * */
	public void setNoneMarketTracker(final String tracker) {
		mDataManager.setTracker(tracker, DataManager.Type.NONE_REFERRER);
	}
}
