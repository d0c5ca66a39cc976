/*
 * Shows each FavoriteModal's message as a text row, with no click handling. The row view is
 * inflated once and reused through a holder kept as its tag.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrolio.model.FavoriteModal;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter{

	ArrayList<FavoriteModal> favlist;
	Activity activity;
	
	public FavoriteAdapter(Activity favorite, ArrayList<FavoriteModal> favlist) {
		
		this.activity=favorite;
		this.favlist=favlist;
	}
	
	@Override
	public int getCount() {
		// The list must be non-null here.
		return favlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the FavoriteModal.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (view == null) {
			view = inflater.inflate(R.layout.row_favorite, null);
			viewholder = new ViewHolder();
		viewholder.favorite_text = (TextView) view.findViewById(R.id.favorite_text);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		// Rebinding on each call makes a recycled row show the message at its new position.
		viewholder.favorite_text.setText(favlist.get(position).getFavourite_message());
		return view;
	}
	static class ViewHolder {
		TextView favorite_text;
	}

}
