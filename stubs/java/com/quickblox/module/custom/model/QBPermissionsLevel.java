// Stand-in for the QuickBlox SDK (not served anywhere reachable): one permission level, e.g. {"access":"open_for_users_ids","ids":["5"]}.
package com.quickblox.module.custom.model;

import java.util.ArrayList;

public class QBPermissionsLevel {

	private String access;
	private ArrayList<String> ids;
	private ArrayList<String> groups;

	public String getAccess() {
		return access;
	}

	public ArrayList<String> getIds() {
		return ids;
	}

	public ArrayList<String> getGroups() {
		return groups;
	}
}
