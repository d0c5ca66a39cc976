/*
 * Lets the user tick contacts in a list, where each row shows a name, a picture and a checkbox.
 * The checked state lives in each ChatterContactModal's selected flag rather than in the views, so
 * recycled rows redraw correctly from the model. getSelectedModal later gathers the ticked models
 * from the same list the adapter was built with.
 */
package com.calrolio.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolio.model.ChatterContactModal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class CreateAddChatAdapter extends BaseAdapter 
{
	Activity activity;
	ArrayList<ChatterContactModal> gettingContact;
	public ImageLoader imageLoader;
	DisplayImageOptions options;
	public CreateAddChatAdapter(Activity activity,ArrayList<ChatterContactModal> gettingContact1) 
	{
		this.activity=activity;
		this.gettingContact=gettingContact1;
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
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		 LayoutInflater inflater=(LayoutInflater)activity
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder viewholder;
		if(vi==null)
		{
			 vi=inflater.inflate(R.layout.row_add_member, null);
			 viewholder=new ViewHolder();
			 viewholder.relative_main=(RelativeLayout)vi.findViewById(R.id.relative_main);
			 viewholder.profile_img=(ImageView)vi.findViewById(R.id.profile_img);
			 viewholder.profile_name=(TextView)vi.findViewById(R.id.profile_name);
			 viewholder.checkbox=(CheckBox)vi.findViewById(R.id.checkbox);
			 
			 vi.setTag(viewholder);
		}
		else
		{
			viewholder=(ViewHolder) vi.getTag();
			 
		}
		
		ChatterContactModal chatterModel=gettingContact.get(position);
		viewholder.  profile_name.setText(gettingContact.get(position).user_name);     
		String userimage_str=gettingContact.get(position).getUserimage(); 
         // A URL with a suffix after .png is cut back to end at .png, so "img/a.png_60x60" becomes
         // "img/a.png". lastIndexOf picks the last ".png" if there are several.
         if(userimage_str.contains(".png_60"))
         {
             userimage_str=userimage_str.substring(0, userimage_str.lastIndexOf(".png") + 4);
         }
         Log.e("image", ""+userimage_str);
          
         imageLoader.displayImage(userimage_str, viewholder.profile_img,options);
         
         // The checkbox carries its current model as a tag, and the listener reads that tag
         // instead of capturing the position. After recycling, a tap therefore updates the model
         // the row now shows.
         viewholder.checkbox.setTag(chatterModel);
         // setChecked does not fire the click listener, so syncing the box from the model here
         // cannot change the model.
         viewholder.checkbox.setChecked(chatterModel.isSelected());
         
         viewholder.checkbox.setOnClickListener(new View.OnClickListener() 
         {
 			
 			@Override
 			public void onClick(View v) 
 			{
 				CheckBox cb=(CheckBox) v;
 				ChatterContactModal chatter=(ChatterContactModal) cb.getTag();
 				chatter.setSelected(cb.isChecked());
 				 
 			}
 		});
		return vi;
	}
	
	/**
	 * Builds a new list of the models whose selected flag is set, in list order; it is empty, not
	 * null, when nothing is ticked.
	 */
	public ArrayList<ChatterContactModal> getSelectedModal()
	{
		ArrayList<ChatterContactModal> chatmodal1 = new ArrayList<ChatterContactModal>();
		for(ChatterContactModal modal:gettingContact)
		{
			if(modal.isSelected())
			{
				chatmodal1.add(modal);
			}
		}
		return chatmodal1;
	}
	
	static class ViewHolder
	{
		RelativeLayout relative_main;
		 ImageView profile_img;
		 TextView profile_name;
		 CheckBox checkbox;
		}
}
