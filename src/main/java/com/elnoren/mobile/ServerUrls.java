package com.elnoren.mobile;

/**
 * Every server address, built from one setting: the system property "elnoren.server", which
 * points at this machine.
 */
public class ServerUrls {
    /**
     * Read on every call, so a value set after class load, as the tests do, applies to the next
     * URL built.
     */
    static String getBase() {
        return System.getProperty("elnoren.server", "http://localhost:8080");
    }

    public static String getRewardUrl() {
        return getBase() + "/reward";
    }

    public static String getUploadUrl() {
        return getBase() + "/resource/upload";
    }

    public static String getSyncUrl() {
        return getBase() + "/resource/sync";
    }

    /** A folder's list for a user. */
    public static String getFolderUrl(String uid, String folderId) {
        // Example: uid "reader", folderId "-1" gives <base>/resource/list?uid=reader&folderId=-1.
        return getBase() + "/resource/list?uid=" + uid + "&folderId=" + folderId;
    }
}
