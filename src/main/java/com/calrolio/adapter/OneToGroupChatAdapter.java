/*
 * Binds a list of chat messages to list rows, drawing each one on the right-hand side when its
 * chat member equals the user id given to the constructor and on the left otherwise. The kind of
 * row is chosen from the message string alone: text with emoticons, image, audio, video or map.
 * getView inflates row_onetoone_chat once per recycled row and caches its child views in a
 * ViewHolder. It then sets the visibility of the side's bubbles and content views for the chosen
 * kind, and text has emoticon keys from the static OneToGroupChat.responseHashmap turned into
 * image spans through CommonClass.getSpannedImages. Tapping a media or map item starts an
 * activity, and tapping message text opens a confirmation dialog that posts the message to a
 * favourites web service.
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

import com.calrolio.chattercontroller.OneToGroupChat;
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

/**
 * Adapter over an ArrayList of OneToOneChatModal; row count, item and id all come straight from
 * that list, so the position passed to getView indexes it directly.
 */
public class OneToGroupChatAdapter extends BaseAdapter {

	/**
	 * Used as the context for inflation, the image loader, starting intents, dialogs and toasts.
	 */
	Activity activity;
	/**
	 * Backing list, replaced by reference in update; every click listener reads it again at click
	 * time by position.
	 */
	ArrayList<OneToOneChatModal> getlistchat;
	/**
	 * userid decides which side a message is drawn on and is sent with a favourite; chatter_id
	 * holds the constructor's touser_id.
	 */
	String  userid, chatter_id;
	/**
	 * One loader per adapter, created in the constructor and shared by every row that shows an
	 * image message.
	 */
	public ImageLoader imageLoader;

	/**
	 * Caches the child views of one inflated row so findViewById runs only when a row is first
	 * created; views ending in 2 serve messages whose member equals userid (right-aligned text),
	 * the others serve everyone else (left-aligned text).
	 */
	static class ViewHolder {
		RelativeLayout relative_layout1, relative_layout2;
		LinearLayout audio_video, audio_video2, map_layout, map_layout2, linear_user1_text, linear_user2_text;
		TextView audio_video_text, audio_video_text2, user1_time, user2_time;
		Button download_file, download_file2, map_button, map_button2;
		TextView user1_text, user2_text;
		ImageView showimage, showimage2;
	}

	/**
	 * Keeps the caller's list by reference, so later changes to it show up once
	 * notifyDataSetChanged runs.
	 */
	public OneToGroupChatAdapter(Activity first_section, ArrayList<OneToOneChatModal> list_chat, String user_id,String touser_id) {
		this.activity = first_section;
		this.getlistchat = list_chat;
		this.userid = user_id;
		this.chatter_id=touser_id;
		imageLoader = new ImageLoader(activity);
		
	}

	@Override
	public int getCount() {
		// Row count is the list size; an empty list shows no rows.
		return getlistchat.size();
	}

	@Override
	public Object getItem(int position) {
		return getlistchat.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when messages are inserted before
		// it.
		return position;
	}

