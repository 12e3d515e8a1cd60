/*
 * Handles a collect whose resource is already stored for that owner. With a live activity and a
 * callback, it sends both onResult and onComplete as success, because no upload follows to send
 * onComplete later.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.util.ContextUtil;

import java.util.List;

class CollectExistsNotifier implements Runnable {
    final CollectResourceTask task;
    final List resources;

    CollectExistsNotifier(CollectResourceTask task, List resources) {
        this.task = task;
        this.resources = resources;
    }

    @Override
    public void run() {
        if (!ContextUtil.isFinishing(task.activity) && task.callback != null) {
            task.callback.onResult(task.context, resources, true, "已收藏到书房");
            task.callback.onComplete(task.context, resources, true, "已收藏到书房");
        }
    }
}
