/*
 * Adapter that turns a list of one-to-one chat messages into list rows, each with two mirrored
 * halves. A message whose chat_members equals userid+"to"+chatter_id is drawn in the second half
 * (suffix-2 views), and one equal to chatter_id+"to"+userid is drawn in the first half. Within
 * each half, the message text picks the kind of row: an "http" prefix means a media link sorted by
 * extension, a "CurrentLocation:" marker means a map button, and anything else is text whose
 * OneToOneChat.responseHashmap keys become image spans from CommonClass.getSpannedImages. Rows are
 * recycled through a ViewHolder kept in the view tag, so each branch hides whatever views an
 * earlier message may have left visible. Tapping a text bubble opens optionDialog, which either
 * copies the message or leads to showDialog to post it to the favourites web service.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the message list by reference; update swaps it and refreshes the list, and click listeners
 * read it again at tap time.
 */
public class OneToOneChatAdapter extends BaseAdapter{
	/**
	 * Used to inflate rows, start activities, build dialogs and reach system services.
	 */
	Activity activity;
	ArrayList<OneToOneChatModal> getlistchat;
	public ImageLoader imageLoader;
	/**
	 * Both ids are joined with "to" in getView to decide which half a message belongs to; userid
	 * is also sent with favourites.
	 */
	String userid,chatter_id;

	public OneToOneChatAdapter(Activity con,
			ArrayList<OneToOneChatModal>chat,String userid_,String chatternname) {
		
		activity=con;
		this.getlistchat=chat;
		this.userid=userid_;
		this.chatter_id=chatternname;
		// One loader per adapter, shared by every row that shows an image.
		imageLoader=new ImageLoader(activity);
	}

