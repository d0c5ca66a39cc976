/*
 * Lists sport names next to fixed icons and opens the group chat for the tapped sport. The icon
 * comes from a fixed array indexed by row position, so each name and icon pair up only by their
 * order.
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

public class SportMainAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<String> sports;
	/**
	 * Eight icons indexed by row position: the sports list must hold at most eight entries, or
	 * images[position] throws ArrayIndexOutOfBoundsException.
	 */
	public static final Integer[] images = {R.drawable.football,R.drawable.cricket,R.drawable.tennis,R.drawable.golf,R.drawable.basket_ball,R.drawable.formula,R.drawable.motogp,R.drawable.others};
	
	public SportMainAdapter(Activity activity, ArrayList<String> sports) {
		this.activity = activity;
		this.sports = sports;
	}

	@Override
	public int getCount() {
		return sports.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the sport name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent){
		View view = convertView;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder = null;
		if(view == null){
			view = inflater.inflate(R.layout.row_entertainment_main, null);
			viewholder = new ViewHolder();
			viewholder.name = (TextView) view.findViewById(R.id.row_entertainment_text);
			viewholder.set_imageView1 = (ImageView) view.findViewById(R.id.set_imageView1);
			viewholder.sport_linear = (LinearLayout) view.findViewById(R.id.help_linear);
			view.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.name.setText(sports.get(position));
		viewholder.set_imageView1.setImageResource(images[position]);
		// Starts GroupChatActivity with the sport name as checking_key and the fixed type
		// "sports". The name is read from the list when the row is tapped.
		viewholder.sport_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity,GroupChatActivity.class);
				in.putExtra("checking_key", sports.get(position));
				in.putExtra("checking_type", "sports");
				activity.startActivity(in);
			}
		});
		return view;
	}

	static class ViewHolder{
		TextView name;
		LinearLayout sport_linear;
		ImageView set_imageView1;
	}
}
