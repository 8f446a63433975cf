// Stand-in for the ad-conversion SDK's event reports (an ad service, not served): each report is
// kept in BDConvert.INSTANCE.events.
package com.bytedance.ads.convert.event;

import com.bytedance.ads.convert.BDConvert;

public final class ConvertReportHelper {
    private ConvertReportHelper() {
    }

    public static void onEventRegister(String registerType, boolean isSuccess) {
        BDConvert.INSTANCE.events.add("register " + registerType + " " + isSuccess);
    }

    public static void onEventPurchase(String productType, String productName, String productId, int buyNum,
                                       String payType, String currency, boolean paySuccess, int price) {
        BDConvert.INSTANCE.events.add("purchase " + productType + " " + productName + " " + productId + " "
                + buyNum + " " + payType + " " + currency + " " + paySuccess + " " + price);
    }
}
