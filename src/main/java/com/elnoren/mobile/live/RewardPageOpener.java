package com.elnoren.mobile.live;

import android.content.Intent;

import com.elnoren.mobile.ServerUrls;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.xiadamalaifenxiao.R;
import com.fanzhou.common.JsonHelper;

import java.net.URLEncoder;

// Opens the reward web page for a red paper when the user is logged in.
class RewardPageOpener implements ViewReward.RewardListener {
    final RewardHost host;
    final String userId;
    final String sourceId;
    final RedPaperParam redPaperParam;

    RewardPageOpener(RewardHost host, String userId, String sourceId,
            RedPaperParam redPaperParam) {
        this.host = host;
        this.userId = userId;
        this.sourceId = sourceId;
        this.redPaperParam = redPaperParam;
    }

    @Override
    public void onReward() {
        // Without a login the tap does nothing: no page opens and no prompt is shown, so callers
        // get no signal that the reward was skipped.
        if (LoginManager.getInstance(host.context).isLoggedIn()) {
            try {
                Intent intent = new Intent(host.context, WebAppCommonViewer.class);
                WebViewerParams params = new WebViewerParams();
                params.setTitle(host.context.getString(R.string.common_reward));
                params.setUrl(ServerUrls.getRewardUrl());
                params.setUseClientTool(2);
                // Each value is form-encoded, so an id or JSON containing "&" or "=" stays one
                // field. The category is fixed at 12 for every reward opened here.
                params.setPostData(String.format("category=%d&puid=%s&sid=%s&res=%s",
                        12, URLEncoder.encode(userId, "UTF-8"), URLEncoder.encode(sourceId, "UTF-8"),
                        URLEncoder.encode(JsonHelper.getInstance().toJson(redPaperParam), "UTF-8")));
                intent.putExtra("webViewerParams", params);
                host.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
