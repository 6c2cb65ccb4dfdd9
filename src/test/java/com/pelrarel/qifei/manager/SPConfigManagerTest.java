/*
 * Values for openId and SP_AGREE_PROTOCAL written under an empty user id stay readable after
 * sign-in. search_history is kept separately for each user id, so user 42 gets "tea" back after
 * switching to 43.
 */
package com.pelrarel.qifei.manager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Splash writes some keys before anybody signs in; the main screen reads them after the user id is set. */
@RunWith(RobolectricTestRunner.class)
public class SPConfigManagerTest {

    @Test
    public void sharedKeysOutliveSignInWhilePerUserKeysStayWithTheirUser() {
        SPConfigManager sp = SPConfigManager.getInstance();
        sp.setUserId("");
        sp.setString("openId", "wx-open-1");
        sp.setString("SP_AGREE_PROTOCAL", "1");
        sp.setString("search_history", "shoes");

        sp.setUserId("42");
        assertEquals("wx-open-1", sp.getString("openId"));
        assertEquals("1", sp.getString("SP_AGREE_PROTOCAL"));
        // A search_history written before sign-in does not carry over to user 42.
        assertEquals("", sp.getString("search_history"));

        sp.setString("search_history", "tea");
        sp.setUserId("43");
        assertEquals("", sp.getString("search_history"));
        sp.setUserId("42");
        assertEquals("tea", sp.getString("search_history"));
    }
}
