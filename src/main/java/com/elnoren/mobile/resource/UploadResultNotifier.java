/*
 * Sends the final onComplete of a collect after the upload. Result 1 reports success with
 * "已收藏到书房"; any other code reports failure with "操作失败". Both skip the callback when the collecting
 * activity is finishing or no callback was given, and both pass the single-resource list held by
 * the CollectDoneNotifier.
 */
package com.elnoren.mobile.resource;

import com.fanzhou.util.ContextUtil;

class UploadResultNotifier implements Runnable {
    final UploadResourceTask task;
    final int result;

    UploadResultNotifier(UploadResourceTask task, int result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == 1) { // 上传成功
            if (!ContextUtil.isFinishing(task.notifier.task.activity) && task.notifier.task.callback != null) {
                task.notifier.task.callback.onComplete(task.notifier.task.context, task.notifier.resources, true, "已收藏到书房");
            }
        } else { // 上传失败
            if (!ContextUtil.isFinishing(task.notifier.task.activity) && task.notifier.task.callback != null) {
                task.notifier.task.callback.onComplete(task.notifier.task.context, task.notifier.resources, false, "操作失败");
            }
        }
    }
}
