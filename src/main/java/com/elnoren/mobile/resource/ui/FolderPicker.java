/*
 * Shows a list dialog with the root first and then the given folder resources in order, and turns
 * a tap into a folder cfid for the listener. Position 0 maps to the root and position i to
 * folders[i-1].
 */
package com.elnoren.mobile.resource.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

/**
 * 选择夹子: a dialog listing the root and the given folders.
 */
public class FolderPicker implements DialogInterface.OnClickListener {
    public interface OnFolderSelectedListener {
        void onSelectedFolderId(long cfid, Resource rootFolder);
    }

    final Context context;
    final List<Resource> folders;
    final OnFolderSelectedListener listener;

    public FolderPicker(Context context, List<Resource> folders, OnFolderSelectedListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[folders.size() + 1];
        names[0] = "根目录";
        for (int i = 0; i < folders.size(); i++) {
            // Each name comes from parsing that folder's content on the spot.
            names[i + 1] = ((FolderInfo) folders.get(i).getContents()).getFolderName();
        }
        new AlertDialog.Builder(context).setItems(names, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            // The root is reported as cfid -1 with no folder resource.
            listener.onSelectedFolderId(-1, null);
        } else {
            Resource folder = folders.get(which - 1);
            // Passes the cfid inside the folder's content, not the resource's own cfid field,
            // which records where the folder itself sits.
            listener.onSelectedFolderId(((FolderInfo) folder.getContents()).getCfid(), folder);
        }
    }
}
