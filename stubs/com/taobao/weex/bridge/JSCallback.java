// Stand-in for the uni-app (Weex) callback into the page's JavaScript, which is not served.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers once; the page's function is released afterwards. */
    void invoke(Object data);

    /** Answers and keeps the page's function for further answers. */
    void invokeAndKeepAlive(Object data);
}
