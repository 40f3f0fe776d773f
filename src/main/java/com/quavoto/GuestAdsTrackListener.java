/*
 * Receives the ads-track init result after a guest quick registration and only logs its code and
 * message.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

class GuestAdsTrackListener implements TalsaRen.IInitCallbackListener {

        public void onComplete(final int code, final String msg) {
            TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice","快速注册unionconfig：code="+code+";msg:"+msg);

        }

    }
