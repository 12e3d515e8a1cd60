/*
 * Saves a resource to the user's bookshelf unless the DAO already has it for that user, cataid and
 * key. A new row is written by temporarily giving the caller's Resource the user's id, unit id,
 * target folder and next order, inserting it, then restoring those four fields. The outcome
 * reaches the callback through SaveSuccessNotifier or SaveResultNotifier; with no callback nothing
 * is posted.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

/**
 * 收藏任务
 */
class SaveToBookshelfTask implements Runnable {
    final ResourceController host;
    final Context context;
    final UserInfo user;
    final Resource resource;
    final ResourceController.SaveCallback callback;
    final String message;
    final long folderId;
    final String failMessage;

    SaveToBookshelfTask(ResourceController host, Context context, UserInfo user, Resource resource, ResourceController.SaveCallback callback, String message, long folderId, String failMessage) {
        this.host = host;
        this.context = context;
        this.user = user;
        this.resource = resource;
        this.callback = callback;
        this.message = message;
        this.folderId = folderId;
        this.failMessage = failMessage;
    }

    @Override
    public void run() {
        // An existing entry counts as success and is left as it is, even when folderId differs
        // from its stored folder.
        if(ResourceDao.getInstance(context).exists(user.getId(), resource.getCataid(), resource.getKey())) {
            if(callback != null) {
                ResourceController.mainHandler.post(new SaveSuccessNotifier(this));
            }
        } else {
            // 插入书架
            String oldOwner = resource.getOwner();
            String oldUnitId = resource.getUnitId();
            long oldFolderId = resource.getCfid();
            int oldOrder = resource.getOrder();

            resource.setOwner(user.getId()); // 拥有者
            resource.setUnitId(user.getUnitId()); // 单位ID
            resource.setCfid(folderId); // 所在的夹子
            resource.setOrder(ResourceDao.getInstance(context).nextOrder()); // 排序
            // The boolean from insert becomes the reported success; false makes SaveResultNotifier
            // use failMessage.
            boolean success = ResourceDao.getInstance(context).insert(resource);

            // Once insert returns, whatever its result, the caller's object gets back its previous
            // owner, unit id, folder and order.
            resource.setOwner(oldOwner);
            resource.setUnitId(oldUnitId);
            resource.setCfid(oldFolderId);
            resource.setOrder(oldOrder);

            if(callback != null) {
                ResourceController.mainHandler.post(new SaveResultNotifier(this, success));
            }
        }
    }
}
