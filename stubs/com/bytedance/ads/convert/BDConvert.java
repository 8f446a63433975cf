// Stand-in for the ad-conversion SDK (an ad service, not served): it keeps what it is told, the
// config and each event reported, so that a run can show it, and sends nothing anywhere.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    /** Every event reported, in order, e.g. "launch" or "register wechat true". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    private BDConvertConfig config;

    private BDConvert() {
    }

    /**
     * Only the config's auto-launch flag is acted on; the context and activity are ignored, which
     * the SDK's own init does not do.
     */
    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.config = config;
        if (config.isAutoSendLaunchEvent()) {
            sendLaunchEvent(context);
        }
    }

    public void sendLaunchEvent(Context context) {
        events.add("launch");
    }

    public BDConvertConfig getConfig() {
        return config;
    }
}
