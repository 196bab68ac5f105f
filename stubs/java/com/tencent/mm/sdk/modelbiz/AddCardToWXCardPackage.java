// Stand-in for the WeChat SDK's AddCardToWXCardPackage (the WeChat SDK is not served by any registry).
package com.tencent.mm.sdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.List;

/**
 * Adding cards (coupons) to the user's WeChat card package.
 */
public class AddCardToWXCardPackage {

	public static class WXCardItem {
		public String cardId;
		public String cardExtMsg;
	}

	/**
	 * Asks WeChat to add the cards; each needs its card id.
	 */
	public static class Req extends BaseReq {
		public List<WXCardItem> cardArrary;

		@Override
		public boolean checkArgs() {
			if (cardArrary == null || cardArrary.isEmpty()) {
				return false;
			}
			for (WXCardItem item : cardArrary) {
				if (item == null || TextUtils.isEmpty(item.cardId)) {
					return false;
				}
			}
			return true;
		}
	}
}
