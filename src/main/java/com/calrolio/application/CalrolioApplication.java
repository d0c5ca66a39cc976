package com.calrolio.application;

import android.app.Application;

import com.calrolio.totalgroupchat.Parent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application object: sets up the shared image loader and holds the sticker packs and the
 * smiley map that SplashActivity loads for the chat screens.
 */
public class CalrolioApplication extends Application {

	private static CalrolioApplication instance;
	private HashMap<String, String> smileyMap;
	private ArrayList<Parent> parentList;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so getInstance is non-null for every later caller. Before onCreate runs it
		// returns null.
		instance = this;
		// Done once here because the adapters and ShowImage call ImageLoader.getInstance() without
		// initialising it.
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}

	public static CalrolioApplication getInstance() {
		return instance;
	}

	/**
	 * Null until setSmileyMap is called. The map is handed out as it is, not copied.
	 */
	public HashMap<String, String> getSmileyMap() {
		return smileyMap;
	}

	public void setSmileyMap(HashMap<String, String> smileyMap) {
		this.smileyMap = smileyMap;
	}

	public ArrayList<Parent> getParentList() {
		return parentList;
	}

	public void setParentList(ArrayList<Parent> parentList) {
		this.parentList = parentList;
	}
}
