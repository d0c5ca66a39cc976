/*
 * Feeds a list view with one row per travel topic string, pairing each row's text with the
 * drawable at the same index in a fixed image array. getView reuses a recycled row when one is
 * passed in. It finds the row's child views only once and caches them in a holder stored as the
 * row's tag. Tapping a row's layout opens the group chat screen with the row's text as the key and
 * "travel" as the type.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolio.totalgroupchat.GroupChatActivity;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class TravelMainAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<String> travellist;

	public TravelMainAdapter(Activity travelmain, ArrayList<String> arrlist) {
		this.activity = travelmain;
		this.travellist = arrlist;
	}

	/**
	 * Images are chosen by row position, so row 0 shows the first drawable and row 3 the fourth,
	 * indexed the same way as the list passed to the constructor.
	 */
	public static final Integer[] images = { R.drawable.destination,
			R.drawable.tourist, R.drawable.holiday, R.drawable.beautiful_palce,
			R.drawable.beach, R.drawable.bestpic, R.drawable.safe,
			R.drawable.travel_advice };

	@Override
	public int getCount() {

		return travellist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, rather than the row's string.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewholder;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating and the findViewById lookups happen only for a new row; a recycled row already
		// carries its holder in its tag.
		if (view == null) {

			view = inflater.inflate(R.layout.row_entertainment_main, null);

			viewholder = new ViewHolder();
			viewholder.name = (TextView) view
					.findViewById(R.id.row_entertainment_text);
			viewholder.set_imageView1 = (ImageView) view
					.findViewById(R.id.set_imageView1);
			viewholder.sport_linear = (LinearLayout) view
					.findViewById(R.id.help_linear);
			view.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) view.getTag();

		}
		viewholder.name.setText(travellist.get(position));
		viewholder.set_imageView1.setImageResource(images[position]);
		// A new listener is set on every bind, so a recycled row's click target is replaced by the
		// string for its current position.
		viewholder.sport_linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity, GroupChatActivity.class);
				in.putExtra("checking_key", travellist.get(position));
				in.putExtra("checking_type", "travel");
				activity.startActivity(in);

			}
		});

		return view;
	}

	static class ViewHolder {
		ImageView set_imageView1;
		LinearLayout sport_linear;
		TextView name;
	}
}
