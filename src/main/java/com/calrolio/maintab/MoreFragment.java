/*
 * "My" tab: a list of rows, where tapping a row shows the matching screen in a container in place
 * of the list. onCreateView wires every row and the back button to the same onClick, which
 * dispatches on the view id. The title text doubles as the state: "My" means the list is showing.
 * There is no back stack, so going back is only a swap of visibility between the list and the
 * container.
 */
package com.calrolio.maintab;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolio.moretabcontroller.About;
import com.calrolio.moretabcontroller.BlockContact;
import com.calrolio.moretabcontroller.DeleteAccount;
import com.calrolio.moretabcontroller.Help;
import com.calrolio.moretabcontroller.ProfileFragment;
import com.calrolio.moretabcontroller.Status;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

public class MoreFragment extends Fragment implements View.OnClickListener,FragmentLifecycle{
	
	LinearLayout help_linear,about_linear,profile_update_linear,block_linear,delete_account_linear,status_linear;
	Button backButton;
	LinearLayout base_linear_layout;
	FrameLayout frameLayout;
	TextView titleTextview;
	RequestParams close_on_off;
	String userid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.more_layout, container, false);
		SharedPreferences pref = getActivity().getSharedPreferences("LOGINSHARPRE",
				getActivity().MODE_PRIVATE);
		// Stays null if no user id was stored under "userid".
		userid = pref.getString("userid", null);
		close_on_off=new RequestParams();
		frameLayout = (FrameLayout) view.findViewById(R.id.more_base_container);
		base_linear_layout = (LinearLayout) view.findViewById(R.id.base_list);
		help_linear = (LinearLayout) view.findViewById(R.id.more_help_linear);
		backButton = (Button) view.findViewById(R.id.backbutton_more);
		titleTextview = (TextView) view.findViewById(R.id.more_tab_title);
		about_linear=(LinearLayout)view.findViewById(R.id.abt_linear);
		profile_update_linear=(LinearLayout)view.findViewById(R.id.profile_update_linear);
		delete_account_linear=(LinearLayout)view.findViewById(R.id.delete_act_linear);
		block_linear=(LinearLayout)view.findViewById(R.id.block_cnt_linear);
		status_linear=(LinearLayout)view.findViewById(R.id.status_linear);
		backButton.setOnClickListener(this);
		help_linear.setOnClickListener(this);
		about_linear.setOnClickListener(this);
		profile_update_linear.setOnClickListener(this);
		delete_account_linear.setOnClickListener(this);
		block_linear.setOnClickListener(this);
		status_linear.setOnClickListener(this);
		return view;
	}
	/**
	 * Replace swaps out whatever screen the container held, so at most one child screen is
	 * attached at a time. No back stack entry is made.
	 */
	private void replaceFragment(Fragment fragment,String title){
		titleTextview.setText(title);
		backButton.setVisibility(View.VISIBLE);
		base_linear_layout.setVisibility(View.GONE);
		frameLayout.setVisibility(View.VISIBLE);
		FragmentManager mFragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.more_base_container,
				fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onClick(View v) {
		// Each row opens a new screen instance, even if the same screen is already attached.
		if (v.getId() == R.id.more_help_linear) {
			Help help = new Help();
			replaceFragment(help, "Help");
		
		
		} else if(v.getId()==R.id.abt_linear){
			About about=new About();
			replaceFragment(about, "About");

		}else if(v.getId()==R.id.profile_update_linear){
			ProfileFragment profile=new ProfileFragment();	
			replaceFragment(profile, "Update Profile");

		}else if(v.getId()==R.id.delete_act_linear){
			DeleteAccount deleteaccount=new DeleteAccount();
			replaceFragment(deleteaccount, "Delete Account");

		}else if(v.getId()==R.id.block_cnt_linear){
			BlockContact blockcontact= new BlockContact();	
			replaceFragment(blockcontact, "Block Contacts");

		

		}else if(v.getId()==R.id.status_linear){
			Status status=new Status();
			replaceFragment(status, "Status");
		}else if (v.getId() == R.id.backbutton_more) {
			// Already on the main list
			if(titleTextview.getText().equals("My"))
				return;
			// The child screen is not removed here, only hidden; the next row tap replaces it.
			backButton.setVisibility(View.GONE);
			base_linear_layout.setVisibility(View.VISIBLE);
			frameLayout.setVisibility(View.GONE);
			titleTextview.setText("My");
		} 
		}


 @Override
public void onPauseFragment() {
	
}



@Override
public void onResumeFragment() {
	
	// Called when the tab is shown again, so the tab always reopens on the list, whatever screen
	// was open before.
	titleTextview.setText("My");
	backButton.setVisibility(View.GONE);
	base_linear_layout.setVisibility(View.VISIBLE);
	frameLayout.setVisibility(View.GONE);
	SelfyFragment.isHome=false;
} 






}
