/*
 * Sends the final onComplete of a move once syncing ends. Result 1 reports success with "操作成功";
 * any other value, including -1 for a failed request and 0 for a missing field, reports failure
 * with "操作失败". Both branches skip the callback when the activity is finishing or none was given,
 * and both pass the original task's context and requested resources.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.util.ContextUtil;

class SyncResultNotifier implements Runnable {
    final SyncResourcesTask task;
    final int result;

    SyncResultNotifier(SyncResourcesTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == 1) { // 上传成功
            if (!ContextUtil.isFinishing(task.notifier.task.activity) && task.notifier.task.callback != null) {
                task.notifier.task.callback.onComplete(task.notifier.task.context, task.notifier.task.resources, true, "操作成功");
            }
        } else { // 上传失败
            if (!ContextUtil.isFinishing(task.notifier.task.activity) && task.notifier.task.callback != null) {
                task.notifier.task.callback.onComplete(task.notifier.task.context, task.notifier.task.resources, false, "操作失败");
            }
        }
    }
}
