/*
 * Binds a list of OneToOneChatModal messages to the rows of a group chat list. getView reuses a
 * cached ViewHolder per row, then draws the message on the right-hand side when its chat members
 * equal userid and on the left-hand side otherwise. A message starting with "http" is shown as an
 * image through imageLoader; any other text has the keys of GroupChatActivity.responseHashmap
 * swapped for spanned images. Tapping an image opens ShowImage with the message, and tapping text
 * opens showDialog, which on YES posts userid and the message to a web service; update swaps in a
 * new list and redraws.
 */
package com.calrolio.totalgroupchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.chattercontroller.ShowImage;
import com.calrolio.model.OneToOneChatModal;
import com.calrolio.utils.CommonClass;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;
import com.galdetec.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupChatAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * The backing list is held by reference, not copied, so changes the caller makes to it show up
	 * on the next redraw.
	 */
	ArrayList<OneToOneChatModal> getlistchat;
	/**
	 * Filled from the constructor's chatmembers argument; it is compared case-insensitively with
	 * each message's chat members to pick the row side, and is sent as "userid" when a message is
	 * saved.
	 */
	String userid;
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class ViewHolder {
		TextView user1_text, user2_text, user1_time, user2_time, user1_name,
				user2_name;
		LinearLayout user1_layout, user2_layout;
		ImageView showimage, showimage2;
	}
	 /**
	  * One loader is created per adapter and shared by every row's image views.
	  */
	 public ImageLoader imageLoader; 
	public GroupChatAdapter(Activity activity,
			ArrayList<OneToOneChatModal> list, String chatmembers) {
		this.activity = activity;
		this.getlistchat = list;
		this.userid = chatmembers;
		 imageLoader = new ImageLoader(activity);
	}

	public int getCount() {
		return getlistchat.size();
	}

	public Object getItem(int position) {

		return getlistchat.get(position);
	}

	/**
	 * The id is just the index, so ids are not stable when the list is replaced or reordered.
	 */
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Binds one row. Recycled rows keep the visibility, text and listeners of whatever they last
	 * showed, so every branch below sets the visibility of all text, layout and image views again.
	 */
	@SuppressWarnings("unused")
	public View getView(final int position, View v, ViewGroup vg) {
		final ViewHolder viewholder;
		// A fresh row is inflated and its views looked up only when the list has no recycled row
		// to hand over.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.row_discover_group_chat, null);
			viewholder = new ViewHolder();
			viewholder.user1_text = (TextView) v.findViewById(R.id.user1_text);
			viewholder.user2_text = (TextView) v.findViewById(R.id.user2_text);
			viewholder.showimage = (ImageView) v.findViewById(R.id.showimage);
			viewholder.showimage2 = (ImageView) v.findViewById(R.id.showimage2);
			viewholder.user1_time = (TextView) v.findViewById(R.id.user1_time);
			viewholder.user2_time = (TextView) v.findViewById(R.id.user2_time);
			viewholder.user1_layout = (LinearLayout) v
					.findViewById(R.id.user1_layout);
			viewholder.user2_layout = (LinearLayout) v
					.findViewById(R.id.user2_layout);
			viewholder.user1_name = (TextView) v.findViewById(R.id.user1_name);
			viewholder.user2_name = (TextView) v.findViewById(R.id.user2_name);
			// The holder is stored as the row's tag so the else branch can fetch it back from a
			// recycled row.
			v.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) v.getTag();
		}
		// Matching is case-insensitive; a message whose chat members equal userid goes on the
		// right (user2) side, all others on the left (user1) side.
		if (getlistchat.get(position).getChat_members().equalsIgnoreCase(userid)) {
				// Only a message that starts with "http" counts as an image; everything else,
				// including a link starting with "https", is taken as text only if it does not
				// start with "http".
				if (!getlistchat.get(position).getMessage()
						.startsWith("http")) {
					
					  Set<String> tempArr = GroupChatActivity.responseHashmap.keySet();

			            StringBuffer str= new StringBuffer(getlistchat.get(position).getMessage());

			            // replace each known code with its mapped value, comma-delimited so it can be split out below
			            for (String keyTemp : tempArr) {
			                // Each key is compiled as a regular expression, so characters with
			                // regex meaning in a key match as a pattern rather than literally.
			                Matcher m = Pattern.compile(keyTemp).matcher
			                (str);
			                String tempString=m.replaceAll(","+GroupChatActivity.responseHashmap.get(keyTemp)+",");
			                str= new StringBuffer(tempString);
			            }

			            SpannableStringBuilder builder = new SpannableStringBuilder();
			            // The limit of -1 keeps trailing empty pieces, so a message ending in a
			            // comma still yields a last empty piece and gets its comma back below.
			            // Example: with key "A" mapped to "B", "xAy" becomes "x,B,y" and splits
			            // into "x", "B", "y".
			            String n[]=str.toString().split(",", -1);
			            for (int i2=0;i2< n.length;i2++){	
			            
			            // A comma is put back only between two pieces that are both plain text,
			            // since those commas came from the message itself. For "x", "B", "y" no
			            // comma is added, giving x, the image for B, then y; for "a,b" with no
			            // keys both pieces are text and "a,b" is rebuilt.
			            if (i2 > 0 && !GroupChatActivity.responseHashmap.containsValue(n[i2]) && !GroupChatActivity.responseHashmap.containsValue(n[i2 - 1]))
			            	builder.append(",");
			            // A piece equal to any mapped value is replaced by the Spanned that
			            // CommonClass.getSpannedImages builds for it.
			            if (GroupChatActivity.responseHashmap.containsValue(n[i2])) {
            				Spanned spannedData = CommonClass.getSpannedImages(n[i2], activity);
            				builder.append(spannedData);
            			}else{
            				builder.append(n[i2]);
            			}
			            }
			          
					// Right-side text row: the name and both image views are hidden.
					viewholder.user1_name.setVisibility(View.GONE);
					viewholder.user2_name.setVisibility(View.VISIBLE);
					viewholder.user1_layout.setVisibility(View.GONE);
					viewholder.user2_layout.setVisibility(View.VISIBLE);
					viewholder.showimage.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.GONE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.user1_time.setVisibility(View.GONE);
					viewholder.user2_time.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.VISIBLE);
					viewholder.user2_name.setText(getlistchat.get(position)
							.getMember_name());
					viewholder.user2_text.setPadding(5, 0, 5, 0);
					viewholder.user2_time.setPadding(5, 0, 5, 0);
					// Right alignment pairs with the right-hand layout used for these rows.
					viewholder.user2_text.setGravity(Gravity.RIGHT);
					viewholder.user2_text.setText(builder);
					viewholder.user2_time.setText(getlistchat.get(position)
							.getTime());
				} else {
					viewholder.user1_name.setVisibility(View.GONE);
					viewholder.user2_name.setVisibility(View.GONE);
					// Both arms of this check do the same work, so any "http" message is shown as
					// an image whether or not it contains ".jpg".
					if (getlistchat.get(position).getMessage()
							.contains(".jpg")) {
						viewholder.user1_layout.setVisibility(View.GONE);
						viewholder.user2_layout.setVisibility(View.GONE);
						viewholder.user1_text.setVisibility(View.GONE);
						viewholder.user1_time.setVisibility(View.GONE);
						viewholder.user2_time.setVisibility(View.GONE);
						viewholder.user2_text.setVisibility(View.GONE);
						viewholder.showimage2.setVisibility(View.VISIBLE);
						viewholder.showimage.setVisibility(View.GONE);
						String img = getlistchat.get(position).getMessage();
						// Spaces in the address are turned into %20 before loading; the unaltered
						// message is what is later passed to ShowImage.
						imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage2);
						// The listener reads the list at click time, so if update has replaced the
						// list meanwhile, it uses the item now at this position.
						viewholder.showimage2.setOnClickListener(new OnClickListener() {

							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata",getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					} else {
						viewholder.user1_layout.setVisibility(View.GONE);
						viewholder.user2_layout.setVisibility(View.GONE);
						viewholder.user1_text.setVisibility(View.GONE);
						viewholder.user1_time.setVisibility(View.GONE);
						viewholder.user2_time.setVisibility(View.GONE);
						viewholder.user2_text.setVisibility(View.GONE);
						viewholder.showimage2.setVisibility(View.VISIBLE);
						viewholder.showimage.setVisibility(View.GONE);
						String img = getlistchat.get(position).getMessage();
						imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage2);
						viewholder.showimage2.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata",getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}
				}
		}  else {
				// Left-side rows run the same text and image logic, but use the user1 views and
				// the showimage view instead.
				if (!getlistchat.get(position).getMessage().startsWith("http")) {

					  Set<String> tempArr = GroupChatActivity.responseHashmap.keySet();

			            StringBuffer str= new StringBuffer(getlistchat.get(position).getMessage());

			            // replace each known code with its mapped value, comma-delimited so it can be split out below
			            for (String keyTemp : tempArr) {
			                Matcher m = Pattern.compile(keyTemp).matcher
			                (str);
			                String tempString=m.replaceAll(","+GroupChatActivity.responseHashmap.get(keyTemp)+",");
			                str= new StringBuffer(tempString);
			            }

			            SpannableStringBuilder builder = new SpannableStringBuilder();
			            String n[]=str.toString().split(",", -1);
			            for (int i2=0;i2< n.length;i2++){	
			            
			            if (i2 > 0 && !GroupChatActivity.responseHashmap.containsValue(n[i2]) && !GroupChatActivity.responseHashmap.containsValue(n[i2 - 1]))
			            	builder.append(",");
			            if (GroupChatActivity.responseHashmap.containsValue(n[i2])) {
            				Spanned spannedData = CommonClass.getSpannedImages(n[i2], activity);
            				builder.append(spannedData);
            			}else{
            				builder.append(n[i2]);
            			}
			            }
			            
					// The name view is shown here as well as on the right side; only image rows
					// hide both names.
					viewholder.user2_name.setVisibility(View.GONE);
					viewholder.user1_name.setVisibility(View.VISIBLE);
					viewholder.user2_layout.setVisibility(View.GONE);
					viewholder.user1_layout.setVisibility(View.VISIBLE);
					viewholder.showimage.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.GONE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.user2_time.setVisibility(View.GONE);
					viewholder.user1_time.setVisibility(View.VISIBLE);
					viewholder.user1_text.setVisibility(View.VISIBLE);
					viewholder.user1_name.setText(getlistchat.get(position)
							.getMember_name());
					viewholder.user1_text.setPadding(5, 0, 5, 0);
					viewholder.user1_time.setPadding(5, 0, 5, 0);
					// Left alignment pairs with the left-hand layout used for rows from other
					// members.
					viewholder.user1_text.setGravity(Gravity.LEFT);
					viewholder.user1_text.setText(builder);
					viewholder.user1_time.setText(getlistchat.get(position)
							.getTime());
				} else {
					viewholder.user1_name.setVisibility(View.GONE);
					viewholder.user2_name.setVisibility(View.GONE);
					if (getlistchat.get(position).getMessage()
							.contains(".jpg")) {
						viewholder.user1_layout.setVisibility(View.GONE);
						viewholder.user2_layout.setVisibility(View.GONE);
						viewholder.user1_text.setVisibility(View.GONE);
						viewholder.user2_text.setVisibility(View.GONE);
						viewholder.user1_time.setVisibility(View.GONE);
						viewholder.user2_time.setVisibility(View.GONE);
						// Left-side images use showimage, while right-side images use showimage2.
						viewholder.showimage.setVisibility(View.VISIBLE);
						viewholder.showimage2.setVisibility(View.GONE);
						String img = getlistchat.get(position).getMessage();
						imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage);
						viewholder.showimage.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata",getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}else{
						viewholder.user1_layout.setVisibility(View.GONE);
						viewholder.user2_layout.setVisibility(View.GONE);
						viewholder.user1_text.setVisibility(View.GONE);
						viewholder.user2_text.setVisibility(View.GONE);
						viewholder.user1_time.setVisibility(View.GONE);
						viewholder.user2_time.setVisibility(View.GONE);
						viewholder.showimage.setVisibility(View.VISIBLE);
						viewholder.showimage2.setVisibility(View.GONE);
						String img = getlistchat.get(position).getMessage();
						imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage);
						viewholder.showimage.setOnClickListener(new OnClickListener() {
							
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata",getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}
				}
		}
		
		// These listeners are set on every bind, image rows included, where the text views are
		// hidden and cannot be tapped.
		viewholder.user1_text.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showDialog(getlistchat.get(position).getMessage());
			}
		});
		
		viewholder.user2_text.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				showDialog(getlistchat.get(position).getMessage());
			}
		});
		return v;
	}
      
	/**
	 * Replaces the reference and calls notifyDataSetChanged, so the list redraws with getCount and
	 * getView reading the new list.
	 */
	public void update(final ArrayList<OneToOneChatModal> updatelist) {
		this.getlistchat = updatelist;
		notifyDataSetChanged();
	}
	  
	/**
	 * Asks the user to confirm saving the given message. On YES it posts the adapter's userid and
	 * the message together, and on NO it shows a toast and cancels the dialog.
	 */
	public void showDialog(final String value) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Confirm Favorite...");
        alertDialog.setMessage("Are you sure you want save this?");
        alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                    	RequestParams params1 = new RequestParams();
                    	params1.put("userid", userid);
                    	params1.put("message", value);
                        AsyncHttpClient client = new AsyncHttpClient();
                        // The post runs asynchronously, and its success handler does nothing with
                        // the response.
                        client.post("https://www.chatservice.example/index.php/webservices/app_favourites",params1, new AsyncHttpResponseHandler() {
                             public void onSuccess(String response) {
                             }
                        });
                        // This toast shows the message at once, without waiting for the request to
                        // succeed or fail.
                        Toast.makeText(activity, value,Toast.LENGTH_SHORT).show();
                    }
                });
        alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, "You clicked on NO",Toast.LENGTH_SHORT).show();
                        dialog.cancel();

                    }
                });
        alertDialog.show();
    }
	  
}
