/*
 * Lists the businesses of one discovery category in a searchable grid and lets the user drill into
 * one of them. The category title picked by the argument index is lowercased and posted as
 * category_name by a background task. That task parses the JSON reply into business models, each
 * holding its ads. Then, on the main thread, it fills the grid and stores the list in the
 * DiscoveryConstantList singleton for the later screens. The search box rebuilds a filtered copy
 * of the list on every edit, and a grid tap maps the tapped cell back to its index in the full
 * list before swapping in DiscoveryProductDetialFragment.
 */
package com.calrolio.discoverycontroller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.calrolio.adapter.DiscoverySubDetialAdapter;
import com.calrolio.maintab.DiscoveryFragment;
import com.calrolio.model.DiscoveryDetialModels;
import com.calrolio.model.DiscoverySubDetialModels;
import com.calrolio.utils.Constants;
import com.calrolio.utils.DiscoveryConstantList;
import com.calrolio.utils.ShowDialog;
import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;
import com.pro.wowapp.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DiscoveryDetialFragment extends Fragment {
	String category = "";
	GridView gridview;
	/**
	 * Full list from the last successful load. It stays null until then, and both the search
	 * filter and the click handler read it.
	 */
	ArrayList<DiscoveryDetialModels> discoveryList;
	/**
	 * Filtered copy of discoveryList, rebuilt on each search edit. When it is non-empty it is what
	 * the grid shows, so grid positions index this list.
	 */
	ArrayList<DiscoveryDetialModels> tempdiscoveryList;
	RelativeLayout layout;
	EditText search;
	/**
	 * Created by the load task. It is dismissed when the task finishes and again when the view is
	 * destroyed.
	 */
	private ProgressDialog progressDialog;
	String response;
	/**
	 * Form parameters for the load request, holding only the category_name pair added in
	 * onCreateView.
	 */
	List<NameValuePair> params_getting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discovery_detials, container,
				false);

		Bundle bundle = getArguments();
		final int pos = bundle.getInt("category");
		// The title text itself, lowercased, is the request key, so pos must be a valid index into
		// the discovery_title array.
		category = getActivity().getResources()
				.getStringArray(R.array.discovery_title)[pos].toLowerCase();

		DiscoveryFragment.fragmentPos = 1;
		params_getting = new ArrayList<NameValuePair>();

		layout = (RelativeLayout) view.findViewById(R.id.detail_main_layout);

		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the background dismisses the keyboard opened by the search box.
				hideKeyborad();
			}
		});

		params_getting.add(new BasicNameValuePair("category_name", category));

		gridview = (GridView) view.findViewById(R.id.gridview_detials);

		search = (EditText) view.findViewById(R.id.searchEditext);

		tempdiscoveryList = new ArrayList<DiscoveryDetialModels>();

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Matching is a case-insensitive substring test on logo_name. An empty query
				// matches every item, so clearing the box puts the whole list back in the grid.
				String ms = search.getText().toString().toLowerCase();

				// Before loading finishes, or after a failed load, discoveryList is null and the
				// grid is left unchanged, as with an empty result.
				if (discoveryList != null && discoveryList.size() > 0) {
					tempdiscoveryList.clear();

					for (int i = 0; i < discoveryList.size(); i++) {
						String mscase = discoveryList.get(i).getLogo_name()
								.toLowerCase();
						if (mscase.contains(ms)) {
							tempdiscoveryList.add(discoveryList.get(i));
						}
					}
					gridview.setAdapter(new DiscoverySubDetialAdapter(
							getActivity(), tempdiscoveryList));
				}

			}
		});

		try {
			new DetialsAsynckTask().execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				hideKeyborad();
				DiscoveryProductDetialFragment detialFragment = new DiscoveryProductDetialFragment();
				Bundle bundle = new Bundle();
				// The product screen looks items up in the full list
				int index = position;

				// With discoveryList [A, B, C] and the query "b", the filtered list is [B].
				// Tapping position 0 stores B's name as the title and passes index 1, B's place in
				// the full list. The else branch covers a tap before any search edit, when the
				// grid shows discoveryList directly.
				if (tempdiscoveryList.size() > 0) {
					DiscoveryConstantList.getInstance().setCategoryTitle(
							tempdiscoveryList.get(position).getLogo_name());
					index = discoveryList.indexOf(tempdiscoveryList
							.get(position));
				} else {
					DiscoveryConstantList.getInstance()
							.setCategoryTitle(
									discoveryList.get(position).getLogo_name());
				}

				bundle.putInt("category", index);
				detialFragment.setArguments(bundle);

				DiscoveryFragment.swapFragment(detialFragment);
				// Clearing the box runs afterTextChanged, which refills tempdiscoveryList with
				// every item.
				search.setText("");

			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// If the load is still running, dismissing the dialog here keeps it from staying on screen
		// after the view is gone.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void hideKeyborad() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The search box's window token identifies the window whose soft keyboard is hidden.
		imm.hideSoftInputFromWindow(search.getWindowToken(), 0);

	}

	class DetialsAsynckTask extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// Posts category_name to the endpoint named by the get_discovery_images string.
				// The reply body is read through ResponseCodeHandler and kept in the response
				// field.
				HttpResponse httpResponse = ServerConnect.postConnect(
						getActivity(),
						getString(R.string.get_discovery_images),
						params_getting, "");

				response = ResponseCodeHandler.getResponseHTTP(getActivity(),
						httpResponse);

				JSONObject obj = new JSONObject(response);

				// Any missing key throws into the catch block. The items are gathered apart and
				// published only when all are parsed, so a failure leaves discoveryList null.
				JSONArray array = obj.getJSONArray("details");

				ArrayList<DiscoveryDetialModels> loaded = new ArrayList<DiscoveryDetialModels>();

				// Each element of details becomes one business model, and its ads array becomes
				// that model's list of ad models, in reply order. An empty details array yields an
				// empty list, not null.
				for (int i = 0; i < array.length(); i++) {

					DiscoveryDetialModels detialModels = new DiscoveryDetialModels();

					JSONObject object = array.getJSONObject(i);

					detialModels.setCustomer(object.getString("customer"));
					detialModels.setLogo_image(object.getString("logo_image"));
					detialModels.setLogo_name(object.getString("logo_name"));

					List<DiscoverySubDetialModels> list = new ArrayList<DiscoverySubDetialModels>();

					JSONArray jsonArray = object.getJSONArray("ads");

					for (int j = 0; j < jsonArray.length(); j++) {

						DiscoverySubDetialModels subDetialModels = new DiscoverySubDetialModels();

						JSONObject jsObject = jsonArray.getJSONObject(j);
						subDetialModels.setAds_id(jsObject.getString("ads_id"));
						subDetialModels.setAds_buy_link(jsObject
								.getString("ads_buy_link"));
						subDetialModels.setAds_description(jsObject
								.getString("ads_description"));
						subDetialModels.setAds_main_image(jsObject
								.getString("ads_main_image"));
						subDetialModels.setAds_sub_image1(jsObject
								.getString("ads_sub_image1"));
						subDetialModels.setAds_sub_image2(jsObject
								.getString("ads_sub_image2"));
						subDetialModels.setAds_sub_image3(jsObject
								.getString("ads_sub_image3"));
						subDetialModels.setAds_sub_image4(jsObject
								.getString("ads_sub_image4"));
						subDetialModels.setAds_sub_image5(jsObject
								.getString("ads_sub_image5"));
						subDetialModels.setAds_sub_image6(jsObject
								.getString("ads_sub_image6"));
						subDetialModels.setAds_perclick_cost(jsObject
								.getString("ads_perclick_cost"));

						list.add(subDetialModels);

					}

					detialModels.setSubDetials(list);

					loaded.add(detialModels);

				}
				discoveryList = loaded;

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always null. onPostExecute judges success only by whether
			// discoveryList was set.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// If the fragment was detached while loading, there is no activity for the dialog or
			// the adapter, so the method stops here.
			if (getActivity() == null) {
				return;
			}
			if (discoveryList == null) {
				// The error dialog is shown, but execution continues on to the adapter and
				// shared-list updates.
				new ShowDialog(getActivity(), Constants.server_error1);
			}

			// On the main thread after the load; a null discoveryList from a failed request
			// reaches both the adapter (shown empty) and the shared list.
			gridview.setAdapter(new DiscoverySubDetialAdapter(getActivity(),
					discoveryList));

			// The next screens index into this shared list with positions taken from
			// discoveryList.
			DiscoveryConstantList.getInstance().setdiscoveryDetials(
					discoveryList);
		}
	}
}
