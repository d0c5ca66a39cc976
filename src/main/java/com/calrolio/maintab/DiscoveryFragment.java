/*
 * Discovery tab: a grid of categories where a tap hides the grid and adds a detail screen to the
 * container, while the back button walks back through the screens. The static fragmentPos says how
 * deep the user is. Each back press picks its action from that depth, pops the named back stack
 * entries, and lowers or resets the depth. The static titleTextView and fragmentManager let the
 * static swapFragment work without an instance, so onCreateView must run before it is called.
 */
package com.calrolio.maintab;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrolio.adapter.DiscoveryAdapter;
import com.calrolio.discoverycontroller.DiscoveryDetialFragment;
import com.calrolio.utils.DiscoveryConstantList;
import com.pro.wowapp.R;

public class DiscoveryFragment extends Fragment implements FragmentLifecycle {

	LinearLayout backButton, base_linear_layout;
	static TextView titleTextView;
	// Depth of the current discovery screen, used by the back button
	public static int fragmentPos = 0;
	/**
	 * Depth to return to when backing out of depth 4; it is never assigned in this class.
	 */
	public static int paymentParentPos;
	FrameLayout frameLayout;
	/**
	 * Null until onCreateView runs, then holds the manager of the most recently created view.
	 */
	static FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discoveryhome, container, false);
		GridView gridview = (GridView)view.findViewById(R.id.gridview);
		backButton = (LinearLayout) view.findViewById(R.id.backbutton_discovery);
		
		frameLayout = (FrameLayout) view.findViewById(R.id.discovery_base_container);
		fragmentManager= getFragmentManager();
		base_linear_layout = (LinearLayout) view.findViewById(R.id.discovery_grid);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any exception during the back press is printed and swallowed.
				try{
					Log.e("fragment position", ""+fragmentPos);
				if(fragmentPos==1){
					
					// At depth 1 (or any depth not matched below) the back press returns to the
					// grid and hides the keyboard; at depth 1 it also removes the category screen,
					// which was added without a back stack entry.
					onResumeFragment();
					
					InputMethodManager imm = (InputMethodManager)   getActivity().getSystemService(
				    	      Context.INPUT_METHOD_SERVICE);
				    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				    	fragmentPos=0;
				    	fragmentManager.beginTransaction().remove(fragmentManager.findFragmentById(R.id.discovery_base_container)).commit();
				}
				else	if(fragmentPos==2){
					
					// Popping "DiscoveryDetialFragment" inclusively removes the product detail
					// screen, which was pushed under that name, and everything above it. This
					// leaves the category detail screen showing.
					popFrag("DiscoveryDetialFragment");
				
					fragmentPos=1;
					titleTextView.setText(DiscoveryConstantList.getInstance().getProductTitle());
				}
				else	if(fragmentPos==3){
					
					popFrag("DiscoveryProductDetialFragment");
						
						fragmentPos=2;
					}
				else	if(fragmentPos==4){
					
					popFrag("DiscoveryCategoryFragment");
					// Unlike the other depths, this depth is restored from paymentParentPos
					// instead of being one less.
					fragmentPos=paymentParentPos;
				}
				else{
					onResumeFragment();
					InputMethodManager imm = (InputMethodManager)   getActivity().getSystemService(
				    	      Context.INPUT_METHOD_SERVICE);
				    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				    	fragmentPos=0;
				}
				}catch(Exception e){e.printStackTrace();}
				
			}
		});
		
		titleTextView= (TextView) view.findViewById(R.id.discovery_tab_title);
		gridview.setAdapter(new DiscoveryAdapter(getActivity()));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
               
                // The grid position is both the "category" argument and the index into
                // discovery_title, so that array needs an entry for every grid cell.
                DiscoveryDetialFragment fragment =new DiscoveryDetialFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("category", position);
                fragment.setArguments(bundle);
                
                	replaceFragment(fragment, getActivity().getResources().getStringArray(R.array.discovery_title)[position]);
                	// Saved so the back press from depth 2 can restore this title.
                	DiscoveryConstantList.getInstance().setProductTitle(getActivity().getResources().getStringArray(R.array.discovery_title)[position]);
                
            }
        });
		
		return view;
	}
	
	/**
	 * Any title set here can be overwritten by swapFragment for the class names it matches.
	 */
	private void replaceFragment(Fragment fragment,String title){
		titleTextView.setText(title);
		backButton.setVisibility(View.VISIBLE);
		base_linear_layout.setVisibility(View.GONE);
		frameLayout.setVisibility(View.VISIBLE);
		swapFragment(fragment);
	}
	// Adds the fragment; the back stack entry is named after the screen to return to
	public static void swapFragment(Fragment fragment){
	FragmentTransaction	fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.discovery_base_container, fragment);
		// Matching is by substring of the class name. Any other fragment, such as the
		// DiscoveryDetialFragment from the grid, gets no back stack entry and no new title, so
		// depth 1 removes it directly rather than popping it.
		if(fragment.getClass().getName().contains("DiscoveryCategoryFragment")){
		fragmentTransaction.addToBackStack("DiscoveryProductDetialFragment");
		titleTextView.setText(DiscoveryConstantList.getInstance().getCategoryTitle());
		}
		else if(fragment.getClass().getName().contains("DiscoveryProductDetialFragment")){
			fragmentTransaction.addToBackStack("DiscoveryDetialFragment");
			titleTextView.setText(DiscoveryConstantList.getInstance().getCategoryTitle());
		}
		else if(fragment.getClass().getName().contains("DiscoveryPayment")){
			fragmentTransaction.addToBackStack("DiscoveryCategoryFragment");
			titleTextView.setText(DiscoveryConstantList.getInstance().getCategoryTitle());
		}
		
		fragmentTransaction.commit();

	}
	
	private void popFrag(String fragName) {
		// POP_BACK_STACK_INCLUSIVE pops the named entry together with every entry above it.
		getActivity().getSupportFragmentManager().popBackStack(fragName, FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	@Override
	public void onPauseFragment() {
		Log.e("coming", "Discoveryonpause3");
	}

	@Override
	public void onResumeFragment() {
		// Only changes visibility: fragments in the container stay attached but hidden.
		backButton.setVisibility(View.GONE);
		base_linear_layout.setVisibility(View.VISIBLE);
		frameLayout.setVisibility(View.GONE);
		titleTextView.setText("Discovery");
		SelfyFragment.isHome = false;
	}

}
