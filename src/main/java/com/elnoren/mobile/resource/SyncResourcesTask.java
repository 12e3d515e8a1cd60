/*
 * Tells the server which resources were moved for an owner and relays its result code. run() calls
 * sync with the owner and moved rows of the MoveDoneNotifier it was built with, then posts a
 * SyncResultNotifier.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.ServerUrls;
import com.fanzhou.util.AppInfo;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONObject;

class SyncResourcesTask implements Runnable {
    final MoveDoneNotifier notifier;

    SyncResourcesTask(MoveDoneNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        // sync blocks here, on the thread MoveDoneNotifier started, before the result is posted.
        ResourceController.mainHandler.post(new SyncResultNotifier(this, sync(notifier.task.owner, notifier.result)));
    }

    // Sends the moved pairs for the owner; also used by SyncAllResourcesTask.
    static int sync(String owner, List moved) {
        int result = -1;
        try {
            String url = ServerUrls.getSyncUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(owner, Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppInfo.version, Charset.forName("UTF-8")));
            JSONArray array = new JSONArray();
            for (Object obj : moved) {
                Resource res = (Resource) obj;
                JSONObject json = new JSONObject();
                json.put("cataid", res.getCataid());
                json.put("key", res.getKey());
                array.put(json);
            }
            entity.addPart("data", new StringBody(array.toString(), Charset.forName("UTF-8")));
            String answer = HttpUtil.post(url, entity);

            if (!StringUtil.isEmpty(answer)) {
                JSONObject json = new JSONObject(answer);
                result = json.optInt("result");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
