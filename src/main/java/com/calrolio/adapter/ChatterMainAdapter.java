/*
 * Feeds a list widget with one row per chat contact, showing the name, the last message, an
 * unread-count badge and a profile picture loaded asynchronously. Rows are recycled through a
 * ViewHolder stored as the view's tag, so getView looks up child views only when it inflates a new
 * row. The caller's list is shared by reference until update swaps it and asks the widget to
 * redraw.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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

import java.util.ArrayList;

public class ChatterMainAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<ChatterContactModal> gettingContact;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	
	public ChatterMainAdapter(Activity activity,ArrayList<ChatterContactModal> gettingContact) {
		this.activity=activity;
		this.gettingContact=gettingContact;
		 // The shared loader instance must already be initialised before displayImage runs; the
		 // options cache in memory and on disk, honour EXIF orientation and show the launcher icon
		 // while loading.
		 imageLoader=ImageLoader.getInstance();
		 options=new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.considerExifParams(true).showStubImage(
					R.drawable.ic_launcher).build();
			
			
	}

	@Override
	public int getCount() {
		return gettingContact.size();
	}

	@Override
	public Object getItem(int postion) {
		return gettingContact.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The position doubles as the id, so ids do not follow a contact across update calls.
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		 LayoutInflater inflater=(LayoutInflater)activity
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if (vi == null) {
			vi = inflater.inflate(R.layout.row_chatter_main, null);
			viewholder =new ViewHolder();
			viewholder.profile_img=(ImageView)vi.findViewById(R.id.profile_img);
			viewholder.profile_name=(TextView)vi.findViewById(R.id.profile_name);
			viewholder.message=(TextView)vi.findViewById(R.id.message);
			viewholder.count_message=(TextView)vi.findViewById(R.id.count_message);
			
			vi.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder) vi.getTag();
		}
		viewholder.profile_name.setText(gettingContact.get(position).user_name);
		try
        {
		// The count is text. "0" and empty both clear the badge and draw the message in black.
		// Null also lands in the second branch, because equalsIgnoreCase(null) is false and
		// TextUtils.isEmpty treats null as empty. Other text, such as "3", goes into the badge and
		// the message turns green.
		if("0".equalsIgnoreCase(gettingContact.get(position).getMessages_count()))
		{
			viewholder.count_message.setText("");
			viewholder.message.setText(gettingContact.get(position).last_message);
			viewholder.message.setTextColor(Color.BLACK);
		}
		else if(TextUtils.isEmpty(gettingContact.get(position).getMessages_count()))
		{
            viewholder.count_message.setText("");
			viewholder.message.setText(gettingContact.get(position).last_message);
			viewholder.message.setTextColor(Color.BLACK);
		}
		else
		{
			viewholder.count_message.setText(gettingContact.get(position).getMessages_count());
			viewholder.message.setText(gettingContact.get(position).last_message);
			viewholder.message.setTextColor(Color.GREEN);
			System.out.println("1-"+position);
		}
		}
		catch(Exception e)
        {
            // Any exception from the binding above is printed and swallowed, so the row still gets
            // its picture and is returned.
            System.out.println("error:"+e.getLocalizedMessage());
        }
        String userimage_str = gettingContact.get(position).getUserimage();
        // A URL ending in a bare dot gets a jpg extension, so "u/42." becomes "u/42.jpg". This
        // runs outside the try, so getUserimage must not return null.
        if (userimage_str.endsWith(".")) {
            userimage_str = userimage_str + "jpg";
        }
		imageLoader.displayImage(userimage_str, viewholder.profile_img,options);
		return vi;
	}
	public void update(ArrayList<ChatterContactModal> updatelist)
	{
		// Only the reference is replaced, and later changes to updatelist appear on the next
		// redraw.
		gettingContact = updatelist;
		notifyDataSetChanged();
	}
	
	static class ViewHolder {
		TextView profile_name;
		TextView message;
		ImageView profile_img;
		TextView count_message;
	}
}
