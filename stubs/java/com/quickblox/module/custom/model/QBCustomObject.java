// Stand-in for the QuickBlox SDK (not served anywhere reachable): a custom object record with its fields and permissions.
package com.quickblox.module.custom.model;

import java.util.Date;
import java.util.HashMap;

/**
 * The SDK's put and get field helpers are absent here.
 */
public class QBCustomObject {

	private String className;
	private String customObjectId;
	private int userId;
	private String parentId;
	private Date createdAt;
	private Date updatedAt;
	private QBPermissions permission;
	private HashMap<String, Object> fields = new HashMap<String, Object>();

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getCustomObjectId() {
		return customObjectId;
	}

	public void setCustomObjectId(String customObjectId) {
		this.customObjectId = customObjectId;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public QBPermissions getPermission() {
		return permission;
	}

	public void setPermission(QBPermissions permission) {
		this.permission = permission;
	}

	public HashMap<String, Object> getFields() {
		return fields;
	}
}
