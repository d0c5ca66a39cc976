/*
 * Lists strings inside a popup window; tapping one hands it to the given handler and closes the
 * popup. Each message carries arg1 79 and the text prefixed with "contact:", so a row reading
 * "abc" sends "contact:abc".
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pro.wowapp.R;

import java.util.ArrayList;

public class ContactSendingAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<String> arr;
	PopupWindow pwindo;
	Handler handler;
	public ContactSendingAdapter(Activity contactNumberSending, ArrayList<String> arr, PopupWindow pwindo,Handler handler)
	{
		this.activity=contactNumberSending;
		this.arr=arr;
		this.pwindo=pwindo;
		this.handler=handler;
	}
	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed, not the string stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		LayoutInflater inflater=(LayoutInflater)activity
	                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		if (vi == null) {
			vi = inflater.inflate(R.layout.row_contactsending, null);
			 holder=new ViewHolder();
			holder.contact_text=(TextView)vi.findViewById(R.id.contact_text);
			vi.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) vi.getTag();
		}
		holder.contact_text.setText(arr.get(position));
		// Set on the text view rather than the whole row, so only taps on the text send a message.
		holder.contact_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.arg1=79;
				msg.obj="contact:"+arr.get(position);
				handler.sendMessage(msg);
				// Closing the popup right away is fine, because sendMessage only queues the
				// message for the handler to read later.
				pwindo.dismiss();
				
			}
		});
		return vi;
	}

	
	static class ViewHolder {
		TextView contact_text;
		
		}
}
