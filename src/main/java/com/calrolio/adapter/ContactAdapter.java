/*
 * Shows contacts with a Follow or Unfollow button and sends the chosen action to the followers web
 * service when it is tapped. getView derives both the label and a pending action string from the
 * model's follow_status, and keeps the action in the row's ViewHolder. The click handler reads the
 * logged-in phone number and uuid from shared preferences and posts them with the contact's phone
 * number. On success it flips follow_status in the shared list, relabels the button and messages
 * the handler passed to the constructor.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calrolio.model.ChatterContactModal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter{
	Activity activity;
	ArrayList<ChatterContactModal> totalcontactlist;
	
	/**
	 * Rebuilt on each click, so it holds only the parameters of the latest request.
	 */
	RequestParams params1;
	Handler handler;
	public ContactAdapter(Activity contact,ArrayList<ChatterContactModal> totalcontactlist, Handler handler)
	{
		this.activity=contact;
		this.totalcontactlist=totalcontactlist;
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return totalcontactlist.size();
	}

	@Override
	public ChatterContactModal getItem(int position) {
		return totalcontactlist.get(position);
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
	final ViewHolder holder;
	if (vi == null) {
		vi = inflater.inflate(R.layout.row_contact_follow, null);
		holder =new ViewHolder();
		holder.name_contact=(TextView)vi.findViewById(R.id.name_contact);
		holder.name_status=(TextView)vi.findViewById(R.id.name_status);
		holder.follow_invite=(Button)vi.findViewById(R.id.follow_invite);
		holder.status="";
		vi.setTag(holder);
	}
	else
	{
	holder=(ViewHolder) vi.getTag();
	}
	holder.name_contact.setText(totalcontactlist.get(position).getUser_name());
	holder.name_status.setText(totalcontactlist.get(position).getApp_status_message());
	// Zero means not followed, so the button offers Follow; any other value offers Unfollow.
	if(totalcontactlist.get(position).getFollow_status()==0)
	{
	holder.follow_invite.setText("Follow");
	holder.status="follow";
	}
	else
	{
	holder.follow_invite.setText("Unfollow");
		holder.status="unfollow";
	}
	final ViewHolder holder1 = holder;
	// The listener is replaced on every bind, so a recycled button posts for the position it
	// currently shows.
	holder.follow_invite.setOnClickListener(new View.OnClickListener() {
	public void onClick(View v) {
	// Read at click time, so it reflects the latest getView for this row; onSuccess leaves it
	// unchanged until the next bind recomputes it.
	final String status = holder1.status;
	SharedPreferences prefs = activity.getSharedPreferences(
	"LOGINSHARPRE", 0);
	// Either value is null if its key was never stored in this preferences file.
	String phone_number = prefs.getString("mobno", null);
	String uuid = prefs.getString("uuid", null);
	params1 = new RequestParams();
	params1.put("phoneno", phone_number);
	params1.put("uid", uuid);
	params1.put("followerno", totalcontactlist.get(position).getPhonenumber());
	params1.put("click", status);
	AsyncHttpClient client=new AsyncHttpClient();
	client.post("https://www.chatservice.example/index.php/webservices/app_followers",params1, new AsyncHttpResponseHandler(){
	@Override
	public void onSuccess(String response) {
	Message msg = new Message();
	// The handler receives only arg1 151, with no object attached.
	msg.arg1=151;
	if(status.equalsIgnoreCase("follow"))
	{
	totalcontactlist.get(position).setFollow_status(1);
	holder1.follow_invite.setText("Unfollow");
	}
	else
	{
	totalcontactlist.get(position).setFollow_status(0);
	holder1.follow_invite.setText("Follow");
	}
	  handler.sendMessage(msg);
		
	}});
	
	}
	});
	return vi;
	}

	
	static class ViewHolder {

		TextView name_contact;
	TextView name_status;
	Button follow_invite;
	String status;
	}
}
