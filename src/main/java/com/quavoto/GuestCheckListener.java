/*
 * Activation-check callback for the guest flow: it holds the login listener, server message and
 * data, and forwards them under the tag "login", passing code 0 through and turning any other code
 * into -1; the check's own msg is dropped.
 */
package com.quavoto;

import com.talsaren.android.TalsaRen;

class GuestCheckListener implements TalsaRen.ILemonRegCodeListener {
        private final TalsaRen.ILemonLoginCenterListener listener;

        private final String message;
        private final String data;

        GuestCheckListener(TalsaRen.ILemonLoginCenterListener listener, String message, String data) {
            this.listener = listener;
            this.message = message;
            this.data = data;
        }

        public void oncomplete(int code, String msg) {
            if (code == 0) {
                listener.onComplete("login", code, message, data);
            } else {
                listener.onComplete("login", -1, message, data);
            }
        }
    }
