/*
 * Exposes a Weex module whose init method can be called from script off the UI thread; it ignores
 * both arguments and returns true.
 */
package com.solravex.imemodule;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class Main extends WXModule {

    @JSMethod(uiThread = false)
    public boolean init(JSONObject params, final JSCallback callback) {
        return true;
    }
}
