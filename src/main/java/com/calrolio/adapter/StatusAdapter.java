/*
 * Shows a list of status strings and reports the tapped one to its owner through a Handler, which
 * decides what to do with it.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pro.wowapp.R;

import java.util.ArrayList;

public class StatusAdapter extends BaseAdapter {
	Activity activity;
	ArrayList<String> statuslist;
	/**
	 * Supplied by the creator; it receives one message for each row tap.
	 */
	Handler handler;

	public StatusAdapter(Activity status, ArrayList<String> statuslist,Handler handler) {
		this.activity = status;
		this.statuslist = statuslist;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return statuslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the status string.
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
			view = inflater.inflate(R.layout.row_status, null);
			viewholder = new ViewHolder();
			viewholder.status_textView1 = (TextView) view.findViewById(R.id.status_textView1);
			view.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) view.getTag();
		}
		viewholder.status_textView1.setText(this.statuslist.get(position));
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap sends a new Message with arg1 set to 99 and obj set to the tapped
				// status string. The handler must read the status from those two fields.
				Message msg =  new Message();
			    msg.arg1 = 99;
			    msg.obj = statuslist.get(position);
			    handler.sendMessage(msg);
			}
		});
		return view;
	}

	static class ViewHolder{
		TextView status_textView1;
	}
}
