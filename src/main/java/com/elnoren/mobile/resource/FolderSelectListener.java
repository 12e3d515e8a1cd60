/*
 * Connects the folder picker to saving. When a folder is chosen, it calls host.saveToFolder with
 * the chosen cfid and the context, resource and callback captured at construction.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.resource.ui.FolderPicker;

class FolderSelectListener implements FolderPicker.OnFolderSelectedListener {

    final ResourceController host;
    final Context context;
    final Resource resource;
    final ResourceController.FolderCallback callback;

    /**
     * All four values are fixed here, so one listener serves exactly one resource and one
     * callback.
     */
    FolderSelectListener(ResourceController host, Context context, Resource resource, ResourceController.FolderCallback callback) {
        this.host = host;
        this.context = context;
        this.resource = resource;
        this.callback = callback;
    }

    /**
     * 选择了夹子
     */
    @Override
    public void onSelectedFolderId(long cfid, Resource rootFolder) {
        host.saveToFolder(context, resource, cfid, callback);
    }
}
