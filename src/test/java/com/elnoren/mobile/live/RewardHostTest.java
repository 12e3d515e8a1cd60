/*
 * Checks two things. Binding a ViewReward through RewardHost makes a tap open WebAppCommonViewer
 * with the reward URL and a form-encoded body. When no user is signed in, a tap opens nothing.
 * Values containing &, = and % check that each form value is encoded whole.
 */
package com.elnoren.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.ServerUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.fanzhou.common.JsonHelper;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardHostTest {
    /**
     * The id and title hold form delimiters and a percent sign, so unescaped JSON in res would
     * split into extra fields or fail to decode.
     */
    final RedPaperParam redPaper = new RedPaperParam("a&b=c", "100% +1", 5);
    Activity activity;
    ViewReward view;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        view = new ViewReward(activity);
        new RewardHost(activity).bind(view, "u&1", "s=2", redPaper);
    }

    @Test
    public void tapOpensRewardPageWithWholeFormValues() throws Exception {
        LoginManager.getInstance(activity).signIn(new UserInfo("u&1", "unit1"));
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Building the viewer from the Intent checks that its params are enough for it to start
        // and set its title.
        WebAppCommonViewer viewer = Robolectric.buildActivity(WebAppCommonViewer.class, intent).setup().get();
        assertEquals("打赏", viewer.getTitle());
        WebViewerParams params = (WebViewerParams) intent.getSerializableExtra("webViewerParams");
        assertEquals(ServerUrls.getRewardUrl(), params.getUrl());
        Map<String, String> form = new HashMap<String, String>();
        for (String field : params.getPostData().split("&")) {
            // A limit of 2 splits only at the first =, keeping the rest in the value before
            // URL-decoding.
            String[] nameValue = field.split("=", 2);
            form.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        // Exactly four fields; an unencoded & in any value would raise the count.
        assertEquals(4, form.size());
        assertEquals("12", form.get("category"));
        assertEquals("u&1", form.get("puid"));
        assertEquals("s=2", form.get("sid"));
        assertEquals(JsonHelper.getInstance().toJson(redPaper), form.get("res"));
    }

    @Test
    public void tapOpensNothingWhenSignedOut() {
        view.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
