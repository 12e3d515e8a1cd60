/*
 * Reports success for a resource the user already had, using the task's message, or "已收藏到书房" when
 * message is null.
 */
package com.elnoren.mobile.resource;

class SaveSuccessNotifier implements Runnable {
    final SaveToBookshelfTask task;

    SaveSuccessNotifier(SaveToBookshelfTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.callback != null) {
            task.callback.onSaveResult(task.context, true, task.message == null ? "已收藏到书房" : task.message);
        }
    }
}
