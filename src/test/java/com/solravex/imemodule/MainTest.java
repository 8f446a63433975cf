/*
 * Checks that Main.init answers true given an empty JSONObject and null.
 */
package com.solravex.imemodule;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

public class MainTest {
    @Test
    public void initAnswersTrue() {
        assertTrue(new Main().init(new JSONObject(), null));
    }
}
