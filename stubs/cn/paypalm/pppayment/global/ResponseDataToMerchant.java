/* Stand-in for the PayPalm (PP钱包) payment SDK (cn.paypalm.pppayment.global.ResponseDataToMerchant): not served by any registry; a plain local replacement with only the members this SDK calls. */
package cn.paypalm.pppayment.global;

/** The payment result: resultCode 1 = paid (content = amount), -2 = failed (content = reason). */
public interface ResponseDataToMerchant {
	void responseData(int resultCode, String responseContent);
}
