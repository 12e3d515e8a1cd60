/*
 * Reports the outcome of a bookshelf insert. Success uses the task's message, or "已收藏到书房" when it
 * is null; failure uses failMessage, or "收藏失败" when it is null. Nothing is sent without a
 * callback.
 */
package com.elnoren.mobile.resource;

class SaveResultNotifier implements Runnable {
    final SaveToBookshelfTask task;
    final boolean success;

    SaveResultNotifier(SaveToBookshelfTask task, boolean success) {
        this.task = task;
        this.success = success;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            String message = success ?
                    (task.message == null ? "已收藏到书房" : task.message) : (task.failMessage == null ? "收藏失败" : task.failMessage);
            task.callback.onSaveResult(task.context, success, message);
        }
    }
}
