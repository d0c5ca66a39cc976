/*
 * Shows a list of names, each row pairing a name with the icon at the same index in a fixed
 * three-icon array. Tapping a row opens the group chat screen with that name and the fixed type
 * "myfashion" as extras. The adapter reads the passed list and keeps no other state.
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

public class MyworldMainAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Icons matched to rows by index, so the list can hold at most three names.
	 */
	public static final Integer images[] = { R.drawable.local,R.drawable.national, R.drawable.international};
	
	
	ArrayList<String> myworldlist;
	public MyworldMainAdapter(Activity myWorldMain, ArrayList<String> myworldlist) {
		this.activity=myWorldMain;
		this.myworldlist=myworldlist;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return myworldlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the row's name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		LayoutInflater inflator = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		// A recycled row reuses the ViewHolder stored in its tag.
		if (view == null) {
			view = inflator.inflate(R.layout.row_entertainment_main, null);
			viewholder = new ViewHolder();
			viewholder.name=(TextView) view.findViewById(R.id.row_entertainment_text);
			viewholder.set_imageView1=(ImageView) view.findViewById(R.id.set_imageView1);
			viewholder.sport_linear=(LinearLayout) view.findViewById(R.id.help_linear);
			view.setTag(viewholder);
		}
		else{viewholder = (ViewHolder) view.getTag();}
		viewholder.name.setText(myworldlist.get(position));
		// Row 0 gets local, 1 national and 2 international.
		viewholder.set_imageView1.setImageResource(images[position]);
		viewholder.sport_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,GroupChatActivity.class);
				// The chat screen gets the row's name under "checking_key" and "myfashion" under
				// "checking_type".
				in.putExtra("checking_key",myworldlist.get(position));
				in.putExtra("checking_type", "myfashion");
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
