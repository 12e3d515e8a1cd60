// Stand-in for the maker's com.fanzhou library (not available): loads one address (http: or
// file:) on its own thread and reports the answer {"result":..,"msg":..,"data":[..]}.
package com.fanzhou.loader;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class DataLoadThread extends Thread {
    public interface OnCompleteListener {
        void onCompleteInBackground(Context context, boolean post, int status, Result result);
    }

    private final Context context;
    private final String url;
    private final OnCompleteListener listener;

    public DataLoadThread(Context context, String url, OnCompleteListener listener) {
        this.context = context;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        Result result = new Result();
        boolean post = false;
        try (InputStream in = new URL(url).openStream()) {
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            JSONObject json = new JSONObject(text);
            result.setStatus(json.optInt("result"));
            result.setMessage(json.optString("msg"));
            result.setRawData(text);
            // Fresh data: the load brought a list.
            post = json.optJSONArray("data") != null;
        } catch (Exception e) {
            result.setMessage("加载失败");
        }
        listener.onCompleteInBackground(context, post, result.getStatus(), result);
    }
}
