/*
 * Delivers the existence check: the callback gets the task's cataid and key, plus true only when
 * the lookup returned a non-null resource.
 */
package com.elnoren.mobile.resource;

class CheckResultNotifier implements Runnable {
    final CheckResourceTask task;
    final Resource resource;

    CheckResultNotifier(CheckResourceTask task, Resource resource) {
        this.task = task;
        this.resource = resource;
    }

    @Override
    public void run() {
        if(task.callback != null) {
            task.callback.onExistsChecked(task.cataid, task.key, resource != null);
        }
    }
}
