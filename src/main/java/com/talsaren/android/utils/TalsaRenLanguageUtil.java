/*
 * Keeps a static table of short interface messages for seven locale keys. Each key maps message
 * ids 1 to 14 to text in that language. init must run before getString, because it is what creates
 * sLanguageMap. getString first turns the requested language into one of the stored keys, falling
 * back to "en", and then looks up the id.
 */
package com.talsaren.android.utils;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;

public class TalsaRenLanguageUtil {
	@SuppressWarnings("unused")
	private static final String TAG = "TalsaRenLanagueUtil";
	/**
	 * Built only by init; it stays null until init runs, and each call replaces it with a fresh
	 * table.
	 */
	private static HashMap<String, SparseArray<String>> sLanguageMap;
	public static void init() {
		sLanguageMap = new HashMap<String, SparseArray<String>>();
		// Each locale gets its own SparseArray built under the same ids. An id therefore means the
		// same message slot in every language, and callers can pass one id whatever the locale.
		SparseArray<String> sparseArray = new SparseArray<String>();
		sparseArray.put(1, "您確定要關閉儲值頁面嗎?");
		sparseArray.put(2, "確定");
		sparseArray.put(3, "取消");
		sparseArray.put(4, "您確定要退出嗎?");
		sparseArray.put(5, "友情提示");
		sparseArray.put(6, "獲取商品數據失敗,稍後再試!");
		sparseArray.put(7, "分享成功！");
		sparseArray.put(8, "退出");
		sparseArray.put(9, "是否退出?");
		sparseArray.put(10, "是");
		sparseArray.put(11, "否");
		sparseArray.put(12, "分享失敗");
		sparseArray.put(13, "其他帳號登錄");
		sparseArray.put(14, "是否刪除");
		sLanguageMap.put("zh-tw", sparseArray);

		sparseArray = new SparseArray<String>();
		sparseArray.put(1, "您确定要关闭充值页面吗?");
		sparseArray.put(2, "确定");
		sparseArray.put(3, "取消");
		sparseArray.put(4, "您确定要退出吗?");
		sparseArray.put(5, "友情提示");
		sparseArray.put(6, "获取商品数据失败,稍后再试!");
		sparseArray.put(7, "分享成功！");
		sparseArray.put(8, "退出");
		sparseArray.put(9, "是否退出?");
		sparseArray.put(10, "是");
		sparseArray.put(11, "否");
		sparseArray.put(12, "分享失败");
		sparseArray.put(13, "其他账号登录");
		sparseArray.put(14, "是否删除");
		sLanguageMap.put("zh-cn", sparseArray);

		// "zh-sg" holds the same text as "zh-cn" but has its own array, so changing one does not
		// change the other.
		sparseArray = new SparseArray<String>();
		sparseArray.put(1, "您确定要关闭充值页面吗?");
		sparseArray.put(2, "确定");
		sparseArray.put(3, "取消");
		sparseArray.put(4, "您确定要退出吗?");
		sparseArray.put(5, "友情提示");
		sparseArray.put(6, "获取商品数据失败,稍后再试!");
		sparseArray.put(7, "分享成功！");
		sparseArray.put(8, "退出");
		sparseArray.put(9, "是否退出?");
		sparseArray.put(10, "是");
		sparseArray.put(11, "否");
		sparseArray.put(12, "分享失败");
		sparseArray.put(13, "其他账号登录");
		sparseArray.put(14, "是否删除");
		sLanguageMap.put("zh-sg", sparseArray);

		sparseArray = new SparseArray<String>();
		sparseArray.put(1, "Bạn xác định đóng trang này");
		sparseArray.put(2, "Ok");
		sparseArray.put(3, "Huỷ");
		sparseArray.put(4, "Bạn xác định thoát chứ");
		sparseArray.put(5, "Nhắc hữu tình");
		sparseArray.put(6, "Nhận tham số thương phẩm thất bại, vui lòng thử lại");
		sparseArray.put(7, "Chia sẻ thành công!");
		sparseArray.put(8, "Thoát");
		sparseArray.put(9, "Thoát chứ?");
		sparseArray.put(10, "Có");
		sparseArray.put(11, "Không");
		sparseArray.put(12, "Chia sẻ thất bại");
		sparseArray.put(13, "Đăng nhập tài khoản khác");
		sparseArray.put(14, "Huỷ chứ");
		sLanguageMap.put("vi", sparseArray);

		sparseArray = new SparseArray<String>();
		sparseArray.put(1, "คุณยืนยันจะปิดหน้าเติมเงินไหม?");
		sparseArray.put(2, "ยืนยัน");
		sparseArray.put(3, "ยกเลิก");
		sparseArray.put(4, "คุณยืนยันว่าออกใช่ไหม");
		sparseArray.put(5, "แจ้งเตือน");
		sparseArray.put(6, "รับข้อมูลสินค้าล้มเหลว กรุณาลองใหม่อีกครั้ง!");
		sparseArray.put(7, "แชร์สำเร็จ!");
		sparseArray.put(8, "ออก");
		sparseArray.put(9, "ออกหรือไม่");
		sparseArray.put(10, "ใช่");
		sparseArray.put(11, "ไม่");
		sparseArray.put(12, "แชร์ล้มเหลว");
		sparseArray.put(13, "ล็อกอินบัญชีอื่น");
		sparseArray.put(14, "ลบหรือไม่?");
		sLanguageMap.put("th", sparseArray);

		sparseArray = new SparseArray<String>();
		sparseArray.put(1, "충전페이지에서 나가시겠습니까?");
		sparseArray.put(2, "확인");
		sparseArray.put(3, "취소");
		sparseArray.put(4, "게임으로 돌아가시겠습니까?");
		sparseArray.put(5, "알림");
		sparseArray.put(6, "잠시후 시도해 주세요.");
		sparseArray.put(7, "공유 성공하였습니다.");
		sparseArray.put(8, "종료");
		sparseArray.put(9, "게임으로 돌아가시겠습니까?");
		sparseArray.put(10, "확인");
		sparseArray.put(11, "취소");
		sparseArray.put(12, "공유 실패하였습니다.");
		sparseArray.put(13, "다른 계정으로 로그인");
		sparseArray.put(14, "삭제 하시겠습니까?");
		sLanguageMap.put("ko-kr", sparseArray);

		sparseArray = new SparseArray<String>();
		sparseArray.put(1, "Are you sure you wish to close the recharge page?");
		sparseArray.put(2, "Sure");
		sparseArray.put(3, "Cancel");
		sparseArray.put(4, "Are you sure you wish to leave?");
		sparseArray.put(5, "Tips");
		sparseArray.put(6, "Failed to read item data, please try it again later!");
		sparseArray.put(7, "Shared!");
		sparseArray.put(8, "Leave");
		sparseArray.put(9, "Leave?");
		sparseArray.put(10, "YES");
		sparseArray.put(11, "NO");
		sparseArray.put(12, "Failed to share");
		sparseArray.put(13, "Use other accounts to login");
		sparseArray.put(14, "Delete?");
		sLanguageMap.put("en", sparseArray);
	}

	/**
	 * Maps a requested language to a key that has a table. Only the six exact, lowercase strings
	 * listed pass through; anything else, including null, "en", "ja" or "zh-TW", becomes "en". The
	 * comparison runs "zh-tw".equals(language), so a null argument is safe here.
	 */
	private static String getLanguage(String language) {
		// "en" is the fallback because it is the only stored key not named in the check below.
		String languageDefalut = "en";
		if ("zh-tw".equals(language) || "zh-cn".equals(language)
				|| "ko-kr".equals(language) || "zh-sg".equals(language)
				|| "vi".equals(language) || "th".equals(language)) {
			languageDefalut = language;
		}
		return languageDefalut;
	}

	public static String getString(Context context, String lanague, int id) {
		String locale = getLanguage(lanague);
		// If init has not run, sLanguageMap is null and this throws NullPointerException. An id
		// with no entry, such as 0 or 15, returns "" instead of null. For example, getString(ctx,
		// "fr", 2) resolves to "en" and returns "Sure".
		return sLanguageMap.get(locale).get(id, "");
	}
}
