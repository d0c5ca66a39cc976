/*
 * Lists eat-out categories by name, each paired by index with a fixed icon. Tapping a row starts
 * GroupChatActivity with the tapped name under "checking_key" and "eatout" under "checking_type".
 * The rows reuse the row_entertainment_main layout.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolio.totalgroupchat.GroupChatActivity;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class EatOutAdapter extends BaseAdapter {
	
	ArrayList<String> eatout;
	
	Activity activity;
	
	/**
	 * Paired with the list by index: row 0 gets restaurant, and row 4 gets fast_food.
	 */
	public static final Integer[] images = { 
		R.drawable.restaurant,R.drawable.coffeeday,R.drawable.bakery,R.drawable.take_away,R.drawable.fast_food};

	public EatOutAdapter(Activity eatOutMain, ArrayList<String> eatout) {
		this.activity=eatOutMain;
		this.eatout=eatout;
	}

	@Override
	public int getCount() {
		return eatout.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The inflater is looked up on each call, but it is used only when no recycled view is
		// given.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (view == null) {
			view = inflater.inflate(R.layout.row_entertainment_main, null);
			viewholder = new ViewHolder();
			viewholder.name = (TextView) view.findViewById(R.id.row_entertainment_text);
			viewholder.set_imageView1=(ImageView) view.findViewById(R.id.set_imageView1);
			viewholder.sport_linear=(LinearLayout)view.findViewById(R.id.help_linear);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.name.setText(eatout.get(position));
		// The array is indexed by position, so the list may hold at most five entries; a sixth row
		// would index past the array.
		viewholder.set_imageView1.setImageResource(images[position]);
		// The listener is set on each bind so a recycled row carries its current position.
		viewholder.sport_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,GroupChatActivity.class);
				// The name is read from the list at tap time.
				in.putExtra("checking_key", eatout.get(position));
				in.putExtra("checking_type", "eatout");
				activity.startActivity(in);
				
			}
		});
		return view;
	}

	static class ViewHolder {
		TextView name;
		ImageView set_imageView1;
		LinearLayout sport_linear;
	}

}
