/*
 * Finds the folder that holds a user's stored resource. It loads the resource by owner, cataid and
 * key, and if its cfid is not -1 it scans that user's resources with cataid "100000017", parsing
 * each with FolderParser, for one whose cfid matches. When the resource exists but no folder
 * matches, an in-memory root folder with cfid -1 is built instead. The result goes to
 * FolderResultNotifier via mainHandler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找资源所在的夹子任务
 */
class FindRootFolderTask implements Runnable {
    final ResourceController host;
    final Context context;
    final UserInfo user;
    final String cataid;
    final String key;
    final ResourceController.ShelfCallback callback;

    FindRootFolderTask(ResourceController host, Context context, UserInfo user, String cataid, String key, ResourceController.ShelfCallback callback) {
        this.host = host;
        this.context = context;
        this.user = user;
        this.cataid = cataid;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        Resource resource = ResourceDao.getInstance(context).findResource(user.getId(), cataid, key);
        Resource rootFolder = null;
        if (resource != null) {
            long cfid = resource.getCfid();
            // A cfid of -1 skips the scan and leads straight to the root folder; for example, cfid
            // 5 scans folders until one parses to cfid 5.
            if (cfid != -1) {
                List<Resource> folders = ResourceDao.getInstance(context).findResourcesByCataid(user.getId(), "100000017");
                for (Resource folder : folders) {
                    FolderInfo folderInfo = FolderParser.parse(folder);
                    // The first match wins; later folders that parse to the same cfid are ignored.
                    if (folderInfo.getCfid() == cfid) {
                        rootFolder = folder;
                        break;
                    }
                }
            }

            // 未找到所在的夹子时使用根目录
            if (rootFolder == null) {
                // Built only in memory and never written to the DAO; its content JSON carries the
                // same cfid -1 as setCfid, plus a folder name.
                rootFolder = new Resource();
                rootFolder.setCataid("100000017");
                rootFolder.setCfid(-1L);
                try {
                    JSONObject contents = new JSONObject();
                    contents.put("cfid", -1);
                    contents.put("folderName", "根目录");
                    rootFolder.setContent(contents.toString());
                } catch(JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // If the resource itself was not found, both resource and rootFolder reach the callback as
        // null.
        ResourceController.mainHandler.post(new FolderResultNotifier(this, resource, rootFolder));
    }
}
