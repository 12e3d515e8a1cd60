/*
 * Immutable pair of a user id and a unit id; LoginManager rebuilds it from preferences on each
 * read.
 */
package com.elnoren.mobile.user;

public class UserInfo {
    final String id;
    final String unitId;

    public UserInfo(String id, String unitId) {
        this.id = id;
        this.unitId = unitId;
    }

    public String getId() {
        return id;
    }

    public String getUnitId() {
        return unitId;
    }
}
