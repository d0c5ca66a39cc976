/*
 * Lists video entries, each with two name labels and a user picture, and opens TalkerActivity for
 * the tapped entry. All pictures load through the one ImageLoader built in the constructor. Each
 * click handler reads the list at click time using the row's position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolio.talkermain.TalkerActivity;
import com.calrolio.talkermain.VideoList;
import com.pro.wowapp.R;
import com.galdetec.imageloader.ImageLoader;

import java.util.ArrayList;

public class TalkerMainAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<VideoList> videolist;
	public ImageLoader imageLoader;
	public TalkerMainAdapter(Activity activity,ArrayList<VideoList> videolist) {
		this.activity = activity;
		this.videolist = videolist;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return videolist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the VideoList entry.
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
			view = inflater.inflate(R.layout.row_talker_main, null);
			viewholder = new ViewHolder();
			viewholder.relative_video = (RelativeLayout) view.findViewById(R.id.relative_video);
			viewholder.name_talker = (TextView) view.findViewById(R.id.name_talker);
			viewholder.username_talker = (TextView) view.findViewById(R.id.username_talker);
			viewholder.image_talker = (ImageView) view.findViewById(R.id.image_talker);
			view.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) view.getTag();
		}
		// name_talker shows getUsername_video and username_talker shows getUsername, which are two
		// different fields of the entry.
		viewholder.name_talker.setText(videolist.get(position).getUsername_video());
		viewholder.username_talker.setText(videolist.get(position).getUsername());
		String img_str = videolist.get(position).getUserimage();
		// Spaces in the image URL are escaped as %20 before the loader gets it.
		imageLoader.DisplayImage(img_str.replaceAll(" ", "%20"), viewholder.image_talker);
		viewholder.relative_video.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The chat starts with seconduser taken from getUsername_video and secondid from
				// getUserid_video, so it opens with the user whose name fills this row's
				// name_talker label.
				Intent in = new Intent(activity,TalkerActivity.class);
				in.putExtra("seconduser", videolist.get(position).getUsername_video());
				in.putExtra("secondid", videolist.get(position).getUserid_video());
				activity.startActivity(in);
			}
		});
		return view;
	}

	static class ViewHolder{
		TextView name_talker,username_talker;
		ImageView image_talker;
		RelativeLayout relative_video;
	}
}
