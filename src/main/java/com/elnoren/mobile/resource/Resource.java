/*
 * Mutable record of one shelf resource, filled either by ResourceParser from server JSON or by
 * ResourceDao from a table row. Owner and unit are not part of the parsed JSON and are assigned
 * afterwards. getContents decodes the content only for folders.
 */
package com.elnoren.mobile.resource;

/**
 * 书房里的一个资源; a folder is a resource of cataid "100000017".
 */
public class Resource {
    private String owner;
    private String unitId;
    private String cataid;
    private String key;
    /**
     * The folder that holds the resource. ResourceParser sets -1 when it is absent, and
     * FolderPicker reports the root as -1.
     */
    private long cfid;
    private int order;
    private int _flag;
    private String content;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getCfid() {
        return cfid;
    }

    public void setCfid(long cfid) {
        this.cfid = cfid;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int get_flag() {
        return _flag;
    }

    public void set_flag(int _flag) {
        this._flag = _flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The parsed content: a FolderInfo for a folder, else null.
     */
    public Object getContents() {
        // Parses the content again on every call, so each call returns a new FolderInfo, or null
        // when the content is not valid folder JSON.
        return "100000017".equals(cataid) ? FolderParser.parse(this) : null;
    }
}
