/*
 * Reassigns a set of resources, and everything inside any folders among them, to the given user
 * and unit. It then saves them in one saveAll call and posts MoveAllDoneNotifier with the changed
 * rows. Candidates come from dao.findResourcesByOwner(user.getId()). Requested items match by
 * cataid plus key; folder contents match by cfid.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.util.StringUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

/**
 * 移动所有资源任务
 */
class MoveAllResourcesTask implements Runnable {
    final ResourceController host;
    final Context context;
    final UserInfo user;
    final List resources;
    final ResourceController.MoveCallback callback;

    MoveAllResourcesTask(ResourceController host, Context context, UserInfo user, List resources, ResourceController.MoveCallback callback) {
        this.host = host;
        this.context = context;
        this.user = user;
        this.resources = resources;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Holds every changed Resource: requested items are the caller's own objects, while folder
        // contents are the objects read from sources.
        List<Resource> result = new ArrayList<Resource>();

        ResourceDao dao = ResourceDao.getInstance(context);
        List<Resource> sources = dao.findResourcesByOwner(user.getId());
        // Folders still to expand; folders found inside folders are queued too, which gives a
        // breadth-first walk through nested folders.
        Queue<Resource> queue = new ArrayDeque<Resource>();

        for (Object obj : resources) {
            Resource resource = (Resource) obj;
            // A fresh iterator for each requested item; only the first source with the same cataid
            // and key is taken, because of the break below.
            Iterator<Resource> iterator = sources.iterator();
            while (iterator.hasNext()) {
                Resource source = iterator.next();
                if (StringUtil.isEqual(resource.getCataid(), source.getCataid()) && StringUtil.isEqual(resource.getKey(), source.getKey())) { // 查找资源
                    resource.setOwner(user.getId()); // 修改所属用户
                    resource.setUnitId(user.getUnitId()); // 修改单位ID
                    result.add(resource);
                    if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                        queue.add(resource);
                    }
                    // Removing the matched source keeps it from being matched again, both by a
                    // later requested item and in the folder walk.
                    iterator.remove();
                    break;
                }
            }
        }

        // 查找夹子内的资源
        while (queue.size() != 0) {
            Resource folderResource = queue.poll();
            // getContents() must return a FolderInfo here, or the cast throws.
            FolderInfo folderInfo = (FolderInfo) folderResource.getContents();
            Iterator<Resource> iterator = sources.iterator();
            while (iterator.hasNext()) {
                Resource resource = iterator.next();
                // Every remaining source whose cfid equals the folder's cfid is taken; for
                // example, folder cfid 7 pulls in all rows with cfid 7, and any of them that are
                // folders are queued in turn.
                if (resource.getCfid() == folderInfo.getCfid()) {
                    resource.setOwner(user.getId()); // 修改所属用户
                    resource.setUnitId(user.getUnitId()); // 修改单位ID
                    result.add(resource);
                    if (StringUtil.isEqual(resource.getCataid(), "100000017")) {
                        queue.add(resource);
                    }
                    iterator.remove();
                }
            }
        }
        // Written in one call after both phases, only once the full set of moved rows is known.
        dao.saveAll(result);

        ResourceController.mainHandler.post(new MoveAllDoneNotifier(this, result));
    }
}
