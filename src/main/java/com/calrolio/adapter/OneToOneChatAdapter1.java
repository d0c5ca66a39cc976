/*
 * Binds a one-to-one conversation list to chat rows, deciding for each message which side of the
 * row it goes on and how it is shown. getView compares the message's members string with both
 * orders of the current user id and the chatter id. It then sorts the message by content into
 * image, audio, video, shared location or text, and shows only the matching widget. Text is passed
 * through the static responseHashmap of OneToOneChat, whose keys are regex patterns replaced by
 * values drawn as inline images. Tapping a text bubble opens showDialog, which posts the message
 * to a favourites service.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolio.chattercontroller.OneToOneChat;
import com.calrolio.chattercontroller.ShowImage;
import com.calrolio.chattercontroller.ShowVideo;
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

public class OneToOneChatAdapter1 extends BaseAdapter {
	Activity activity;
	/**
	 * The backing list, held by reference; update swaps in another reference rather than copying
	 * entries, so every click handler reads whichever list is current at click time, at the same
	 * position.
	 */
	ArrayList<OneToOneChatModal> getlistchat;
	/**
	 * Joined as userid+"to"+chatter_id and chatter_id+"to"+userid and compared with each message's
	 * members string to choose the side of the row.
	 */
	String userid,chatter_id;
	/**
	 * Built from the activity in the constructor and shared by every image row of this adapter.
	 */
	public ImageLoader imageLoader;

	public OneToOneChatAdapter1(Activity oneToOneChat,
			ArrayList<OneToOneChatModal> getlistchat,String userid,String chatter_id) {
		this.activity = oneToOneChat;
		this.getlistchat = getlistchat;
		this.userid = userid;
		this.chatter_id = chatter_id;
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return getlistchat.size();
	}

	@Override
	public Object getItem(int position) {
		return getlistchat.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with a message after update changes the
		// list.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent){
		View view = convertView;
		ViewHolder viewholder = null;
		// Fresh row: inflate it and cache each child in a ViewHolder kept as the view tag, so
		// recycled rows skip findViewById.
		if(view == null){
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.row_onetoone_chat1, null);
			viewholder = new ViewHolder();
			viewholder.relative_layout1 = (RelativeLayout) view.findViewById(R.id.relative_layout1);
			viewholder.relative_layout2 = (RelativeLayout) view.findViewById(R.id.relative_layout2);
			viewholder.user1_text = (TextView) view.findViewById(R.id.user1_text);
			viewholder.user2_text = (TextView) view.findViewById(R.id.user2_text);
			viewholder.showimage = (ImageView) view.findViewById(R.id.showimage);
			viewholder.showimage2 = (ImageView) view.findViewById(R.id.showimage2);
		
			viewholder.audio_video = (LinearLayout) view.findViewById(R.id.audio_video);
			viewholder.audio_video2 = (LinearLayout) view.findViewById(R.id.audio_video2);
			viewholder.audio_video_text = (TextView) view.findViewById(R.id.audio_video_text);
			viewholder.audio_video_text2 = (TextView) view.findViewById(R.id.audio_video_text2);
			viewholder.download_file = (Button) view.findViewById(R.id.download_file);
			viewholder.download_file2 = (Button) view.findViewById(R.id.download_file2);			
			viewholder.map_layout = (LinearLayout) view.findViewById(R.id.map_layout);
			viewholder.map_layout2 = (LinearLayout) view.findViewById(R.id.map_layout2);
			viewholder.map_button = (Button) view.findViewById(R.id.map_button);
			viewholder.map_button2 = (Button) view.findViewById(R.id.map_button2);
			view.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) view.getTag();
			// a recycled row: hide what it showed for its earlier message
			viewholder.user1_text.setVisibility(View.GONE);
			viewholder.user2_text.setVisibility(View.GONE);
			viewholder.showimage.setVisibility(View.GONE);
			viewholder.showimage2.setVisibility(View.GONE);
			viewholder.audio_video.setVisibility(View.GONE);
			viewholder.audio_video2.setVisibility(View.GONE);
			viewholder.map_layout.setVisibility(View.GONE);
			viewholder.map_layout2.setVisibility(View.GONE);
		}
		
		
		// A members string equal to userid+"to"+chatter_id, ignoring case, fills the widgets
		// ending in 2 and aligns text right. If userid equals chatter_id both checks pass and the
		// message fills both sides; rows matching neither order get no content from this method.
		if(getlistchat.get(position).getChat_members().equalsIgnoreCase(userid+"to"+chatter_id))
		{
			// Any message starting with http counts as media. The extension tests use contains, so
			// their order decides: a URL holding both .jpg and .mp4 counts as an image.
			if(getlistchat.get(position).getMessage().startsWith("http"))
			{
				if(getlistchat.get(position).getMessage().contains(".jpg"))
					{
						viewholder.showimage2.setVisibility(View.VISIBLE);
						String img = getlistchat.get(position).getMessage();
						  // Spaces become %20 only for loading; the click handler passes the
						  // unescaped message to ShowImage.
						  imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage2);
						  viewholder.showimage2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata", getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}
				else if(getlistchat.get(position).getMessage().contains(".mp3"))
				{ 
					viewholder.audio_video2.setVisibility(View.VISIBLE);
					viewholder.audio_video_text2.setText("Audio");
					viewholder.download_file2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(getlistchat.get(position).getMessage()), "audio/*");
							activity.startActivity(intent);
						}
					});
				}
				else if(getlistchat.get(position).getMessage().contains(".mp4"))
				{
					viewholder.audio_video2.setVisibility(View.VISIBLE);
					viewholder.audio_video_text2.setText("Video");
					viewholder.download_file2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity,ShowVideo.class);
							in.putExtra("videourl", getlistchat.get(position).getMessage());
							activity.startActivity(in);
						}
					});
				}
				else
					{
						viewholder.showimage2.setVisibility(View.VISIBLE);
						String img = getlistchat.get(position).getMessage();
						  imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage2);
						  viewholder.showimage2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata", getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}
			}
			
			else if(getlistchat.get(position).getMessage().contains("CurrentLocation:"))
			{
				viewholder.map_layout2.setVisibility(View.VISIBLE);
				viewholder.map_button2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String str=getlistchat.get(position).getMessage();
						// For "CurrentLocation:12.5,77.6" this leaves "12.5,77.6", split into
						// latitude "12.5" and longitude "77.6". The URI becomes geo:12.5,77.6?q=
						// followed by the encoded "12.5,77.6(Current Location)" and &z=16, a
						// labelled pin at zoom level 16.
						str = str.replace("CurrentLocation:","");
						
						String[] parts = str.split(",");
						
						 String latitude = parts[0];
					     String longitude = parts[1];
					     String label = "Current Location";

					     String uriBegin = "geo:" + latitude  + "," + longitude;
					     String query = latitude + "," + longitude + "(" + label + ")";
					     String encodedQuery = Uri.encode(query);
					     String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
					     Uri uri = Uri.parse(uriString);
					     Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
					     
					     activity.startActivity(intent);
					}
				});
				
				
			}
			else{
				// Surround each mapped value with commas so image URLs end up in their own parts
				Set<String> tempArr = OneToOneChat.responseHashmap.keySet();
				StringBuffer str = new StringBuffer(getlistchat.get(position).getMessage());
				String tempString = "";
				for(String keyTemp : tempArr) 
				{				  
					// Each key is compiled as a regular expression and run over the output of the
					// previous key's pass, so the iteration order of the key set decides which key
					// wins where matches overlap.
					Matcher m = Pattern.compile(keyTemp).matcher(str);
					tempString = m.replaceAll(","+OneToOneChat.responseHashmap.get(keyTemp)+",");;
					str = new StringBuffer(tempString);
				}
	            SpannableStringBuilder builder = new SpannableStringBuilder();
				// Limit -1 keeps trailing empty parts, so a comma at the end of the message
				// survives the rebuild.
				String n[] = str.toString().split(",", -1);
				for(int i=0;i<n.length;i++)
				{
				    // A comma is put back only between two plain parts, because the commas added
				    // around values are separators and must not show. Example with key K mapped to
				    // V: "a K b,c" becomes "a ,V, b,c", split into "a ", "V", " b", "c". The
				    // result is "a ", the V span, " b", a restored comma and "c".
				    if(i > 0 && !OneToOneChat.responseHashmap.containsValue(n[i]) && !OneToOneChat.responseHashmap.containsValue(n[i - 1]))
				    	builder.append(",");
				    // containsValue needs the whole part to equal a value exactly.
				    // CommonClass.getSpannedImages turns that part into the Spanned that is
				    // appended in place of the text.
				    if(OneToOneChat.responseHashmap.containsValue(n[i]))
				    {
				    	Spanned spannedData = CommonClass.getSpannedImages(n[i], activity);
				    	builder.append(spannedData);
				    }
				    else
				    {
				    	builder.append(n[i]);
				    }
				}
				
				viewholder.user2_text.setVisibility(View.VISIBLE);
		    	viewholder.user2_text.setPadding(10, 0, 10, 15);
		    	viewholder.user2_text.setGravity(Gravity.RIGHT);
				viewholder.user2_text.setText(builder);
			}
		}
		
		// The reverse order, chatter_id+"to"+userid, fills the widgets without a suffix and aligns
		// text left; otherwise each branch mirrors the one above.
		if(getlistchat.get(position).getChat_members().equalsIgnoreCase(chatter_id+"to"+userid))
		{
			if(getlistchat.get(position).getMessage().startsWith("http"))
			{
				if(getlistchat.get(position).getMessage().contains(".jpg"))
					{
						viewholder.showimage.setVisibility(View.VISIBLE);
						String img = getlistchat.get(position).getMessage();
						  imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage);
						  viewholder.showimage.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata", getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}
				
				else if(getlistchat.get(position).getMessage().contains(".mp3"))
				{ 
					viewholder.audio_video.setVisibility(View.VISIBLE);
					viewholder.audio_video_text.setText("Audio");
					viewholder.download_file.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(getlistchat.get(position).getMessage()), "audio/*");
							activity.startActivity(intent);
						}
					});
				}
				else if(getlistchat.get(position).getMessage().contains(".mp4"))
				{
					viewholder.audio_video.setVisibility(View.VISIBLE);
					viewholder.audio_video_text.setText("Video");
					viewholder.download_file.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity,ShowVideo.class);
							in.putExtra("videourl", getlistchat.get(position).getMessage());
							activity.startActivity(in);
						}
					});
				}
				else
					{
						viewholder.showimage.setVisibility(View.VISIBLE);
						String img = getlistchat.get(position).getMessage();
						  imageLoader.DisplayImage(img.replaceAll(" ", "%20"), viewholder.showimage);
						  viewholder.showimage.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent in = new Intent(activity,ShowImage.class);
								in.putExtra("imagedata", getlistchat.get(position).getMessage());
								activity.startActivity(in);
							}
						});
					}
			}
			else if(getlistchat.get(position).getMessage().contains("CurrentLocation:"))
			{
				viewholder.map_layout.setVisibility(View.VISIBLE);
				viewholder.map_button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String str=getlistchat.get(position).getMessage();
						str = str.replace("CurrentLocation:","");
						
						String[] parts = str.split(",");
						
						 String latitude = parts[0];
					     String longitude = parts[1];
					     String label = "Current Location";

					     String uriBegin = "geo:" + latitude  + "," + longitude;
					     String query = latitude + "," + longitude + "(" + label + ")";
					     String encodedQuery = Uri.encode(query);
					     String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
					     Uri uri = Uri.parse(uriString);
					     Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
					     
					     activity.startActivity(intent);
					}
				});
			} 
			else{
				// Surround each mapped value with commas so image URLs end up in their own parts
				Set<String> tempArr = OneToOneChat.responseHashmap.keySet();
				
				StringBuffer str = new StringBuffer(getlistchat.get(position).getMessage());
				
				String tempString = "";
				for(String keyTemp : tempArr) {
					 Matcher m = Pattern.compile(keyTemp).matcher(str);
					 tempString = m.replaceAll(","+OneToOneChat.responseHashmap.get(keyTemp)+",");;
					 str = new StringBuffer(tempString);
				}
	            SpannableStringBuilder  builder = new SpannableStringBuilder ();
				String n[] = str.toString().split(",", -1);
				for(int i=0;i<n.length;i++)
				{
				    if(i > 0 && !OneToOneChat.responseHashmap.containsValue(n[i]) && !OneToOneChat.responseHashmap.containsValue(n[i - 1]))
				    	builder.append(",");
				    if(OneToOneChat.responseHashmap.containsValue(n[i]))
				    {
				    	Spanned spannedData = CommonClass.getSpannedImages(n[i], activity);
				    	builder.append(spannedData);
				    }
				    else
				    {
				    	builder.append(n[i]);
				    }
				    
				}
				viewholder.user1_text.setVisibility(View.VISIBLE);
		    	viewholder.user1_text.setPadding(10, 0, 10, 15);
		    	viewholder.user1_text.setGravity(Gravity.LEFT);
		    	viewholder.user1_text.setText(builder);
			}
		}
		
		// Both text views get a listener on every bind, even when hidden, and each listener reads
		// the message again when tapped.
		viewholder.user1_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(getlistchat.get(position).getMessage());
			}
		});
		
		viewholder.user2_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog(getlistchat.get(position).getMessage());
			}
		});
		
		return view;
	}

	/**
	 * Replaces the list reference and asks the attached list view to redraw. No copy is made, so
	 * the caller and the adapter share the list.
	 */
	public void update(ArrayList<OneToOneChatModal> updatelist) {
		this.getlistchat = updatelist;
		notifyDataSetChanged();
	}

	/**
	 * Fields without a suffix hold messages in chatter-to-user order. Fields ending in 2 hold
	 * messages in user-to-chatter order.
	 */
	static class ViewHolder{
		RelativeLayout relative_layout1,relative_layout2;
		TextView user1_text,user2_text;
		ImageView showimage,showimage2;		
		LinearLayout audio_video,audio_video2;
		TextView audio_video_text,audio_video_text2;
		Button download_file,download_file2;
		LinearLayout map_layout,map_layout2;
		Button map_button,map_button2;
	}
	
	public void showDialog(final String value)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		// Setting Dialog Title
		alertDialog.setTitle("Confirm Favorite...");

		// Setting Dialog Message
		alertDialog.setMessage("Are you sure you want save this?");

		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// On YES, sends userid and the message as form parameters. The request runs
				// asynchronously and its response is ignored, so the toast shows the message at
				// once whether or not the save succeeds.
				RequestParams params1 = new RequestParams();
				params1.put("userid", userid);
				params1.put("message", value);
				 AsyncHttpClient client = new AsyncHttpClient();
			     client.post("https://www.favourites-service.example/index.php/webservices/app_favourites",params1,new AsyncHttpResponseHandler(){
			         @Override
			         public void onSuccess(String response) {
			         	}});
				Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
			}
		});

		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			// NO only shows a toast and cancels the dialog; nothing is sent.
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(activity, "You clicked on NO", Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}
}
