/*
 * Decodes a folder resource's JSON content into a FolderInfo, or returns null on any failure.
 */
package com.elnoren.mobile.resource;

import org.json.JSONObject;

/**
 * Reads a folder's content, {"cfid":..,"folderName":..}.
 */
public class FolderParser {
    public static FolderInfo parse(Resource resource) {
        try {
            JSONObject json = new JSONObject(resource.getContent());
            // A missing cfid throws and so yields null, while a missing folderName becomes an
            // empty string.
            return new FolderInfo(json.getLong("cfid"), json.optString("folderName"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
