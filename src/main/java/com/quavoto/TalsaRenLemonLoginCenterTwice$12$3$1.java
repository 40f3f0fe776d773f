package com.quavoto;

import com.talsaren.android.TalsaRen;

class TalsaRenLemonLoginCenterTwice$12$3$1 implements TalsaRen.ILemonRegCodeListener {
        public void oncomplete(int code, String msg) {
            if (code == 0) {
                listener.onComplete("qqweibo", code, message, data);
            } else {
                listener.onComplete("qqweibo", -1, message, data);
            }
        }
        private final TalsaRenLemonLoginCenterTwice$12$3 outer;
        private final TalsaRen.ILemonLoginCenterListener listener;

        private final String message;
        private final String data;

        TalsaRenLemonLoginCenterTwice$12$3$1(TalsaRenLemonLoginCenterTwice$12$3 outer,
                TalsaRen.ILemonLoginCenterListener listener, String message, String data) {
            this.outer = outer;
            this.listener = listener;
            this.message = message;
            this.data = data;
        }
    }
