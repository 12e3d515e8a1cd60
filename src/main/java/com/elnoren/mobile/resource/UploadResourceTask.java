/*
 * Uploads a freshly collected resource to the server and stores the server's copy locally. It
 * reads owner, folder, resource and unit id from the CollectResourceTask behind its
 * CollectDoneNotifier and posts them as a multipart form. On result 1 it parses the msg object
 * into a Resource and stores it through the notifier's dao. The finally block always posts
 * UploadResultNotifier with the result code, so the callback hears back even when the request
 * throws.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.ServerUrls;
import com.fanzhou.util.AppInfo;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

class UploadResourceTask implements Runnable {
    final CollectDoneNotifier notifier;

    UploadResourceTask(CollectDoneNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        // 上传资源到服务器
        int result = -1;
        // One try covers the whole request, so a failure at any step leaves result at -1 unless
        // the answer was already parsed.
        try {
            String url = ServerUrls.getUploadUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("uid", new StringBody(notifier.task.owner, Charset.forName("UTF-8")));
            entity.addPart("cataid", new StringBody(notifier.task.resource.getCataid(), Charset.forName("UTF-8")));
            entity.addPart("key", new StringBody(notifier.task.resource.getKey(), Charset.forName("UTF-8")));
            // The target folder id comes from the task, not from the resource's own cfid, which
            // CollectResourceTask restored after the insert.
            entity.addPart("cfid", new StringBody("" + notifier.task.folderId, Charset.forName("UTF-8")));
            entity.addPart("content", new StringBody(notifier.task.resource.getContent(), Charset.forName("UTF-8")));
            // Stays 0 when content is not a JSON object or has no "_source_"; the inner catch
            // keeps that from aborting the upload.
            int source = 0;
            try {
                source = new JSONObject(notifier.task.resource.getContent()).optInt("_source_");
            } catch (Exception e) {
                e.printStackTrace();
            }
            entity.addPart("source", new StringBody("" + source, Charset.forName("UTF-8")));
            entity.addPart("version", new StringBody(AppInfo.version, Charset.forName("UTF-8")));
            String answer = HttpUtil.post(url, entity);

            if (!StringUtil.isEmpty(answer)) {
                JSONObject json = new JSONObject(answer);
                result = json.optInt("result");
                // Local data changes only for result 1 with a msg object that ResourceParser turns
                // into a non-null Resource.
                if (result == 1) {
                    JSONObject msg = json.optJSONObject("msg");
                    if (msg != null) {
                        Resource serverResource = ResourceParser.parse(msg.toString());
                        if (serverResource != null) {
                            // 保存到本地
                            serverResource.setOwner(notifier.task.owner);
                            serverResource.setUnitId(notifier.task.unitId);
                            // Same order as in CollectResourceTask: updateOwner first, then
                            // insert.
                            notifier.dao.updateOwner(serverResource.getOwner(), serverResource.getCataid(), serverResource.getKey());
                            notifier.dao.insert(serverResource);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResourceController.mainHandler.post(new UploadResultNotifier(this, result));
        }
    }
}
