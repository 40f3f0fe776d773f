/*
 * Shows stored push messages in a centered, semi-transparent window that is added straight to the
 * WindowManager over the given Activity. Each call inflates the layout and finds its widgets by
 * resource name. It then sizes the window from the screen's short side and reads every row from
 * TalsaRen.db, keeping only rows whose show flag is "false" as maps for a SimpleAdapter. The close
 * button removes the window; tapping a row removes it too and passes that row's map to
 * TalsaRenJpushMessageDetail. The view and widgets live in static fields that each call
 * overwrites, and the window is added only after the adapter and both listeners are in place.
 */
package com.melvirex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

//触发悬浮框后的界面
public class TalsaRenJpushMessageShow {
	/**
	 * Replaced on every call, and the click handlers read this field only when clicked, so they
	 * remove whichever view was inflated last.
	 */
	public static View rootViewJpush = null;
	private static final String TAG = "TalsaRenJpushMessageShow";
	static TextView lemonnoticetitle;
	static ListView lemonjpushlist;
	static Button lemonnoticeclose;
	static LinearLayout lemonnoticerela;
	static Handler handler;
	@SuppressLint("SetJavaScriptEnabled")
	public static void talsaRenJpushMessageShow(final Context context)
	{
		rootViewJpush = LayoutInflater.from(context).inflate(TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skin_jpushmessage_show"), null);
		lemonnoticetitle = (TextView) rootViewJpush.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonnoticetitle"));
		lemonjpushlist = (ListView) rootViewJpush.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonjpushlist"));
		lemonnoticeclose = (Button) rootViewJpush.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonnoticeclose"));
		lemonnoticerela = (LinearLayout)rootViewJpush.findViewById(TalsaRenRhelperUtil.getIdResIDByName(context, "lemonnoticerela"));
		// Both the close handler and the item handler capture this manager, so the manager that
		// adds the view is the one that removes it.
		final WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
		windowManagerParams.alpha = 0.8f;
		windowManagerParams.gravity = Gravity.CENTER; // 调整悬浮窗口至屏幕中央
		windowManagerParams.x = 0;// 设置x、y初始值
		windowManagerParams.y = 0;
		// Both branches cast the context to Activity, so it must be one. Any orientation other
		// than landscape or portrait leaves width and height at the defaults of a new
		// LayoutParams.
		if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			TalsaRenLogUtil.i(TAG, "当前是横屏");
			// In landscape the display height is the short side, so it is the base: a 1920x1080
			// display gives a height of 1080*8/10 = 864 and a width of 864*4/3 = 1152, a 4:3
			// window.
			int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			int screenHeigth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			TalsaRenLogUtil.i(TAG, "screenWidth："+screenWidth);
			TalsaRenLogUtil.i(TAG, "screenHeigth："+screenHeigth);
			TalsaRenLogUtil.i(TAG, "screenWidth*0.8："+screenWidth*8/10);
			TalsaRenLogUtil.i(TAG, "screenHeight："+screenWidth*8/10*4/3);
			//设置窗体高，宽
			windowManagerParams.height = screenWidth*8/10;
			windowManagerParams.width = screenWidth*8/10*4/3;
		}else if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		{
			TalsaRenLogUtil.i(TAG, "当前是竖屏");
			// In portrait the display width is the short side: a width of 1080 gives a window 864
			// wide and 864*4/3 = 1152 tall, the landscape window turned upright. Integer division
			// truncates at each step.
			int screenWidth =  ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			int screenlength =  ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
			TalsaRenLogUtil.i(TAG, "screenWidth："+screenWidth);
			TalsaRenLogUtil.i(TAG, "screenHeigth："+screenlength);
			TalsaRenLogUtil.i(TAG, "screenWidth："+screenWidth*8/10);
			TalsaRenLogUtil.i(TAG, "screenlength："+screenWidth*8/10*4/3);
			//设置窗体宽，高
			windowManagerParams.width = screenWidth*8/10;
			windowManagerParams.height = screenWidth*8/10*4/3;
		}
		lemonnoticeclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindowManager.removeView(rootViewJpush);
			}
		});
		// TalsaRen.db must be set before this call. The cursor is read to the end and closed
		// before the adapter is built.
		Cursor jpushCursor = TalsaRen.db.select_lemonjpush_Cursor();
		TalsaRenLogUtil.i(TAG, "jpushCursor.size:" + jpushCursor.getCount());
		final List<HashMap<String, String> > LMJpushMsgList = new ArrayList<HashMap<String, String> >();
		while(jpushCursor.moveToNext())
		{
			TalsaRenJpushMessageBean jpushBean = new TalsaRenJpushMessageBean();
			HashMap<String ,String>LMJushMap = new HashMap<String,String>();
			// Only rows flagged "false" reach the list. Rows flagged "true" add no entry, so they
			// are never shown, and the receiver stores new messages as "false".
			if(jpushCursor.getString(jpushCursor.getColumnIndex("jpushShowFlag")).equals("true"))
			{
				jpushBean.setLMJpushMsgShowFlag(true);
			}else if(jpushCursor.getString(jpushCursor.getColumnIndex("jpushShowFlag")).equals("false"))
			{
				jpushBean.setLMJpushMsgId(jpushCursor.getString(jpushCursor.getColumnIndex("jpushId")));
				jpushBean.setLMJpushMsgTime(jpushCursor.getString(jpushCursor.getColumnIndex("jpushMsgTime")));
				jpushBean.setLMJpushMsgContent(jpushCursor.getString(jpushCursor.getColumnIndex("jpushContent")));
				jpushBean.setLMJpushMsgShowFlag(false);
				// jpushId is not bound to any view, but it is kept in the map because the whole
				// map goes to the detail screen on a tap.
				LMJushMap.put("jpushId", jpushCursor.getString(jpushCursor.getColumnIndex("jpushId")));
				LMJushMap.put("jpushContent", jpushCursor.getString(jpushCursor.getColumnIndex("jpushContent")));
				LMJushMap.put("jpushMsgTime", jpushCursor.getString(jpushCursor.getColumnIndex("jpushMsgTime")));
				LMJpushMsgList.add(LMJushMap);
			}
		}
		jpushCursor.close();
		TalsaRenLogUtil.i(TAG, "jpushList.size:" + LMJpushMsgList.size());
		ListIterator<HashMap<String, String>> li = LMJpushMsgList.listIterator();
		while (li.hasNext()) {
		    li.next();
		}
		while (li.hasPrevious()) {
		    System.out.print(li.previous());
		}
		// Binds jpushContent and jpushMsgTime from each map to the item layout's two TextViews in
		// list order, so an adapter position is also the index in LMJpushMsgList.
		SimpleAdapter listAdapter = new SimpleAdapter(context, LMJpushMsgList, TalsaRenRhelperUtil.getLayoutResIDByName(context, "com_talsaren_skin_jpushmessage_show_item"),
				new String[]{"jpushContent","jpushMsgTime"}, 
				new int[]{TalsaRenRhelperUtil.getIdResIDByName(context, "jpushmsgcontent"),TalsaRenRhelperUtil.getIdResIDByName(context, "jpushmsgtime")});
		lemonjpushlist.setAdapter(listAdapter);
		lemonjpushlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the list window first, then opens the detail for the tapped row, using
				// position to index the list the adapter shows.
				mWindowManager.removeView(rootViewJpush);
				TalsaRenJpushMessageDetail.TalsaRenJpushMessageDetail(context,LMJpushMsgList.get(position));
			}
		});
		// Added last, so the window appears with its list and handlers already set.
		mWindowManager.addView(rootViewJpush, windowManagerParams);
	}

}
