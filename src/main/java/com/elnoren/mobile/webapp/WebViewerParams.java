/*
 * Values for WebAppCommonViewer, Serializable so they can travel inside an Intent: the window
 * title, the URL to post to, and the postData form body, which the viewer sends as UTF-8 bytes.
 * Unset strings stay null, and the viewer needs postData to be non-null.
 */
package com.elnoren.mobile.webapp;

import java.io.Serializable;

/**
 * What WebAppCommonViewer opens; travels as the "webViewerParams" extra.
 */
public class WebViewerParams implements Serializable {
    private String title;
    private String url;
    private int useClientTool;
    private String postData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }
}
