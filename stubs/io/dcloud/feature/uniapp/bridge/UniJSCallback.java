// Stand-in for the uni-app callback into the page's JavaScript, which is not served.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