	/**
	 * Builds or rebinds one row, branching first on sender and then on message kind: a string
	 * starting with http is media, one containing CurrentLocation: is a map, and anything else is
	 * text. Listeners are set again on every call and capture the final position, so a recycled
	 * row acts on its current message.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
	
		ViewHolder viewholder;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null root drops the layout params of the XML root, and the ListView
			// supplies its defaults instead.
			rowView = inflater.inflate(R.layout.row_onetoone_chat, null);
			viewholder = new ViewHolder();
            viewholder.relative_layout1 = (RelativeLayout) rowView.findViewById(R.id.relative_layout1);
            viewholder.relative_layout2 = (RelativeLayout) rowView.findViewById(R.id.relative_layout2);
            viewholder.user1_text = (TextView) rowView.findViewById(R.id.user1_text);
            viewholder.user2_text = (TextView) rowView.findViewById(R.id.user2_text);
            viewholder.showimage = (ImageView) rowView.findViewById(R.id.showimage);
            viewholder.showimage2 = (ImageView) rowView.findViewById(R.id.showimage2);
            viewholder.audio_video = (LinearLayout) rowView.findViewById(R.id.audio_video);
            viewholder.audio_video2 = (LinearLayout) rowView.findViewById(R.id.audio_video2);
            viewholder.audio_video_text = (TextView) rowView.findViewById(R.id.audio_video_text);
            viewholder.audio_video_text2 = (TextView) rowView.findViewById(R.id.audio_video_text2);
            viewholder.download_file = (Button) rowView.findViewById(R.id.download_file);
            viewholder.download_file2 = (Button) rowView.findViewById(R.id.download_file2);
            viewholder.map_layout = (LinearLayout) rowView.findViewById(R.id.map_layout);
            viewholder.map_layout2 = (LinearLayout) rowView.findViewById(R.id.map_layout2);
            viewholder.map_button = (Button) rowView.findViewById(R.id.map_button);
            viewholder.map_button2 = (Button) rowView.findViewById(R.id.map_button2);
            viewholder.linear_user1_text = (LinearLayout) rowView.findViewById(R.id.linear_user1_text);
            viewholder.linear_user2_text = (LinearLayout) rowView.findViewById(R.id.linear_user2_text);
            viewholder.user1_time = (TextView) rowView.findViewById(R.id.user1_time);
            viewholder.user2_time = (TextView) rowView.findViewById(R.id.user2_time);
            
            
			// The tag stores the holder so the else branch below can fetch it for a recycled row.
			rowView.setTag(viewholder);
		} 
		
		
		
		
		else {
			viewholder = (ViewHolder) rowView.getTag();
		}

		// A case-insensitive match of the chat member against userid selects the right-hand views
		// ending in 2; every other sender goes to the left-hand branch further down.
		if (getlistchat.get(position).getChat_members().equalsIgnoreCase(userid)) {
			
			// Any message beginning with http is treated as media; the checks below use contains,
			// so the first matching extension wins, e.g. a URL holding both .jpg and .mp3 shows as
			// an image.
			if (getlistchat.get(position).getMessage().startsWith("http")) {
				
				// Media rows hide both text containers.
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				
				if (getlistchat.get(position).getMessage().contains(".jpg")) {
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.VISIBLE);
					String img = getlistchat.get(position).getMessage();
					// Spaces become %20 before loading so a file name with spaces still forms a
					// valid URL; the click handler passes the unescaped message instead.
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage2);
					// The listener reads the list at click time with the captured position, so it
					// follows whatever list update installed.
					viewholder.showimage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);

						}
					});

				} else if (getlistchat.get(position).getMessage().contains(".mp3")) {
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.VISIBLE);
					viewholder.showimage2.setVisibility(View.GONE);
					// Audio and video share the audio_video container; only the label and the
					// button's action differ.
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

				} else if (getlistchat.get(position).getMessage().contains(".mp4")) {

					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.VISIBLE);
					viewholder.audio_video_text2.setText("Video");
					viewholder.showimage2.setVisibility(View.GONE);
					viewholder.download_file2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Video opens in ShowVideo with the raw message under the key
							// videourl.
							Intent in = new Intent(activity, ShowVideo.class);
							in.putExtra("videourl", getlistchat.get(position).getMessage());
							activity.startActivity(in);
							
						}
					});

				}else {
					// Any other http message falls back to the same image display as .jpg.
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.VISIBLE);
					String img = getlistchat.get(position).getMessage();
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage2);
					viewholder.showimage2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);

						}
					});
				}
			}else if (!getlistchat.get(position).getMessage().contains("CurrentLocation:")) {
				
				// Each key of the static responseHashmap is compiled as a regular expression, and
				// every match is replaced by its mapped value wrapped in commas, so a key with
				// regex metacharacters matches as a pattern, not literally. Example: with key
				// "abc" mapped to "e1", "hi abc there" becomes "hi ,e1, there".
				Set<String> tempArr = OneToGroupChat.responseHashmap.keySet();
				StringBuffer str = new StringBuffer(getlistchat.get(position).getMessage());

				for (String keyTemp : tempArr) {
					Matcher m = Pattern.compile(keyTemp).matcher(str);
					String tempString = m.replaceAll("," +OneToGroupChat.responseHashmap.get(keyTemp)+ ",");
					str = new StringBuffer(tempString);
				}
				SpannableStringBuilder builder = new SpannableStringBuilder();
				
				// Limit -1 keeps trailing empty strings, so "ok," splits to "ok" and "" and the
				// comma is rebuilt below.
				String[] n = str.toString().split(",", -1);
				for (int i = 0; i < n.length; i++) {

					// A comma is put back only between two plain-text pieces, because the commas
					// next to an emoticon value came from the substitution. Example: "hi ,e1,
					// there" splits to "hi ", "e1", " there"; no comma is added at index 1 or 2,
					// giving "hi " plus the image plus " there".
					if (i > 0 && !OneToGroupChat.responseHashmap.containsValue(n[i]) && !OneToGroupChat.responseHashmap.containsValue(n[i - 1]))
						builder.append(",");
					// Any piece equal to a map value becomes an image span, including a word typed
					// by the user that happens to equal a value.
					if (OneToGroupChat.responseHashmap.containsValue(n[i])) {
						Spanned spannedData = CommonClass.getSpannedImages(n[i], activity);
						builder.append(spannedData);
						
					} else {
						builder.append(n[i]);
					}
				}
				
				
				
				// Text rows on this side show the right-hand bubble and its time and hide the
				// side's image, media and map views.
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.VISIBLE);
				viewholder.user1_time.setVisibility(View.GONE);
				viewholder.user2_time.setVisibility(View.VISIBLE);
				viewholder.user2_time.setText(getlistchat.get(position).getTime());
				viewholder.relative_layout1.setVisibility(View.GONE);
				viewholder.relative_layout2.setVisibility(View.VISIBLE);
				viewholder.audio_video2.setVisibility(View.GONE);
				viewholder.showimage2.setVisibility(View.GONE);
				viewholder.map_layout2.setVisibility(View.GONE);
				viewholder.user2_text.setVisibility(View.VISIBLE);
				// Right gravity aligns this sender's text to the right; the left branch uses LEFT
				// gravity.
				viewholder.user2_text.setPadding(5, 0, 5, 0);
				viewholder.user2_text.setGravity(Gravity.RIGHT);
				viewholder.user2_text.setText(builder);
				
			}else {
				
				
				// Location rows hide both text containers and show only the map button container.
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				viewholder.relative_layout1.setVisibility(View.GONE);
				viewholder.relative_layout2.setVisibility(View.VISIBLE);
				viewholder.user2_text.setVisibility(View.GONE);
				viewholder.map_layout2.setVisibility(View.VISIBLE);
				viewholder.audio_video2.setVisibility(View.GONE);
				viewholder.showimage2.setVisibility(View.GONE);
				
				viewholder.map_button2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Expects the form CurrentLocation:lat,lng; after stripping the prefix the
						// first two comma fields are latitude and longitude, and a message with no
						// comma after the prefix makes arr[1] throw
						// ArrayIndexOutOfBoundsException. Example: "CurrentLocation:12.5,77.6"
						// gives "12.5" and "77.6".
						String str = getlistchat.get(position).getMessage();
						str=str.replace("CurrentLocation:", "");
						String arr[] = str.split(",");
						String latitude=arr[0];
						String longitude=arr[1];
						String label = "Current Location";
						String uriBegin = "geo:" +latitude+ ","+longitude;
						String query = latitude +","+longitude+ "("+ label+ ")";
						String encodedQuery = Uri.encode(query);
						// For that example the URI is geo:12.5,77.6?q= plus the encoded
						// "12.5,77.6(Current Location)" plus &z=16, which asks a maps app for a
						// labelled pin at zoom level 16.
						String uriString = uriBegin + "?q=" + encodedQuery+ "&z=16";
						Uri uri = Uri.parse(uriString);
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
						
					}
				});
				
				
			}
		}
	
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		
		

		else {
			
			
			// Mirrors the right-hand branch for other senders with the unsuffixed left-hand views,
			// the same extension order and the same fallback to an image.
			if (getlistchat.get(position).getMessage().startsWith("http")) {
				
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				if (getlistchat.get(position).getMessage().contains(".jpg")) {
					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.GONE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.VISIBLE);
					String img = getlistchat.get(position).getMessage();
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage);
					viewholder.showimage.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);

						}
					});
				} else if (getlistchat.get(position).getMessage().contains(".mp3")) {
					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.VISIBLE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.GONE);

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

				} else if (getlistchat.get(position).getMessage().contains(".mp4")) {

					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.VISIBLE);
					viewholder.audio_video_text.setText("Video");
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.GONE);

					viewholder.download_file.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity, ShowVideo.class);
							in.putExtra("videourl", getlistchat.get(position).getMessage());
							activity.startActivity(in);
							
						}
					});

				}else {
					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.GONE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.VISIBLE);
					String img = getlistchat.get(position).getMessage();
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage);
					viewholder.showimage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);

						}
					});
				}
			}else if (!getlistchat.get(position).getMessage().contains("CurrentLocation:")) {
				// Same emoticon substitution and comma rebuild as the right-hand branch; both
				// copies must change together to render text alike on both sides.
				Set<String> tempArr = OneToGroupChat.responseHashmap.keySet();
				StringBuffer str = new StringBuffer(getlistchat.get(position).getMessage());

				for (String keyTemp : tempArr) {
					Matcher m = Pattern.compile(keyTemp).matcher(str);
					String tempString = m.replaceAll("," +OneToGroupChat.responseHashmap.get(keyTemp)+ ",");
					str = new StringBuffer(tempString);
				}
				SpannableStringBuilder builder = new SpannableStringBuilder();
				
				String[] n = str.toString().split(",", -1);
				for (int i = 0; i < n.length; i++) {

					if (i > 0 && !OneToGroupChat.responseHashmap.containsValue(n[i]) && !OneToGroupChat.responseHashmap.containsValue(n[i - 1]))
						builder.append(",");
					if (OneToGroupChat.responseHashmap.containsValue(n[i])) {
						Spanned spannedData = CommonClass.getSpannedImages(n[i], activity);
						builder.append(spannedData);
					
					} else {
						builder.append(n[i]);
					}
				}
				
				
				
				// Left text rows show the left bubble and its time and hide the right-hand ones.
				viewholder.linear_user2_text.setVisibility(View.GONE);
				viewholder.linear_user1_text.setVisibility(View.VISIBLE);
				viewholder.user2_time.setVisibility(View.GONE);
				viewholder.user1_time.setVisibility(View.VISIBLE);
				viewholder.user1_time.setText(getlistchat.get(position).getTime());
				viewholder.relative_layout2.setVisibility(View.GONE);
				viewholder.relative_layout1.setVisibility(View.VISIBLE);
				viewholder.audio_video.setVisibility(View.GONE);
				viewholder.showimage.setVisibility(View.GONE);
				viewholder.map_layout.setVisibility(View.GONE);
				viewholder.user1_text.setPadding(5, 0, 5, 0);
				viewholder.user1_text.setVisibility(View.VISIBLE);
				viewholder.user1_text.setGravity(Gravity.LEFT);
				viewholder.user1_text.setText(builder);
				
			}else {
				// Left location rows show only the map container; the click handler parses the
				// message exactly as the right-hand one does.
				viewholder.relative_layout2.setVisibility(View.GONE);
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				viewholder.relative_layout1.setVisibility(View.VISIBLE);
				viewholder.map_layout.setVisibility(View.VISIBLE);
				viewholder.audio_video.setVisibility(View.GONE);
				viewholder.user1_text.setVisibility(View.GONE);
				viewholder.showimage.setVisibility(View.GONE);
				viewholder.map_button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String str = getlistchat.get(position).getMessage();
						str=str.replace("CurrentLocation:", "");
						String arr[] = str.split(",");
						String latitude=arr[0];
						String longitude=arr[1];
						String label = "Current Location";
						String uriBegin = "geo:" +latitude+ ","+longitude;
						String query = latitude +","+longitude+ "("+ label+ ")";
						String encodedQuery = Uri.encode(query);
						String uriString = uriBegin + "?q=" + encodedQuery+ "&z=16";
						Uri uri = Uri.parse(uriString);
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
						
					}
				});
			}
		}

		// Both text views get the favourite dialog on every bind, whichever side is shown; a view
		// set to GONE cannot be tapped.
		viewholder.user1_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(getlistchat.get(position).getMessage());
			}
		});
		viewholder.user2_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(getlistchat.get(position).getMessage());
			}
		});
		// Returns the recycled or newly inflated row.
		return rowView;
	}
	/**
	 * Replaces the list reference and redraws; since the caller's list is kept, listeners also see
	 * later edits made to it.
	 */
	public void update(ArrayList<OneToOneChatModal> updatelist){
		getlistchat=updatelist;
		notifyDataSetChanged();
	}
	
	/**
	 * Asks the user to confirm saving value as a favourite; only YES sends a request.
	 */
	public void showDialog(final String value) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		 
        // Setting Dialog Title
        alertDialog.setTitle("Confirm Favorite...");
 
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want save this?");
 
      
        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            	// Posts userid and the message as form parameters to the app_favourites endpoint;
            	// onSuccess is empty, so the response is neither read nor shown.
            	RequestParams params1 = new RequestParams();
        		params1.put("userid",userid);
        		params1.put("message", value);
        		AsyncHttpClient client = new AsyncHttpClient();
        		client.post("https://www.chatservice.example/index.php/webservices/app_favourites", params1, new AsyncHttpResponseHandler() {
        			@Override
        			public void onSuccess(String data1) {
        			}
        		});
            	
            // The toast shows the message as soon as the request is started, before any response
            // arrives.
            Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
            }
        });
        
        // NO only shows a toast and cancels the dialog, sending nothing.
        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
            Toast.makeText(activity, "You clicked on NO", Toast.LENGTH_SHORT).show();
            dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

}
