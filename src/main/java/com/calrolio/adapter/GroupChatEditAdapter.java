/*
 * Lists the members of one ChatterContactModal, with each member's image and user name. Image URLs
 * have spaces encoded and are loaded through the shared ImageLoader singleton, with
 * person_unselect shown until the image arrives. Views are inflated once and reused through a
 * holder set as the row's tag. Rows have no click handling here.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolio.model.ChatterContactModal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pro.wowapp.R;

public class GroupChatEditAdapter extends BaseAdapter{
	
	ChatterContactModal getmembers;	
	Activity activity;
	public ImageLoader imageLoader;
	DisplayImageOptions options;

	public GroupChatEditAdapter(Activity groupChatEdit, ChatterContactModal getmembers) {
		this.activity=groupChatEdit;
		this.getmembers=getmembers;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).showStubImage(R.drawable.person_unselect)
					.build();
	}

	@Override
	public int getCount() {
		// The row count comes from the group_members field, while getView reads through
		// getGroup_members().
		return getmembers.group_members.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the member.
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
			view = inflater.inflate(R.layout.row_edit_contact, null);
			viewholder = new ViewHolder();
			viewholder.image_contact = (ImageView) view.findViewById(R.id.image_contact);
			viewholder.name_contact = (TextView) view.findViewById(R.id.name_contact);
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) view.getTag();
		}
		String userimage_str=getmembers.getGroup_members().get(position).user_image;
		// user_image must be non-null. Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg"
		// and other characters pass unchanged.
		userimage_str = userimage_str.replaceAll(" ", "%20");
		// Uses the constructor's options: memory and disk caching, EXIF orientation respected.
		imageLoader.displayImage(userimage_str, viewholder.image_contact, options);
		viewholder.name_contact.setText(getmembers.getGroup_members().get(position).getGm_user_name());
		return view;
	}
	
	static class ViewHolder {
		ImageView image_contact;
		TextView name_contact;
	}


}
