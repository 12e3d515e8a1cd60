/*
 * Runs after MoveAllResourcesTask has saved its moved rows. It refreshes the controller's copies
 * of the requested resources, calls host.finishMove and signals onMoveStarted. With nothing moved
 * it reports onMoveFinished at once; otherwise it starts SyncAllResourcesTask on a new thread with
 * this notifier.
 */
package com.elnoren.mobile.resource;

import java.util.List;

class MoveAllDoneNotifier implements Runnable {
    final MoveAllResourcesTask task;
    final List result;

    MoveAllDoneNotifier(MoveAllResourcesTask task, List result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        ResourceController.refreshResources(ResourceController.instance, task.resources);
        task.host.finishMove();
        if (task.callback != null) {
            task.callback.onMoveStarted(true, null, task.user.getId(), task.resources);
        }
        // result holds every reassigned row, folder contents included, so it is empty only when
        // none of the requested resources was found among the user's rows.
        if (result.isEmpty()) {
            if (task.callback != null) {
                task.callback.onMoveFinished(true, "操作成功", task.user.getId(), task.resources);
            }
        } else {
            // 同步数据到服务器
            new Thread(new SyncAllResourcesTask(this)).start();
        }
    }
}
