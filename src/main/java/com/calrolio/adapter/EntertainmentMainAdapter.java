/*
 * Lists entertainment categories by name, each paired by index with a fixed icon. Tapping a row
 * starts GroupChatActivity with the tapped name under "checking_key" and "entertain" under
 * "checking_type". Views are inflated once and reused through a holder kept as the row's tag.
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

public class EntertainmentMainAdapter extends BaseAdapter {

	ArrayList<String> entertainlist;
	
	Activity activity;
	
	/**
	 * Paired with the list by index: row 0 gets movies_debut, and row 5 gets live_music.
	 */
	public static final Integer[] images = { R.drawable.movies_debut,R.drawable.movies_rating,
		R.drawable.music_debut,R.drawable.music_rating,R.drawable.live_movies,R.drawable.live_music};
	
	public EntertainmentMainAdapter(Activity entertainmentMain, ArrayList<String> entertainlist2) {
		this.activity = entertainmentMain;
		this.entertainlist=entertainlist2;
	}

	@Override
	public int getCount() {
		return entertainlist.size();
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
		// The inflater is fetched on each call, but it is used only when no recycled view is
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
		viewholder.name.setText(entertainlist.get(position));
		// The array is indexed by position, so the list may hold at most six entries; a seventh
		// row would index past the array.
		viewholder.set_imageView1.setImageResource(images[position]);
		// The listener is bound on each call so a recycled row opens the chat for its current
		// name.
		viewholder.sport_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(activity,GroupChatActivity.class);
				// The name is read at tap time, so the list's current entry at this position is
				// sent.
				in.putExtra("checking_key", entertainlist.get(position));
				in.putExtra("checking_type", "entertain");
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
