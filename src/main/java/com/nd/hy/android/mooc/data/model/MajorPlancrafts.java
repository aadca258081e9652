/*
 * One plan craft entry, parsed from JSON and stored as an ActiveAndroid row. Most columns take
 * their field names. userId has no JSON mapping and is set by setUserId.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class MajorPlancrafts extends Model implements Serializable {
    @Column
    @JsonProperty("name")
    private String name;
    @Column
    @JsonProperty("description")
    private String description;
    @Column
    @JsonProperty("appId")
    private long appId;
    @Column
    @JsonProperty("salary")
    private String salary;
    /**
     * An int flag read from JSON, kept as it arrives and not converted to boolean.
     */
    @Column
    @JsonProperty("hasSubCraft")
    private int hasSubCraft;
    @Column
    private long userId;
    /**
     * The JSON "id" is stored as pid. This keeps it apart from the row id that ActiveAndroid's
     * Model keeps for itself.
     */
    @Column(name = "pid")
    @JsonProperty("id")
    private long pid;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public int getHasSubCraft() {
        return hasSubCraft;
    }

    public void setHasSubCraft(int hasSubCraft) {
        this.hasSubCraft = hasSubCraft;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
