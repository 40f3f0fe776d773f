/*
 * Shows a draggable floating handle in the app window and, when tapped, a horizontal popup of menu
 * icons beside it that open in-app web pages. The constructor loads language-specific drawable
 * ids, fills dataList with one entry per menu item, builds the handle view, and then builds the
 * popup from that map. show() adds the handle to the WindowManager and removeView() takes it off
 * again. touchListener drags the window through updateViewPosition, snaps the handle to the nearer
 * side edge on release and saves that position in shared preferences; the saved side decides where
 * the popup opens.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.TalsaRenUtil;
import com.talsaren.android.adstrack.TalsaRenAdstrack;
import com.talsaren.android.utils.TalsaRenLogUtil;
import com.talsaren.android.utils.TalsaRenRhelperUtil;
import com.galdeno.TalsaRenSharedPreferencesUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint({"NewApi", "ViewConstructor"}) 
public class TalsaRenMyfloatView extends LinearLayout {

	// Keys of dataList; each entry's key also selects how getWebviewUrl builds its URL.
	private static final int KEY_USER_CENTER = 0;
	private static final int KEY_FORUM = 1;
	private static final int KEY_QUESTION_ASK = 2;
	private static final int KEY_FACEBOOK = 3;
	private static final int KEY_HOME = 4;
	private static final int KEY_JPUSH = 5;
	private static final String TAG = "TalsaRenMyfloatView";

	private WindowManager windowManager;
	// Reused layout parameters for the handle window: show() fills them once, and each drag step
	// edits x and y in place before calling updateViewLayout.
	private WindowManager.LayoutParams windowManagerParams = 
			new WindowManager.LayoutParams();
	
	private LinearLayout mMenuLayout;
	
	private Context mContext;
	private String serverId;
	private PopupWindow popupWindow;
	private LinearLayout popupWindowLinearLayout;
	
	private View mView;
	private View mHandleView;
	// Which side edge the handle sits on; it picks the popup side, the popup background and the
	// focused handle image.
	private enum  Position{Left , Right};

	private Position mPosition;
	
	// Finger offset inside the handle at ACTION_DOWN, subtracted from raw coordinates so the
	// handle keeps the same grab point while it moves.
	private float mTouchX;
	private float mTouchY;

	// Latest raw touch position, with y shifted up by the status bar height; updateViewPosition
	// reads these.
	private float x;
	private float y;
	// isMove records that this gesture actually dragged the handle. isMoveFlag is the value
	// onTouch returns, and true consumes the event so no click follows.
	private boolean isMove=false;
	private boolean isMoveFlag=false;
	// Raw X at ACTION_DOWN and at ACTION_UP, compared on release to tell a tap from a drag.
	private float startX = 0;
	private float lastX = 0;
	
	public static TalsaRenBadgeView JpushBadge;
	// Menu items keyed by the KEY_ constants; createPopupView adds one icon per non-null entry.
	HashMap<Integer, TalsaRenMenuData> dataList ;

	// Natural size of the popup content, measured once in createPopupView; the width is used to
	// place the popup left of a right-edge handle.
	private int popupWidth =0;
	private int popupHeight = 0;
	
	@SuppressLint("UseSparseArrays") 
	public TalsaRenMyfloatView(Context context,String serverId) {
		super(context);
		
		Log.i(TAG,"创建一个浮动按钮");
		this.mContext = context;
		this.serverId = serverId;
		this.isMove = false;
		// Only a saved X of exactly 0 means the left edge, because ACTION_UP saves either 0 or the
		// screen width. Any other value counts as right.
		int positionX = TalsaRenSharedPreferencesUtil.getFloatPositionX(mContext);
		if(positionX==0){
			mPosition = Position.Left;
		}else{
			mPosition = Position.Right;
		}
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

		// Must run before addMenuData below, because each menu entry copies the static drawable id
		// current at the time it is created.
		TalsaRenRescourceManage.addRescourceByLanguage(context);
		
		String webUserCenterUrl = TalsaRen.WEB_USERCENTER_URL;
		String webForumUrl = TalsaRenAdstrack.game_home_url;
		String webQuestionAskUrl = TalsaRen.WEB_QUESTION_ASK_URL;
		String webFacebookUrl = TalsaRenAdstrack.game_facebook_url;


//		dataList 用于装载menu的资源控制的内容
		dataList = new HashMap<Integer, TalsaRenMenuData>();
		dataList.put(KEY_USER_CENTER, addMenuData(
				KEY_USER_CENTER, TalsaRenRescourceManage.userCenterResource, webUserCenterUrl));
		dataList.put(KEY_FORUM, addMenuData(
				KEY_FORUM, TalsaRenRescourceManage.forumResource, webForumUrl));
		
		dataList.put(KEY_QUESTION_ASK, addMenuData(KEY_QUESTION_ASK, 
				TalsaRenRescourceManage.customServiceAskQuestionResource, webQuestionAskUrl));
		// The fourth item is added only outside the three named languages and only when its URL is
		// non-empty; TalsaRenRescourceManage sets customServiceFaceBook only in that same fallback
		// case.
		if(!TalsaRen.LANG.equals("zh-cn") && !TalsaRen.LANG.equals("zh-tw") && !TalsaRen.LANG.equals("ko-kr") 
				&&!TalsaRenAdstrack.game_facebook_url.equals("")){
			dataList.put(KEY_FACEBOOK, addMenuData(KEY_FACEBOOK, 
					TalsaRenRescourceManage.customServiceFaceBook, webFacebookUrl));
		}
		// createPopupView reads dataList, so it has to follow the map being filled.
		mView = createHandleView(context);
		createPopupView();
	}

	// TYPE_APPLICATION ties the handle to the app's window, so the context must belong to a
	// running Activity. WindowManager throws if the same view is added twice, so call this once
	// per removeView.
	public void show(){
		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowManagerParams.format = PixelFormat.RGBA_8888;   
        // Not focusable and not touch-modal, so key input stays with the app and touches outside
        // the handle reach the windows behind it.
        windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  
                                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
       // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner, the same
       // values touchListener saves.
       windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;   
       windowManagerParams.x = TalsaRenSharedPreferencesUtil.getFloatPositionX(mContext);
       windowManagerParams.y = TalsaRenSharedPreferencesUtil.getFloatPositionY(mContext);
       windowManagerParams.width = LayoutParams.WRAP_CONTENT;  
       windowManagerParams.height = LayoutParams.WRAP_CONTENT;  	
       windowManager.addView(mView, windowManagerParams);
	}
	
	// Dismisses the popup before detaching the handle, so no popup stays anchored to a removed
	// window; the mView null check makes a second call leave the window manager alone.
	public void removeView(){
		removeAllViews();
		if (popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		if (mView != null) { 
			Log.i(TAG, "removeWindowView"); 
			windowManager.removeView(mView); 
			mHandleView = null; 
			mView = null; 
			// The static badge refers to the handle just removed, so it is cleared with it.
			JpushBadge = null;
		} 
	} 
	
	
	private TalsaRenMenuData addMenuData(int key,int resourceId,String url){
		TalsaRenMenuData menuData = new TalsaRenMenuData();
		menuData.setKey(key);
		menuData.setResourceId(resourceId);
		menuData.setUrl(url);
		return menuData;
	}
	
	// A move drags the handle only while the finger is more than 35 px from both side edges and no
	// menu is open. On release the handle snaps to the nearer edge. Example with screenWidth 1080:
	// a release at raw x 700 is past halfScreen 540, so x becomes 1080 and mPosition becomes
	// Right, while a release at 300 gives x 0 and Left. The saved Y is y minus mTouchY, the window
	// top at release.
	OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Rect frame = new Rect();
	        v.getWindowVisibleDisplayFrame(frame);
	        // frame.top is used as the status bar height, so y is measured in the same space as
	        // the window's y offset.
	        int statusBarHeight = frame.top;
	        x = event.getRawX();
	        y = event.getRawY()-statusBarHeight;
			int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
			
			switch (event.getAction()) { 
			case MotionEvent.ACTION_DOWN: { 
				mTouchX = event.getX(); 
				mTouchY = event.getY(); 
				startX = event.getRawX();
				isMove = false;
				isMoveFlag = false;
				Log.i(TAG,"startX:"+mTouchX+"====startY:"+mTouchY);
				break;  
				} 
			case MotionEvent.ACTION_MOVE: { 
				// While the popup is open the handle must stay still, so the move is not consumed.
				if(hasMenuShow()){
					isMove = false;
					isMoveFlag =false;
					return false;
				}
				if((x>35)&&((screenWidth-x)>35)){
					isMove = true;
					isMoveFlag =true;
					((ImageView)mHandleView).setImageResource(
							TalsaRenRescourceManage.defaultResource);
					updateViewPosition();
				}else{
					isMoveFlag =false;
				}
				
				break; 
			} 

			case MotionEvent.ACTION_UP: { 
				lastX = event.getRawX();
				if(isMove){
					isMove = false;
					// Integer division, so an odd width such as 1081 gives 540.
					float halfScreen = screenWidth/2;
					((ImageView)mHandleView).setImageResource(
							TalsaRenRescourceManage.defaultResource);
					if(x<=halfScreen){
						x = 0;
						mPosition = Position.Left;
					}else{
						Log.i(TAG,"up:positionRight RightResource");
						
						x = screenWidth;
						mPosition = Position.Right;
					}
					// Moves the window to the snapped edge. For the right edge, x - mTouchX puts
					// the window at the screen width minus the grab offset.
					updateViewPosition();
					int userPositionX = (int) x;
					int userPositionY = (int) (y-mTouchY);
					TalsaRenSharedPreferencesUtil.setFloatPositionX(mContext, userPositionX);
					TalsaRenSharedPreferencesUtil.setFloatPositionY(mContext, userPositionY);
					
				}
				mTouchX = mTouchY = 0; 
				
				// A gesture whose raw X moved less than 10 px between down and up counts as a tap:
				// onTouch returns false, so the click listener toggles the menu. Otherwise the
				// event is consumed and no click fires. Example: down at 500 and up at 506 is a
				// tap.
				if(Math.abs(startX - lastX) < 10){
					isMoveFlag =false;
				}else{
					isMoveFlag =true;
				}
	
				break;  
			} 
			} 
			return isMoveFlag;
		}
	}; 
	
	// Keeps the grab point under the finger: the window origin is the touch position minus the
	// offset saved at ACTION_DOWN.
	private void updateViewPosition() { 
		windowManagerParams.x = (int) (x - mTouchX); 
		windowManagerParams.y = (int) (y - mTouchY); 
		windowManager.updateViewLayout(mView, windowManagerParams); 
	} 
	
	// The handle is an ImageView inside a horizontal LinearLayout, and that layout is the view
	// added to the window. A tap toggles the popup on the current side. touchListener is on the
	// same ImageView, and its return value decides whether a gesture reaches this click listener.
	// The static JpushBadge is created on the handle image.
	private View createHandleView(Context context){
		LinearLayout.LayoutParams lp = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout view = new LinearLayout(getContext());
		view.setLayoutParams(lp);
		view.setOrientation(LinearLayout.HORIZONTAL);
		
		mHandleView = new ImageView(getContext());
		mHandleView.setLayoutParams(lp);
		((ImageView) mHandleView).setImageResource(TalsaRenRescourceManage.defaultResource);
		setImageViewHeightAndWidth(((ImageView)mHandleView));
		mHandleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG,"mHandleView onclick come in");
				
				if (hasMenuShow()) {
					closeMenu(mPosition);
				} else {
					showMenu(mPosition);
				}
			}
			
		});
		mHandleView.setOnTouchListener(touchListener);
		view.addView(mHandleView);
		
		JpushBadge = new TalsaRenBadgeView(mContext,mHandleView);
		return view;
	}
	
	@SuppressLint("SetJavaScriptEnabled") 
	private View createPopupView(){
		LinearLayout.LayoutParams lp = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		popupWindowLinearLayout = new LinearLayout(getContext());
				
		popupWindowLinearLayout.setLayoutParams(lp);
		popupWindowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		popupWindowLinearLayout.setPadding(10, 0, 10, 0);
		
		Set<Entry<Integer, TalsaRenMenuData>> set = dataList.entrySet();
		Iterator<Entry<Integer, TalsaRenMenuData>> iter = set.iterator();
		while(iter.hasNext()){
			Entry<Integer, TalsaRenMenuData> entry = iter.next();
			TalsaRenMenuData menuData = entry.getValue();
			if(menuData!=null){
				addMenuLayout(menuData);
			}
		}
		
		popupWindowLinearLayout.setBackgroundResource(TalsaRenRescourceManage.rightMenuResource);
		popupWindow = new PopupWindow(popupWindowLinearLayout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		
		popupWindow.setFocusable(false); 
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.getContentView().measure(0, 0);
		popupWidth = popupWindow.getContentView().getMeasuredWidth();
		popupHeight =  popupWindow.getContentView().getMeasuredHeight();
		Log.i(TAG, "popupMenu width="+popupWidth);
		Log.i(TAG, "popupMenu Height="+popupHeight);
		
		return popupWindowLinearLayout;
	}
	
	// Each icon sits in its own vertical layout, and the click listener goes on that wrapper and
	// captures menuData, since mMenuLayout is overwritten for every item. A click closes the
	// popup, builds the URL and opens it in TalsaRenFloatWebview, which needs mContext to be an
	// Activity or the cast throws.
	private void addMenuLayout(final TalsaRenMenuData menuData){
		LinearLayout.LayoutParams lpMenuLayout = 
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpMenuLayout.gravity = Gravity.CENTER;

		mMenuLayout = new LinearLayout(getContext());
		mMenuLayout.setLayoutParams(lpMenuLayout);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);

		
		View mMenuView = new ImageView(getContext());
		mMenuView.setLayoutParams(lpMenuLayout);
		setFloatViewHeightAndWidth(((ImageView)mMenuView));
		((ImageView) mMenuView).setImageResource(menuData.getResourceId());
		
		mMenuLayout.addView(mMenuView);
		
		mMenuLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i(TAG, "mMenuView onClick,urlList.get(index)="+menuData.getUrl());
				if (hasMenuShow()) {
					closeMenu(mPosition);
				}
				TalsaRenLogUtil.i(TAG,"当前点击的key："+menuData.getKey());
				String url = getWebviewUrl(menuData);
				if(menuData.getKey()!=KEY_JPUSH){
					new TalsaRenFloatWebview((Activity)mContext,url).show();
				}
				
			}

		});
		popupWindowLinearLayout.addView(mMenuLayout);
	}
	// User-center and question entries get a query built from the login fields and serverId
	// current at click time, so it reflects whoever is logged in then; the user-center query also
	// carries jumpto. Other keys return the stored URL unchanged, and KEY_JPUSH also calls
	// TalsaRen.talsaRenJpush.
	private String getWebviewUrl(TalsaRenMenuData menuData){
		String url = menuData.getUrl();
		switch (menuData.getKey()) {
		case KEY_USER_CENTER:
			Bundle parameters = new Bundle();
			parameters.putString("pid", TalsaRen.GAME_ID);
			parameters.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
			parameters.putString("serverId", serverId);
			parameters.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
			parameters.putString("clientVersion", TalsaRen.ClientVersion);// 游戏版本，获取版本号
			parameters.putString("SDKVersion", TalsaRen.SDK_VERSION);
			parameters.putString("product_id", TalsaRen.GAME_ID);// 游戏ID
			parameters.putString("jumpto", "/user/email");
			url = TalsaRen.WEB_USERCENTER_URL + "?"
					+ TalsaRenUtil.encodeUrl(parameters);
			// the query carries the login token, so only the base address is logged
			Log.i(TAG, "usercenter url=" + TalsaRen.WEB_USERCENTER_URL);
			break;
		case KEY_FORUM:
			Log.i(TAG, "usercenter forum url=" + url);
			break;
		case KEY_QUESTION_ASK:
			Bundle parameterAsk = new Bundle();
			parameterAsk.putString("pid", TalsaRen.GAME_ID);
			parameterAsk.putString("uid", TalsaRen.LOGIN_AUTH_USERID);
			parameterAsk.putString("serverId", serverId);
			parameterAsk.putString("token", TalsaRen.LOGIN_AUTH_TOKEN);
			parameterAsk.putString("clientVersion", TalsaRen.ClientVersion);//游戏版本，获取版本号
			parameterAsk.putString("SDKVersion", TalsaRen.SDK_VERSION);
			parameterAsk.putString("product_id",TalsaRen.GAME_ID);//游戏ID
			url = TalsaRen.WEB_QUESTION_ASK_URL+"?"+TalsaRenUtil.encodeUrl(parameterAsk);
			Log.i(TAG, "usercenter ask question url="+TalsaRen.WEB_QUESTION_ASK_URL);
			break;
		case KEY_FACEBOOK:
			Log.i(TAG, "user facebook url=" + url);
			break;

		case KEY_JPUSH:
			TalsaRen.talsaRenJpush(mContext);
			break;
		default:
			break;
		}
		return url;
	}
	// True only when the handle exists and isShown(), which also requires it and its parents to be
	// visible and attached.
	public Boolean hasHandleViewShow(){
		if(mView != null && mView.isShown()){
			return true;
		}
		return false;
	}
	
	// Placement uses the handle's on-screen location. On the left, the popup starts at the
	// handle's right edge. On the right, it ends at the handle's left edge; for example, a handle
	// at x 980 with popupWidth 300 gives 680. A y offset of 0 with CENTER_VERTICAL centres the
	// popup vertically rather than aligning it with the handle.
	private void showPopupWindow(Position position){
		Log.e(TAG, "show popupwindow come in");
		int[] location = new int[2];
		mView.getLocationOnScreen(location);
		
		if (position == Position.Left) {
			Log.i("TalsaRenMyfloatView","Position left"+" width="+location[0]+",location height="+location[1]);
			int offsetX = location[0]+mView.getWidth();

			popupWindowLinearLayout.setBackgroundResource(TalsaRenRescourceManage.leftMenuResource);
			popupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.CENTER_VERTICAL, offsetX, 0);
		} else if (position == Position.Right) {
			Log.i("TalsaRenMyfloatView","Position right"+" location width="+location[0]+",location height="+location[1]);

			popupWindowLinearLayout.setBackgroundResource(TalsaRenRescourceManage.rightMenuResource);
			popupWindow.showAtLocation(mView, Gravity.LEFT | Gravity.CENTER_VERTICAL, location[0] - popupWidth, 0);
		}
	}

	// Opens the popup on the given side and shows the focused handle image for that side.
	private void showMenu(Position position) {
		showPopupWindow(position);
		if (position == Position.Left) {
			((ImageView)mHandleView).setImageResource(
					TalsaRenRescourceManage.focusLeftResource);
		} else if(position == Position.Right){
			((ImageView)mHandleView).setImageResource(
					TalsaRenRescourceManage.focusRightResource);
		}
	}

	// Resets the handle to its default image whether or not the popup was showing.
	private void closeMenu(Position position) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		((ImageView)mHandleView).setImageResource(
				TalsaRenRescourceManage.defaultResource);
	}

	// The single open-menu test shared by the handle click, the drag check and the menu item
	// clicks.
	private boolean hasMenuShow() {

		return (popupWindow != null && popupWindow.isShowing());
	}

	@SuppressWarnings("unused")
	private int calculateDpToPx(int padding_in_dp){
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}
	
	// Sizes the handle image to half the floatViewHandleView dimension on each side, so 96 px
	// gives 48 by 48; the dimension id is looked up by name on each call.
	private void setImageViewHeightAndWidth(ImageView view){
		ViewGroup.LayoutParams para=view.getLayoutParams();
		TalsaRenLogUtil.i(TAG,"setImageViewHeightAndWidth"+this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewHandleView")));
		TalsaRenLogUtil.i(TAG,"setImageViewHeightAndWidth"+this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewHandleView")));
		para.height=this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewHandleView"))/2;
		para.width=this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewHandleView"))/2;
		view.setLayoutParams(para);
	}
	
	// Menu icons take half of floatViewPopHight as their height and half of floatViewPopWeight as
	// their width.
	private void setFloatViewHeightAndWidth(ImageView view){
		ViewGroup.LayoutParams para=view.getLayoutParams();
		TalsaRenLogUtil.i(TAG,"setImageViewHeightAndWidth"+this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewPopHight")));
		TalsaRenLogUtil.i(TAG,"setImageViewHeightAndWidth"+this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewPopWeight")));
		para.height=this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewPopHight"))/2;
		para.width=this.getResources().getDimensionPixelSize(TalsaRenRhelperUtil.getDimenResIDByName(mContext, "floatViewPopWeight"))/2;
		view.setLayoutParams(para);
	}
	
}
