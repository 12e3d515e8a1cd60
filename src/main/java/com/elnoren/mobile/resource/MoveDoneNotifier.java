/*
 * Runs after MoveResourcesTask has saved its rows. With a live activity and a callback, it sends
 * onResult, plus onComplete right away when nothing was moved. It then calls host.onShelfChanged.
 * When rows were moved, it starts SyncResourcesTask on a new thread, whose SyncResultNotifier
 * sends the final onComplete.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.util.ContextUtil;

import java.util.List;

class MoveDoneNotifier implements Runnable {
    final MoveResourcesTask task;
    final List result;

    MoveDoneNotifier(MoveResourcesTask task, List result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (!ContextUtil.isFinishing(task.activity) && task.callback != null) {
            task.callback.onResult(task.context, task.resources, true, null);
            if (result.isEmpty()) {
                task.callback.onComplete(task.context, task.resources, true, "操作成功");
            }
        }
        // Called even when the activity is finishing or no callback was given.
        task.host.onShelfChanged(task.context);

        if (!result.isEmpty()) {
            // 同步数据到服务器
            new Thread(new SyncResourcesTask(this)).start();
        }
    }
}
