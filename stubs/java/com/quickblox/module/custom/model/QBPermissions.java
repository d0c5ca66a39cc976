// Stand-in for the QuickBlox SDK (not served anywhere reachable): a custom object's read, update and delete levels.
package com.quickblox.module.custom.model;

public class QBPermissions {

	private String customObjectId;
	private QBPermissionsLevel readPermission;
	private QBPermissionsLevel updatePermission;
	private QBPermissionsLevel deletePermission;

	public String getCustomObjectId() {
		return customObjectId;
	}

	public void setCustomObjectId(String customObjectId) {
		this.customObjectId = customObjectId;
	}

	public QBPermissionsLevel getReadPermission() {
		return readPermission;
	}

	public void setReadPermission(QBPermissionsLevel readPermission) {
		this.readPermission = readPermission;
	}

	public QBPermissionsLevel getUpdatePermission() {
		return updatePermission;
	}

	public void setUpdatePermission(QBPermissionsLevel updatePermission) {
		this.updatePermission = updatePermission;
	}

	public QBPermissionsLevel getDeletePermission() {
		return deletePermission;
	}

	public void setDeletePermission(QBPermissionsLevel deletePermission) {
		this.deletePermission = deletePermission;
	}
}
