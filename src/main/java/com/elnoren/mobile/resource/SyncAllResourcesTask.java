/*
 * Second step of a move-all. It calls SyncResourcesTask.sync on this thread with the user id and
 * the notifier's result, then reports through the task's MoveCallback on the main thread.
 */
package com.elnoren.mobile.resource;

/**
 * 同步所有移动的资源到服务器
 */
class SyncAllResourcesTask implements Runnable {
    final MoveAllDoneNotifier notifier;

    SyncAllResourcesTask(MoveAllDoneNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void run() {
        final int result = SyncResourcesTask.sync(notifier.task.user.getId(), notifier.result);
        ResourceController.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MoveAllResourcesTask task = notifier.task;
                if (task.callback != null) {
                    // Only a sync result of 1 counts as success; any other value reports 操作失败.
                    task.callback.onMoveFinished(result == 1, result == 1 ? "操作成功" : "操作失败", task.user.getId(), task.resources);
                }
            }
        });
    }
}
