/*
 * Handles the install-referrer broadcast a single time, guarded by a DataManager counter under
 * RECEIVERBROADCAST_COUNT. It parses the referrer query string for utm_source, utm_term and
 * utm_content. When the source is otiga it registers the term and content as the receiver vendor
 * id and certificate. It then hands the same intent to the other receivers in this app that
 * declare that action. Once the counter is non-zero, later broadcasts do nothing.
 */
package com.torveza.sdk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.data.PublicStrings;

import java.util.List;

public class TorvezaReceiver extends BroadcastReceiver {
    
    public static final String Tag="Torveza1.4.4";
    
    private String Campaign_Source;
    private String Campaign_Medium;
    private String Campaign_Name;
    private String Campaign_Content;
    private String Campaign_Term;
    
	@Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")) {
            // The counter is raised before parsing, so a failed parse still uses up the single
            // pass.
            if (DataManager.getCountByKey("RECEIVERBROADCAST_COUNT",context) == 0) {
			    DataManager.addCountByKey("RECEIVERBROADCAST_COUNT",context);
                try {
                    // 解析注册来源信息
                    String referrer = intent.getStringExtra("referrer");
                    Log.d(Tag, "Receive referrer : " + referrer);
                    // For example, utm_source=otiga&utm_term=123&utm_content=abc gives source
                    // otiga, term 123 and content abc. A missing referrer extra makes split throw,
                    // which is caught below; the fields then stay null and no vendor id is set.
                    String[] params = referrer.split("&");
                    for (String param : params) {
                        if (param.startsWith("utm_source=")) {
                            Campaign_Source = param.substring("utm_source=".length());
                            PublicStrings.Logcatv("utm_source="+Campaign_Source);
                        } else if (param.startsWith("utm_term=")) {
                            Campaign_Term = param.substring("utm_term=".length());
                            PublicStrings.Logcatv("utm_term="+Campaign_Term);
                        } else if (param.startsWith("utm_content=")) {
                            Campaign_Content = param.substring("utm_content=".length());
                            PublicStrings.Logcatv("utm_content="+Campaign_Content);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // Upload receiver info
                if (Campaign_Source != null && Campaign_Source.equals("otiga") && Campaign_Content != null && Campaign_Term != null) {
					    TorvezaAnalyticsTracker.getInstance(context).setReceiverVendorId(Campaign_Term,Campaign_Content);
					    TorvezaAnalyticsTracker.getInstance(context).setReceiver("TorvezaReceiver");
                }
                
                // 尝试广播给其余的receiver
                try {
                    Intent targetIntent = new Intent("com.android.vending.INSTALL_REFERRER");
                    PackageManager pm = context.getPackageManager();
                    // This lists the matching receivers across installed packages; the package
                    // check below keeps only this app's own receivers.
                    List<ResolveInfo> receivers = pm.queryBroadcastReceivers(targetIntent, 0);
                    for (ResolveInfo resolveInfo : receivers) {
                        if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())
                                && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")
                                && !this.getClass().getName().equals(resolveInfo.activityInfo.name)) {
                            try {
                                // Each receiver is created by reflection with its no-argument
                                // constructor and is given the original intent, not targetIntent,
                                // so it still sees the referrer extra. A failure is logged for
                                // that receiver and does not stop the loop.
                                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(resolveInfo.activityInfo.name).newInstance();
                                receiver.onReceive(context, intent);
                            } catch (Throwable e) {
                            	Log.e(Tag, "failed to broadcast receivers."+e);
                            }
                        }
                    }
                } catch (Throwable e) {
                	Log.e(Tag, "unexcepted error"+e);
                }
            }
            
        }
	}

}
