/*
 * Passes the found resource and its folder, together with the task's cataid and key, to
 * onRootFolderFound if a callback was given; both objects are null when the resource was not
 * stored.
 */
package com.elnoren.mobile.resource;

class FolderResultNotifier implements Runnable {
    final FindRootFolderTask task;
    final Resource resource;
    final Resource rootFolder;

    FolderResultNotifier(FindRootFolderTask task, Resource resource, Resource rootFolder) {
        this.task = task;
        this.resource = resource;
        this.rootFolder = rootFolder;
    }

    @Override
    public void run() {
        if(task.callback != null) {
            task.callback.onRootFolderFound(task.cataid, task.key, resource, rootFolder);
        }
    }
}
