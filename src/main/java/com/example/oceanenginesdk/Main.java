/*
 * Exposes an Android ad-conversion SDK (BDConvert with ConvertReportHelper) to a uni-app
 * JavaScript page as module methods. Each method takes a fastjson options object and answers with
 * a JSON object holding "code" and "msg", either returned or passed to a callback. initSdk
 * configures and initializes the SDK and stores the page context in mContext, which start and the
 * permission handler read later, so initSdk should run before start. The event methods read
 * optional fields with defaults and a few required ones, then forward them to the report helper.
 * getAdInfo reuses getDeviceID's cached Android ID to POST an attribution query and hands the
 * parsed reply back through the callback.
 */
package com.example.oceanenginesdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;
import com.taobao.weex.common.WXModule;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class Main extends WXModule {
    /**
     * Set by initSdk and checkDevicePermission and null until one of them has run; start and
     * onRequestPermissionsResult read it.
     */
    private Context mContext;
    /**
     * Request code that onRequestPermissionsResult answers to; results with any other code are
     * passed to the superclass only.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;

    @UniJSMethod(uiThread = false)
    public void getChannel(JSONObject options, UniJSCallback callback) {
        JSONObject result = new JSONObject();
        mWXSDKInstance.getContext();
        result.put("code", -1);
        result.put("msg", "未获取到分包号");
        callback.invoke(result);
    }

    @UniJSMethod(uiThread = false)
    public JSONObject initSdk(JSONObject options) {
        mContext = mWXSDKInstance.getContext();
        // The cast sits outside the try, so a page context that is not an Activity throws a
        // ClassCastException to the caller instead of producing code -1.
        Activity mActivity = (Activity) mContext;
        JSONObject result = new JSONObject();
        boolean isAutoStart = false;
        // For a missing isAutoStart, getBoolean answers null and unboxing it throws, so the
        // default false stays; with false the launch event waits for start.
        try {
            isAutoStart = options.getBoolean("isAutoStart");
        } catch (Exception e) {
        }
        try {
            // Logging is off and play sessions and OAID are on; only the auto-launch flag comes
            // from the caller.
            BDConvertConfig convertConfig = new BDConvertConfig();
            convertConfig.setAutoSendLaunchEvent(isAutoStart);
            convertConfig.setEnableLog(false);
            convertConfig.setPlaySessionEnable(true);
            convertConfig.setEnableOAID(true);
            BDConvert.INSTANCE.init(mContext, convertConfig,mActivity );
            // Success carries the code as the string "0" while failure uses the integer -1, so
            // callers comparing codes must allow both types.
            result.put("code", "0");
            result.put("msg", "success");
            Log.e("initSdk", "ok");
        } catch (Exception e) {
            result.put("code", -1);
            result.put("msg", e.getMessage());
        }
        return result;
    }

    @UniJSMethod(uiThread = false)
    public JSONObject start(JSONObject options) {
        // Sends the launch event by hand for use after initSdk ran with isAutoStart false; it
        // passes mContext, which only initSdk or checkDevicePermission sets.
        BDConvert.INSTANCE.sendLaunchEvent(mContext);
        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("msg", "success");
        result.put("hasStarted", true);
        return result;
    }

    /**
     * 获取手机唯一标识码 安卓 ID
     */
    @UniJSMethod(uiThread = false)
    public JSONObject getAndroidId(JSONObject options) {
        JSONObject result = new JSONObject();
        // getDeviceID may answer from its cache; code 0 puts the ID itself in msg, and a null ID,
        // from a read failure or no system value, gives code -1.
        Context context = mWXSDKInstance.getContext();
        @SuppressLint("HardwareIds")
        String androidId = getDeviceID(context);
        if (androidId != null) {
            result.put("code", 0);
            result.put("msg", androidId);
        } else {
            result.put("code", -1);
            result.put("msg", "获取安卓id失败了");
        }
        return result;
    }

    /**
     * 获取手机唯一标识码，优先读取缓存
     */
    public String getDeviceID(Context context) {
        @SuppressLint("HardwareIds")
        String androidId = null;
        try {
            // The first successful read is stored under KEY_ANDROID_ID in the private "cache"
            // preferences, so later calls, getAdInfo's included, return that value without reading
            // Settings.Secure again.
            SharedPreferences sharedPreferences = context.getSharedPreferences("cache",
                    Context.MODE_PRIVATE);
            //获取一个Key
            String savedId = sharedPreferences.getString("KEY_ANDROID_ID", null);
            if (savedId != null) {
                //如果缓存容器中的Key不为空，则直接返回保存的Key
                androidId = savedId;
            } else {
                //否则就去获取新的Key
                androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                //将获取的Key进行保存
                if (androidId != null) {
                    // apply writes in the background, so the ID is returned before the write is on
                    // disk; a null system value is not cached, so the next call reads the system
                    // value again.
                    sharedPreferences.edit().putString("KEY_ANDROID_ID", androidId).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null context, yields null rather than an exception, which
            // getAndroidId turns into code -1.
            return null;
        }
        return androidId;
    }

    /**
     * 事件上报--注册事件跟踪
     * registerType 注册方式
     */
    @UniJSMethod(uiThread = false)
    public JSONObject onEventRegister(JSONObject options) {
        // The default is used when registerType is absent or the read throws; the second argument
        // to onEventRegister is always passed as true.
        String registerType = "wechat";
        // getString answers null for a missing key; requireNonNull makes that the exception the
        // catch expects, so the default stays.
        try {
            registerType = Objects.requireNonNull(options.getString("registerType"));
        } catch (Exception e) {
        }
        JSONObject result = new JSONObject();
        try {
            ConvertReportHelper.onEventRegister(registerType, true);
            result.put("code", 0);
            result.put("msg", "success");
        } catch (Exception e) {
            result.put("code", -1);
            result.put("msg", e.getMessage());
        }
        return result;
    }

    /**
     * 购买事件跟踪埋点
     * productType["""product type""",
     * prodcutName="""product name""",
     * prodcutId="""product id""",
     * buyNum=number,
     * payType="""payment type""",
     * currency="""currency""",
     * paySuccess=True/False,
     * price=number)
     */
    @UniJSMethod(uiThread = false)
    public JSONObject onEventPurchase(JSONObject options) {
        JSONObject result = new JSONObject();
        // Six fields fall back to defaults when absent or unreadable, while paySuccess and price
        // are required and end the method with code -2 before anything is reported.
        String productType = "vip";
        // As in onEventRegister, a missing key keeps its default.
        try {
            productType = Objects.requireNonNull(options.getString("productType"));
        } catch (Exception e) {
        }
        String productName = "VIP会员";
        try {
            productName = Objects.requireNonNull(options.getString("prodcutName"));
        } catch (Exception e) {
        }
        String productId = "商品ID";
        try {
            // Any value, numbers included, becomes text.
            productId = String.valueOf(Objects.requireNonNull(options.get("prodcutId")));
        } catch (Exception e) {
        }
        int buyNum = 1;
        try {
            // buyNum goes through toString and then parseInt, so 3 or "3" give 3, while 2.5
            // becomes "2.5", fails and leaves 1; a missing key throws on toString and also leaves
            // 1.
            buyNum = Integer.parseInt(options.get("buyNum").toString());
        } catch (Exception e) {
        }
        String payType = "wechat";
        try {
            payType = Objects.requireNonNull(options.getString("payType"));
        } catch (Exception e) {
        }
        String currency = "￥";
        try {
            currency = Objects.requireNonNull(options.getString("currency"));
        } catch (Exception e) {
        }
        boolean paySuccess;
        try {
            // getBoolean answers null for a missing key and unboxing it into the primitive throws,
            // which is what sends a missing paySuccess to code -2.
            paySuccess = options.getBoolean("paySuccess");
        } catch (Exception e) {
            result.put("code", -2);
            result.put("msg", "paySuccess参数是否支付成功为必传项");
            return result;
        }
        int price;
        try {
            // The price is reported in whole units after truncation, so 19.9 reports 19, and a
            // value of any type other than Number or String counts as missing.
            price = safeObjectToInt(options.get("price"));
        } catch (Exception e) {
            result.put("code", -2);
            result.put("msg", "price参数支付金额是必传项");
            return result;
        }
        try {
            // Reached only once both required fields have parsed; an exception from the helper
            // becomes code -1 with its message.
            ConvertReportHelper.onEventPurchase(productType, productName, productId, buyNum, payType, currency, paySuccess, price);
            result.put("code", 0);
            result.put("msg", "success");
        } catch (Exception e) {
            result.put("code", -1);
            result.put("msg", e.getMessage());
        }
        return result;
    }

    /**
     * 校验用户唯一id参数 uid
     */
    @UniJSMethod(uiThread = false)
    public JSONObject setUserUniqueID(JSONObject options) {
        JSONObject result = new JSONObject();
        String uid;
        try {
            // A missing uid gives null here rather than an exception, so the check below is what
            // rejects it.
            uid = options.getString("uid");
        } catch (Exception e) {
            result.put("code", -1);
            result.put("msg", "uid参数是必传项");
            return result;
        }
        // Null, empty and the literal "0" are all rejected with code -1, and any other value, for
        // example "42", gets code 0.
        if (uid == null || "".equals(uid) || "0".equals(uid)) {
            result.put("code", -1);
            result.put("msg", "uid参数不能为空");
            return result;
        }
        try {
            result.put("code", 0);
            result.put("msg", "success");
        } catch (Exception e) {
            result.put("code", -1);
            result.put("msg", e.getMessage());
        }
        return result;
    }

    /**
     * 查询单次归因信息
     */
    @UniJSMethod(uiThread = false)
    public void getAdInfo(JSONObject options, UniJSCallback callback) {
        JSONObject result = new JSONObject();
        // Takes its context from mUniSDKInstance, where the other methods use mWXSDKInstance.
        Context context = mUniSDKInstance.getContext();
        String pkgName = context.getPackageName();
        String androidId = "";
        //获取安卓手机id 方法一
        try {
            // getDeviceID already returns null on failure, so the androidId option is the fallback
            // when neither a cached nor a system ID is available.
            androidId = getDeviceID(context);
        } catch (Exception e) {
        }
        // 获取安卓id 方法二
        try {
            // The option is read only when the device ID is null or empty, and a present option
            // then replaces it.
            if ((androidId == null || androidId.isEmpty()) && options.get("androidId") != null) {
                androidId = options.getString("androidId");
            }
        } catch (Exception e) {
        }
        // The body sent has three fields: platform fixed to "android", android_id and the app's
        // package_name.
        JSONObject reqData = new JSONObject();
        reqData.put("platform", "android");
        reqData.put("android_id", androidId);
        reqData.put("package_name", pkgName);
        String reqJson;
        try {
            reqJson = reqData.toJSONString();
        } catch (Exception e) {
            result.put("code", -1);
            result.put("msg", "请求参数格式json时发生错误" + e.getMessage());
            callback.invoke(result);
            return;
        }
        // The system property "oceanengine.attribution_url" points runs and tests at another server.
        String httpUrl = System.getProperty("oceanengine.attribution_url", "https://analytics.oceanengine.com/sdk/app/attribution");
        String respBody = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(httpUrl);
            // https URLs are cast to HttpsURLConnection and other URLs to HttpURLConnection; a
            // scheme that does not open an HTTP connection fails the cast and ends as code -1.
            if(url.getProtocol().toLowerCase().equals("https")) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestProperty("Content-Type","application/json");
            conn.setRequestMethod("POST");
            // Connecting waits up to 5 s and each read up to 15 s; a timeout surfaces as an
            // exception and code -1.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);  //milliseconds
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(reqJson.getBytes("UTF-8"));
            os.flush();
            os.close();
            //获取服务器返回信息
            conn.getResponseCode();
            // getResponseCode sends the request and reads the status; for a 4xx or 5xx status
            // getInputStream throws, so error replies also end as code -1 and are never parsed.
            BufferedReader reader=new BufferedReader(new InputStreamReader(conn.getInputStream()));
            int ch;
            // The reply is decoded with the platform default charset and appended one character at
            // a time.
            while((ch=reader.read()) != -1){
                respBody+=(char)ch;
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", -1);
            result.put("msg", "请求接口时发生错误" + e.getMessage());
            callback.invoke(result);
            return;
        } finally {
            if(conn != null) {
                // Runs on success and failure alike, after the body has been read or the error
                // reported.
                conn.disconnect();
            }
        }
        JSONObject respData;
        try {
            respData=JSONObject.parseObject(respBody);
        } catch (Exception e) {
            e.printStackTrace();
            result.put("code", -1);
            result.put("msg", "将http请求结果格式化为JSON发生错误" + e.getMessage());
            callback.invoke(result);
            return;
        }
        // On success the server's own JSON goes back unchanged, so its fields are whatever the
        // attribution service returns rather than this module's code and msg.
        callback.invoke(respData);
    }

    // 检查READ_PHONE_STATE权限
    @UniJSMethod(uiThread = false)
    public void checkDevicePermission(JSONObject options, UniJSCallback callback) {
        // Only reports whether READ_PHONE_STATE is granted: code 0 when it is, and -1 with "NO
        // AUTH" otherwise. It also refreshes mContext, and the cast below needs an Activity
        // context.
        Context context = mWXSDKInstance.getContext();
        mContext = context;
        Activity mActivity = (Activity) mContext;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            JSONObject result = new JSONObject();
            result.put("code", -1);
            result.put("msg", "NO AUTH");
            callback.invoke(result);
            return;
        } else {
            // 已经有权限
            JSONObject result = new JSONObject();
            result.put("code", 0);
            result.put("msg", "success");
            callback.invoke(result);
        }
    }

    // 处理权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as when the request is interrupted, counts as denied and shows
        // the toast, which uses mContext.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(mContext, "READ_PHONE_STATE permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any Number (a JSON 9.9 arrives as BigDecimal, a large whole number as Long) and numeric
     * String are accepted. Any other type throws, and the caller reports that as a missing price.
     * Fractions truncate toward zero: 9.99 gives 9, "12.7" gives 12, "-0.5" gives 0.
     */
    public static int safeObjectToInt(Object object) throws Exception {
        // Null, Boolean and any other type that is neither Number nor String throw a plain
        // Exception with no message.
        if (object == null) {
            throw new Exception();
        } else if (object instanceof Integer) {
            return (int) object;
        } else if (object instanceof Number) {
            // A value beyond int range saturates, so 3e10 becomes 2147483647, and NaN becomes 0.
            return (int) ((Number) object).doubleValue();
        } else if (object instanceof String) {
            try {
                // Whole-number strings take the exact parseInt path. Others such as "12.7" or
                // "3000000000" fall back to parseFloat, and the float-to-int cast saturates, so
                // "3000000000" gives 2147483647 while "abc" fails both parses and throws.
                return Integer.parseInt((String) object);
            } catch (NumberFormatException e) {
                try {
                    float floatValue = Float.parseFloat((String) object);
                    return (int) floatValue;
                } catch (NumberFormatException ex) {
                    throw new Exception();
                }
            }
        } else {
            throw new Exception();
        }
    }
}
