/*
 * Stores an Organization row in its own MajorOrganization table and adds the owning user's id, so
 * rows can be told apart by user.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * 我的专业所在的机构
 */
@Table(name = "MajorOrganization")
public class MajorOrganization extends Organization {

    @Column(name = "userId")
    private long userId;

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
