/*
 * Activation-check callback for the QQ Weibo login: it holds the listener, server message and
 * data, and forwards them under "qqweibo", passing code 0 through and turning any other code into
 * -1.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class QQWeiboCheckListener implements TalsaRen.ILemonRegCodeListener {
        public void oncomplete(int code, String msg) {
            if (code == 0) {
                listener.onComplete("qqweibo", code, message, data);
            } else {
                listener.onComplete("qqweibo", -1, message, data);
            }
        }
        private final TalsaRen.ILemonLoginCenterListener listener;

        private final String message;
        private final String data;

        QQWeiboCheckListener(TalsaRen.ILemonLoginCenterListener listener, String message, String data) {
            this.listener = listener;
            this.message = message;
            this.data = data;
        }
    }
