package com.talsaren.android.googleinapp.purchasefile;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.utils.TalsaRenExceptionUtil;

import org.json.JSONObject;

/**
 * Records each Google Play purchase (a row of TABLE_NAME_GOOGLEPURCHASE and a line of the log file) and uploads
 * the pending rows with the log to the server; a row is deleted once the server has confirmed it.
 */
public class TalsaRenPurchaseLogManager {

	private static TalsaRenPurchaseLogManager instance;

	public static synchronized TalsaRenPurchaseLogManager getInsatnce(Context context) {
		if (instance == null) {
			instance = new TalsaRenPurchaseLogManager();
		}
		return instance;
	}

	public void TalsaRenPurchaseLogManage(Context context, String payExt,
			String payAmount, String payCurrency, String serverId, String sku,
			String packageName, String orderId, String token) {
		try {
			TalsaRen.db.insert_googlepurchase_data(orderId, sku, serverId, payExt, TalsaRen.LOGIN_AUTH_USERID, token,
					TalsaRen.GAME_ID, payCurrency, payAmount, TalsaRen.UNION_ID, TalsaRen.UNION_SUB_ID);
			final String log = TalsaRen.Log_instace.save(context, TalsaRenUtil.getNowTime() + " uid=" + TalsaRen.LOGIN_AUTH_USERID
					+ " orderId=" + orderId + " item=" + sku + " package=" + packageName + " server=" + serverId
					+ " amount=" + payAmount + " " + payCurrency + " pay_ext=" + payExt);
			new Thread() {
				@Override
				public void run() {
					upload(log);
				}
			}.start();
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		}
	}

	// 上传未确认的支付记录（每行一个请求，带上 log 文件），服务器确认后按订单号删除
	private synchronized void upload(String log) {
		Cursor cursor = TalsaRen.db.select_googlepurchase_data();
		try {
			while (cursor.moveToNext()) {
				Bundle parameters = new Bundle();
				for (String column : cursor.getColumnNames()) {
					parameters.putString(column, cursor.getString(cursor.getColumnIndex(column)));
				}
				parameters.putString("log", log);
				String answer = TalsaRenUtil.openUrl(TalsaRen.PURCHASE_LOG_FILE, "POST", parameters, "");
				if ("0".equals(new JSONObject(answer).optString("code"))) {
					TalsaRen.db.delete_googlepurchase_data(parameters.getString("orderId"));
				}
			}
		} catch (Exception e) {
			TalsaRenExceptionUtil.handle(e);
		} finally {
			cursor.close();
		}
	}
}
