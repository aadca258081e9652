/*
 * A course catalog node stored in the Catalog table and filled from JSON, with its children list
 * forming a tree. The whole child subtree is saved as JSON text in one column of the parent row.
 * resources has a JSON mapping but no column, so it is not among the stored values. userId and
 * courseId are columns without JSON annotations. appendCatalogIds walks the tree to gather every
 * node id.
 */
package com.nd.hy.android.mooc.data.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录
 */
@Table(name = "Catalog")
public class Catalog extends Model implements Serializable {

	@JsonProperty("catalogId")
	@Column(name = "catalogId")
	private int                catalogId;
	@JsonProperty("title")
	@Column(name = "title")
	private String             title;
	/**
	 * Nested nodes are serialized into a single text column of the parent row rather than stored
	 * as rows of their own.
	 */
	@JsonProperty("children")
	@Column(collection = ArrayList.class, element = Catalog.class, isJsonText = true, name = "children")
	private List<Catalog>             children;
	@JsonProperty("resources")
	private List<StudyResource> resources;
	@JsonProperty("canFastForward")
	@Column(name = "canFastForward")
	private boolean            canFastForward;
	@Column(name = "userId")
	private String             userId;
	@Column(name = "courseId")
	private String             courseId;
	@JsonProperty("lastResourceId")
	@Column(name = "lastResourceId")
	private long              lastResourceId;


	/**
	 * Adds this node's id, then recurses into each child in list order, so parents come before
	 * children. For example, root 1 with children 2 (which has child 4) and 3 yields 1, 2, 4, 3. A
	 * null or empty children list ends that branch. ids must be non-null and is appended to, never
	 * cleared.
	 */
	public void appendCatalogIds(List<String> ids) {
		ids.add(String.valueOf(catalogId));
		if (children == null || children.isEmpty()) {
			return;
		}
		for (Catalog catalog : children) {
			catalog.appendCatalogIds(ids);
		}
	}

	public List<Catalog> getChildren() {
		return children;
	}

	public void setChildren(List<Catalog> children) {
		this.children = children;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public int getCatalogId() {
		return catalogId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public String getUserId() {
		return userId;
	}

	public String getCourseId() {
		return courseId;
	}

	public long getLastResourceId() {
		return lastResourceId;
	}

	/**
	 * Takes an int although the field is a long; the value is widened on assignment.
	 */
	public void setLastResourceId(int lastResourceId) {
		this.lastResourceId = lastResourceId;
	}

	public List<StudyResource> getResources() {
		return resources;
	}

	public void setResources(List<StudyResource> resources) {
		this.resources = resources;
	}

	public boolean isCanFastForward() {
		return canFastForward;
	}

	public void setCanFastForward(boolean canFastForward) {
		this.canFastForward = canFastForward;
	}
}
