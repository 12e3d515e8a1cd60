/*
 * Collects one resource into a folder. If the DAO already has a row for the resource's current
 * owner, cataid and key, it posts CollectExistsNotifier. Otherwise it inserts the resource under
 * the target owner and folder and posts CollectDoneNotifier, which then starts the upload. The
 * caller's Resource object is changed only around the insert.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏资源任务
 */
class CollectResourceTask implements Runnable {
    final ResourceController host;
    final Resource resource;
    final Context context;
    final Context activity;
    final ResourceController.FolderCallback callback;
    final String owner;
    final long folderId;
    final String unitId;

    CollectResourceTask(ResourceController host, Resource resource, Context context, Context activity, ResourceController.FolderCallback callback, String owner, long folderId, String unitId) {
        this.host = host;
        this.resource = resource;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.owner = owner;
        this.folderId = folderId;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        // A single-element list, because the callback's onResult and onComplete take a list of
        // resources.
        List<Resource> resources = new ArrayList<Resource>();
        resources.add(resource);

        ResourceDao dao = ResourceDao.getInstance(context);
        Resource oldResource = dao.findResource(resource.getOwner(), resource.getCataid(), resource.getKey());
        if (oldResource != null) { // 已收藏
            ResourceController.mainHandler.post(new CollectExistsNotifier(this, resources));
        } else {
            // 转移到收藏夹
            String oldOwner = resource.getOwner();
            // Kept so that owner and cfid on the caller's object can be put back after the insert.
            long oldFolderId = resource.getCfid();

            dao.updateOwner(owner, resource.getCataid(), resource.getKey());
            resource.setOwner(owner);
            resource.setCfid(folderId);
            // The order comes from dao.nextOrder() and is not put back afterwards, so the caller's
            // object keeps the new order value.
            resource.setOrder(dao.nextOrder());
            // _flag is 1 only for the inserted row; below it is set to 0, not to whatever value it
            // had before.
            resource.set_flag(1);

            dao.insert(resource);

            resource.setOwner(oldOwner);
            resource.setCfid(oldFolderId);
            resource.set_flag(0);

            ResourceController.mainHandler.post(new CollectDoneNotifier(this, resources, dao));
        }
    }
}
