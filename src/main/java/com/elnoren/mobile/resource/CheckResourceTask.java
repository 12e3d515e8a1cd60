/*
 * Runnable that looks up whether the given user already has a stored resource for a cataid and
 * key. It passes the row found, or null, to CheckResultNotifier via mainHandler, which turns it
 * into a yes/no callback.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.elnoren.mobile.user.UserInfo;

/**
 * 检查收藏任务
 */
class CheckResourceTask implements Runnable {
    final ResourceController host;
    final Context context;
    final UserInfo user;
    final String cataid;
    final String key;
    final ResourceController.ExistsCallback callback;

    CheckResourceTask(ResourceController host, Context context, UserInfo user, String cataid, String key, ResourceController.ExistsCallback callback) {
        this.host = host;
        this.context = context;
        this.user = user;
        this.cataid = cataid;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The owner for the query is user.getId(), so user must be non-null when the task runs.
        Resource resource = ResourceDao.getInstance(context).findResource(user.getId(), cataid, key);
        ResourceController.mainHandler.post(new CheckResultNotifier(this, resource));
    }
}
