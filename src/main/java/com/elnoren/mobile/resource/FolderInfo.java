/*
 * Immutable pair of a folder's cfid and display name, built by FolderParser from a folder
 * resource's JSON content.
 */
package com.elnoren.mobile.resource;

/**
 * 夹子
 */
public class FolderInfo {
    final long cfid;
    final String folderName;

    FolderInfo(long cfid, String folderName) {
        this.cfid = cfid;
        this.folderName = folderName;
    }

    public long getCfid() {
        return cfid;
    }

    public String getFolderName() {
        return folderName;
    }
}
