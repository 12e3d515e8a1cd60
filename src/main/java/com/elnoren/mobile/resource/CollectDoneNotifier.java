/*
 * Runs after a new collect has been inserted locally. It reports success to the callback unless
 * the activity is finishing, tells the host the shelf changed, then starts UploadResourceTask on a
 * new thread. That task reads this notifier's task, resources and dao.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.dao.ResourceDao;
import com.fanzhou.util.ContextUtil;

import java.util.List;

class CollectDoneNotifier implements Runnable {
    final CollectResourceTask task;
    final List resources;
    final ResourceDao dao;

    CollectDoneNotifier(CollectResourceTask task, List resources, ResourceDao dao) {
        this.task = task;
        this.resources = resources;
        this.dao = dao;
    }

    @Override
    public void run() {
        if (!ContextUtil.isFinishing(task.activity) && task.callback != null) {
            task.callback.onResult(task.context, resources, true, "已收藏到书房");
        }
        // Called even when the activity is finishing or no callback was given.
        task.host.onShelfChanged(task.context);

        // 上传资源到服务器
        new Thread(new UploadResourceTask(this)).start();
    }
}