	public int getCount() {
		return getlistchat.size();
	}
	public Object getItem(int position) {
		return getlistchat.get(position);
	}
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across an update that reorders the
		// list.
		return position;
	}

	/**
	 * Binds one row: reuse or inflate, then run the outgoing block and the incoming block, then
	 * attach the text tap listeners.
	 */
	public View getView(final int position, View convertview, ViewGroup parent) {
		View view;
		ViewHolder viewholder;
		// Inflation and all findViewById lookups happen only for new rows; recycled rows take the
		// cached holder from the tag.
		if (convertview == null) {
			LayoutInflater inflator = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.row_onetoone_chat, null);
			viewholder = new ViewHolder();

			//general
			viewholder.relative_layout1=(RelativeLayout) view.findViewById(R.id.relative_layout1);
			viewholder.relative_layout2=(RelativeLayout) view.findViewById(R.id.relative_layout2);
			viewholder.user1_text=(TextView) view.findViewById(R.id.user1_text);
			viewholder.user2_text=(TextView) view.findViewById(R.id.user2_text);
			viewholder.showimage=(ImageView) view.findViewById(R.id.showimage);
			viewholder.showimage2=(ImageView) view.findViewById(R.id.showimage2);
			viewholder.audio_video=(LinearLayout) view.findViewById(R.id.audio_video);
			viewholder.audio_video2=(LinearLayout) view.findViewById(R.id.audio_video2);
			viewholder.audio_video_text=(TextView) view.findViewById(R.id.audio_video_text);
			viewholder.audio_video_text2=(TextView) view.findViewById(R.id.audio_video_text2);
			viewholder.download_file=(Button) view.findViewById(R.id.download_file);
			viewholder.download_file2=(Button) view.findViewById(R.id.download_file2);
			viewholder.map_layout=(LinearLayout) view.findViewById(R.id.map_layout);
			viewholder.map_layout2=(LinearLayout) view.findViewById(R.id.map_layout2);
			viewholder.map_button=(Button) view.findViewById(R.id.map_button);
			viewholder.map_button2=(Button) view.findViewById(R.id.map_button2);
			viewholder.linear_user1_text=(LinearLayout) view.findViewById(R.id.linear_user1_text);
			viewholder.linear_user2_text=(LinearLayout) view.findViewById(R.id.linear_user2_text);
			viewholder.user1_time=(TextView) view.findViewById(R.id.user1_time);
			viewholder.user2_time=(TextView) view.findViewById(R.id.user2_time);
			view.setTag(viewholder);
		} else {
			view = convertview;
			viewholder = (ViewHolder) view.getTag();
		}

		/*user 1 */
		
		if(getlistchat.get(position).getChat_members().equalsIgnoreCase(userid+"to"+chatter_id)){
			// The extension checks use contains, not endsWith, and run in order .jpg, .mp3, .mp4,
			// so a URL holding both ".jpg" and ".mp4" anywhere is shown as an image.
			if(getlistchat.get(position).getMessage().startsWith("http")){
				
				// Both text bubbles are hidden because a recycled row may have shown text before.
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				
				if(getlistchat.get(position).getMessage().contains(".jpg")){
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.VISIBLE);
					String img=getlistchat.get(position).getMessage();
					// Only spaces are escaped as %20 before loading; other characters pass through
					// unchanged.
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage2);
					// The listener captures the final position and reads the list when tapped, so
					// after update it opens whatever message is then at that index.
					viewholder.showimage2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent in=new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);
						}
					});
				}
				else if(getlistchat.get(position).getMessage().contains(".mp3")){
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.VISIBLE);
					viewholder.audio_video_text2.setText("Audio");
					// Outgoing audio streams inside the app, while incoming audio is handed to an
					// external player.
					viewholder.download_file2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							String link=getlistchat.get(position).getMessage();
							System.out.println(getlistchat.get(position).getMessage());
							// A new MediaPlayer per tap: prepareAsync prepares the stream off the
							// UI thread, playback starts in onPrepared, and the player is released
							// when playback completes.
							MediaPlayer mp=new MediaPlayer();

							try {
								mp.setDataSource(link);
								mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									public void onPrepared(MediaPlayer player) {
										player.start();
									}
								});
								mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									public void onCompletion(MediaPlayer player) {
										player.release();
									}
								});
								mp.prepareAsync();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
				}
				else if(getlistchat.get(position).getMessage().contains(".mp4")){
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.VISIBLE);
					viewholder.audio_video_text2.setText("Video");
					// Video links go to ShowVideo under the "videourl" extra.
					viewholder.download_file2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent in=new Intent(activity, ShowVideo.class);
							in.putExtra("videourl", getlistchat.get(position).getMessage());
							activity.startActivity(in);	
						}
					});
				}else{
					viewholder.relative_layout1.setVisibility(View.GONE);
					viewholder.relative_layout2.setVisibility(View.VISIBLE);
					viewholder.user2_text.setVisibility(View.GONE);
					viewholder.audio_video2.setVisibility(View.GONE);
					viewholder.map_layout2.setVisibility(View.GONE);
					viewholder.showimage2.setVisibility(View.VISIBLE);
					String img=getlistchat.get(position).getMessage();
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage2);
					viewholder.showimage2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent in=new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);
						}
					});

				}
			}else if(getlistchat.get(position).getMessage().contains("CurrentLocation:")){
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				viewholder.relative_layout1.setVisibility(View.GONE);
				viewholder.relative_layout2.setVisibility(View.VISIBLE);
				viewholder.user2_text.setVisibility(View.GONE);
				viewholder.audio_video2.setVisibility(View.GONE);
				viewholder.showimage2.setVisibility(View.GONE);
				viewholder.map_layout2.setVisibility(View.VISIBLE);
				viewholder.map_button2.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Example: "CurrentLocation:12.5,77.6" gives lat "12.5" and lon "77.6",
						// and the URI becomes
						// geo:12.5,77.6?q=12.5%2C77.6(Current%20Location)&z=16, since Uri.encode
						// escapes the comma and space but keeps parentheses. The text after the
						// prefix must contain a comma so arr[1] exists.
						String tv=getlistchat.get(position).getMessage();
						tv=tv.replace("CurrentLocation:", "");
						String arr[]=tv.split(",");
						String lat=arr[0];
						String lon=arr[1];
						String label = "Current Location";
						String uriBegin = "geo:" + lat + "," + lon;
						String query = lat + "," + lon + "(" + label + ")";
						String encodedQuery = Uri.encode(query);
						String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
						Uri uri = Uri.parse(uriString);
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
				});
			}
			
			else{
				// Each map key is compiled as a regex, and every match becomes its mapped value
				// wrapped in commas. The text is then split on commas, keeping empty pieces (limit
				// -1). A piece equal to a map value is replaced by an image span. A comma is
				// restored only between two pieces that are not values, which brings back the
				// message's own commas. Example with key "k1" mapped to "v1": "hi k1, ok" becomes
				// "hi ,v1,, ok", which splits to ["hi ","v1",""," ok"] and is rebuilt as "hi " +
				// image + "" + "," + " ok". Plain text that equals a value exactly also becomes an
				// image.
				try{
					// Surround each matched key's mapped value with commas so it becomes its own segment
					Set<String> tempArr=OneToOneChat.responseHashmap.keySet();
					StringBuffer str=new StringBuffer(getlistchat.get(position).getMessage());
					for(String keyTemp:tempArr)
					{
						Pattern p=Pattern.compile(keyTemp);
						Matcher m=p.matcher(str);
						String tempString=m.replaceAll(","+OneToOneChat.responseHashmap.get(keyTemp)+",");
						str=new StringBuffer(tempString);
					}
					SpannableStringBuilder builder = new SpannableStringBuilder();
					String[] n=str.toString().split(",", -1);
					for (int i = 0; i < n.length; i++) {
						if (i > 0 && !OneToOneChat.responseHashmap.containsValue(n[i]) && !OneToOneChat.responseHashmap.containsValue(n[i - 1]))
							builder.append(",");
						if (OneToOneChat.responseHashmap.containsValue(n[i]))
						{
							Spanned spannedData = CommonClass.getSpannedImages(n[i],activity);
							builder.append(spannedData);
						}
						else
							builder.append(n[i]);
					}
					// Outgoing text is right aligned in the second half, with its own timestamp
					// shown and the other half's timestamp hidden.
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
					// Padding is in pixels, not density-independent units.
					viewholder.user2_text.setPadding(5, 0, 5, 0);
					viewholder.user2_text.setGravity(Gravity.RIGHT);
					viewholder.user2_text.setText(builder);
				}catch(NullPointerException e){
				}
			}
		}


		//user 2 
	
		if(getlistchat.get(position).getChat_members().equalsIgnoreCase(chatter_id+"to"+userid)){
			if(getlistchat.get(position).getMessage().startsWith("http")){
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				if(getlistchat.get(position).getMessage().contains(".jpg")){

					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.GONE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.VISIBLE);
					String img=getlistchat.get(position).getMessage();
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage);
					viewholder.showimage.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent in=new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);
						}
					});
				}else if(getlistchat.get(position).getMessage().contains(".mp3")){
					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.VISIBLE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.GONE);
					viewholder.audio_video_text.setText("Audio");
					viewholder.download_file.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setAction(android.content.Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.parse(getlistchat.get(position).getMessage()), "audio/*");
							System.out.println("download file");
							activity.startActivity(intent);
						}
					});
				}else if(getlistchat.get(position).getMessage().contains(".mp4")){
					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.VISIBLE);
					viewholder.audio_video_text.setText("Video");
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.GONE);
					viewholder.download_file.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent in=new Intent(activity, ShowVideo.class);
							in.putExtra("videourl", getlistchat.get(position).getMessage());
							activity.startActivity(in);	
						}
					});
				}else{
					viewholder.relative_layout2.setVisibility(View.GONE);
					viewholder.relative_layout1.setVisibility(View.VISIBLE);
					viewholder.audio_video.setVisibility(View.GONE);
					viewholder.user1_text.setVisibility(View.GONE);
					viewholder.map_layout.setVisibility(View.GONE);
					viewholder.showimage.setVisibility(View.VISIBLE);
					String img=getlistchat.get(position).getMessage();
					imageLoader.DisplayImage(img.replaceAll(" ", "%20"),viewholder.showimage);
					viewholder.showimage.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent in=new Intent(activity, ShowImage.class);
							in.putExtra("imagedata", getlistchat.get(position).getMessage());
							activity.startActivity(in);
						}
					});
				}
			}else if(getlistchat.get(position).getMessage().contains("CurrentLocation:")){
				viewholder.relative_layout2.setVisibility(View.GONE);
				viewholder.linear_user1_text.setVisibility(View.GONE);
				viewholder.linear_user2_text.setVisibility(View.GONE);
				viewholder.relative_layout1.setVisibility(View.VISIBLE);
				viewholder.audio_video.setVisibility(View.GONE);
				viewholder.user1_text.setVisibility(View.GONE);
				viewholder.showimage.setVisibility(View.GONE);
				viewholder.map_layout.setVisibility(View.VISIBLE);
				// Same geo URI construction as the outgoing map button, from this row's own
				// message.
				viewholder.map_button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String tv=getlistchat.get(position).getMessage();
						tv=tv.replace("CurrentLocation:", "");
						String arr[]=tv.split(",");
						String lat=arr[0];
						String lon=arr[1];
						String label = "Current Location";
						String uriBegin = "geo:" + lat + "," + lon;
						String query = lat + "," + lon + "(" + label + ")";
						String encodedQuery = Uri.encode(query);
						String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
						Uri uri = Uri.parse(uriString);
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					}
				});
			}
			else{
				// Same key-to-image expansion and comma rejoining as the outgoing text branch.
				try{
					// Surround each matched key's mapped value with commas so it becomes its own segment
					Set<String> tempArr=OneToOneChat.responseHashmap.keySet();
					StringBuffer str=new StringBuffer(getlistchat.get(position).getMessage());
					for(String keyTemp:tempArr)
					{
						Pattern p=Pattern.compile(keyTemp);
						Matcher m=p.matcher(str);
						String tempString=m.replaceAll(","+OneToOneChat.responseHashmap.get(keyTemp)+",");
						str=new StringBuffer(tempString);
					}
					SpannableStringBuilder builder = new SpannableStringBuilder();
					String[] n=str.toString().split(",", -1);
					for (int i = 0; i < n.length; i++) {
						if (i > 0 && !OneToOneChat.responseHashmap.containsValue(n[i]) && !OneToOneChat.responseHashmap.containsValue(n[i - 1]))
							builder.append(",");
						if (OneToOneChat.responseHashmap.containsValue(n[i]))
						{
							Spanned spannedData = CommonClass.getSpannedImages(n[i],activity);
							builder.append(spannedData);
						}
						else
							builder.append(n[i]);
					}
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
					viewholder.user1_text.setVisibility(View.VISIBLE);
					viewholder.user1_text.setPadding(5, 0, 5, 0);
					viewholder.user1_text.setGravity(Gravity.LEFT);
					viewholder.user1_text.setText(builder);
				}catch(NullPointerException e){
				}
			}
		}
		// Both listeners are set on every bind, whichever half is visible, and pass the raw
		// message text with keys still unexpanded.
		viewholder.user1_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				optionDialog(getlistchat.get(position).getMessage());
			}
		});
		viewholder.user2_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				optionDialog(getlistchat.get(position).getMessage());	
			}
		});
		
		
		return view;
	}
	/**
	 * Replaces the list reference rather than copying items; notifyDataSetChanged makes the list
	 * re-query getCount and getView against the new list.
	 */
	public void update(ArrayList<OneToOneChatModal>updatelist)
	{
		this.getlistchat=updatelist;
		notifyDataSetChanged();
	}
	/**
	 * Caches row views; fields without the 2 suffix belong to the incoming half, and those with it
	 * belong to the outgoing half.
	 */
	static class ViewHolder {
		RelativeLayout relative_layout1,relative_layout2;
		TextView user1_text,audio_video_text,user2_text,audio_video_text2,user1_time,user2_time;
		ImageView showimage,showimage2;
		LinearLayout audio_video,audio_video2,linear_user1_text,linear_user2_text;
		Button download_file,download_file2,map_button,map_button2;
		LinearLayout map_layout,map_layout2;
	}
	
	/**
	 * The dialog needs textView1 and textView2 in custom_dialog: the first leads to the save
	 * confirmation, the second copies the value. Each dismisses this dialog before acting.
	 */
	private void optionDialog(final String value) {
		final Dialog d = new Dialog(activity);
		d.setContentView(R.layout.custom_dialog);
		d.setTitle("Select option");

		TextView tv1 = (TextView) d.findViewById(R.id.textView1);

		TextView tv2 = (TextView) d.findViewById(R.id.textView2);

		tv1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
				showDialog(value);
			}
		});
		tv2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				d.dismiss();
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE); 
				// The clip is plain text with the description "label"; the value is the raw
				// message.
				ClipData clip = ClipData.newPlainText("label", value);
				clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, " text copied" , Toast.LENGTH_SHORT).show();
			}
		});
		d.show();
	}
	
	
	/**
	 * Confirming posts userid and the message as form parameters; declining shows a toast and
	 * cancels the dialog.
	 */
	public void showDialog(final String value){

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		// Setting Dialog Title
		alertDialog.setTitle("Confirm Favorite...");

		// Setting Dialog Message
		alertDialog.setMessage("Are you sure you want save this?");

		// Setting Positive "Yes" Button
		alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				RequestParams params1=new RequestParams();
				params1.put("userid", userid);
				params1.put("message", value);
				// A new async client is made per confirmation, and the empty onSuccess means the
				// reply is ignored.
				AsyncHttpClient client=new AsyncHttpClient();
				client.post("https://www.chatapp.example/index.php/webservices/app_favourites", params1, new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String response) {
					}
				});
				// The toast shows the saved text right after the request is queued, before any
				// reply arrives.
				Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
			}
		});


		// Setting Negative "NO" Button
		alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(activity, "You clicked on NO", Toast.LENGTH_SHORT).show();
				dialog.cancel();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

}
