/*
 * Moves requested resources, with everything inside any folders among them, to the given owner and
 * unitId. Candidates are the rows dao.findResourcesByOwner(owner) returns. Requested items match
 * by cataid and key, folder contents by cfid. All changed rows are saved in one saveAll call, and
 * MoveDoneNotifier is posted with them via mainHandler.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.fanzhou.util.StringUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * 移动资源任务
 */
class MoveResourcesTask implements Runnable {
    final ResourceController host;
    final Context context;
    final String owner;
    final List resources;
    final String unitId;
    final Context activity;
    final ResourceController.FolderCallback callback;

    MoveResourcesTask(ResourceController host, Context context, String owner, List resources, String unitId, Context activity, ResourceController.FolderCallback callback) {
        this.host = host;
        this.context = context;
        this.owner = owner;
        this.resources = resources;
        this.unitId = unitId;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Requested items go in as the caller's own objects, folder contents as objects taken from
        // sources; MoveDoneNotifier and SyncResourcesTask read this list.
        List<Resource> result = new ArrayList<Resource>();

        ResourceDao dao = ResourceDao.getInstance(context);
        List<Resource> sources = dao.findResourcesByOwner(owner);
        // Breadth-first queue of folders whose contents still have to be pulled in, including
        // folders nested inside them.
        Queue<Resource> queue = new ArrayDeque<Resource>();

        for (Object obj : resources) {
            Resource resource = (Resource) obj;
            // Restarted for each requested item; the break below means at most one source is
            // consumed per item.
            Iterator<Resource> iterator = sources.iterator();
            while (iterator.hasNext()) {
                Resource source = iterator.next();
                if (StringUtil.isEqual(resource.getCataid(), source.getCataid()) && StringUtil.isEqual(resource.getKey(), source.getKey())) { // 查找资源
                    resource.setOwner(owner); // 修改所属用户
                    resource.setUnitId(unitId); // 修改单位ID
                    result.add(resource);
                    if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                        queue.add(resource);
                    }
                    // Once removed, a source can no longer be matched by another requested item or
                    // by the folder walk.
                    iterator.remove();
                    break;
                }
            }
        }

        // 查找夹子内的资源
        while (queue.size() != 0) {
            Resource folderResource = queue.poll();
            // getContents() must already be a FolderInfo for a folder row, or the cast throws.
            FolderInfo folderInfo = (FolderInfo) folderResource.getContents();
            Iterator<Resource> iterator = sources.iterator();
            while (iterator.hasNext()) {
                Resource resource = iterator.next();
                // All remaining rows with the folder's cfid move with it; for example, a folder
                // with cfid 3 holding two books and a subfolder moves all three, and the subfolder
                // is queued for its own contents.
                if (resource.getCfid() == folderInfo.getCfid()) {
                    resource.setOwner(owner); // 修改所属用户
                    resource.setUnitId(unitId); // 修改单位ID
                    result.add(resource);
                    if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                        queue.add(resource);
                    }
                    iterator.remove();
                }
            }
        }
        // Saved once after both phases, and only then is the notifier posted with the same list.
        dao.saveAll(result);

        ResourceController.mainHandler.post(new MoveDoneNotifier(this, result));
    }
}
