package com.quavoto;

import com.talsaren.android.TalsaRen;
import com.talsaren.android.utils.TalsaRenLogUtil;

class TalsaRenLemonLoginCenterTwice$12$2$1 implements TalsaRen.IInitCallbackListener {
        private final TalsaRenLemonLoginCenterTwice$12$2 outer;

        TalsaRenLemonLoginCenterTwice$12$2$1(TalsaRenLemonLoginCenterTwice$12$2 outer) {
            this.outer = outer;
        }

        public void onComplete(final int code, final String msg) {
            TalsaRenLogUtil.i("TalsaRenLemonLoginCenterTwice","快速注册unionconfig：code="+code+";msg:"+msg);

        }

    }
