/*
 * Fragment for deleting the user's account. It shows the stored phone number, and on submit, if
 * the network is up, asks for confirmation. It then posts userid and phone number to the
 * delete_user web service in DeleteAsynckTask. A JSON reply whose response field equals "yes",
 * ignoring case, clears the LOGINSHARPRE and LOGINSHARPREPROFILE preferences and finishes the host
 * activity. The request parameters are built once in onCreateView and read later by the task.
 */
package com.calrolio.moretabcontroller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calrolio.webservicecontroller.ResponseCodeHandler;
import com.calrolio.webservicecontroller.ServerConnect;
import com.pro.wowapp.R;
import com.galdetec.download.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAccount extends Fragment {
	List<NameValuePair> params_getting;
	String response;
	EditText mobileEditText;
	ProgressDialog progressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.deleteaccountpage, container, false);
		
		
		SharedPreferences prefs = getActivity().getSharedPreferences("LOGINSHARPRE", Context.MODE_PRIVATE);
		String userid=prefs.getString("userid", null);
		String userMobileNumber=prefs.getString("mobno", null);
		
		mobileEditText=(EditText)view.findViewById(R.id.delete_mobile_number);
		mobileEditText.setText(userMobileNumber);
		
		// The phone number is taken once, from the prefilled text, while the view is created.
		// Later edits in the field do not change params_getting.
		params_getting = new ArrayList<NameValuePair>();
		params_getting.add(new BasicNameValuePair("userid", userid));
		params_getting.add(new BasicNameValuePair("phoneno", mobileEditText.getText().toString().trim()));
		
		view.findViewById(R.id.delete_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Without a network, no dialog is shown and only a toast appears.
				if(NetworkUtils.isNetworkAvailable(getActivity())){
					
					
				
				AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
				builder.setMessage("Are you sure to delete your account");
				
				builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						try {
							// The task starts only from the dialog's Delete button. cancel simply
							// dismisses the dialog.
							new DeleteAsynckTask().execute();
							
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				});

				builder.setNegativeButton("cancel", null);
				AlertDialog alert = builder.create();
				alert.show();
				
				
				
				}else
				{
					
					Toast.makeText(getActivity(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
					
				}
			}
		});
		
		
		return view;
	}
	class DeleteAsynckTask extends AsyncTask<Void, Void, String> {

		JSONObject jsonObject;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				
				// The call runs on the background thread and uses params_getting as built in
				// onCreateView.
				HttpResponse httpResponse = ServerConnect
						.postConnect(getActivity(),
								"https://api.service.example/index.php/webservices/delete_user",
								params_getting, "");

				response = ResponseCodeHandler.getResponseHTTP(getActivity(),
						httpResponse);
				Log.e("response", "" + response);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// If an exception occurs, response keeps its previous value (null before any reply),
			// and onPostExecute receives that.
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			try {
				// A null or non-JSON result fails here and leaves jsonObject null.
				jsonObject = new JSONObject(result);
				if (jsonObject.has("error")) {
					jsonObject.getString("error");
				} else if (jsonObject.has("response")) {

					// This throws when the reply has response but no success key. The catch below
					// handles it, and jsonObject is already set, so the check that follows still
					// runs.
					jsonObject.getString("success");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Only a response value of "yes", in any case, deletes local data. Any other
				// reply, or none, leaves everything as it was.
				if (jsonObject != null && jsonObject.has("response")
						&& jsonObject.getString("response").equalsIgnoreCase(
								"yes")) {
					
					SharedPreferences loginsharepre = getActivity().getSharedPreferences(
							"LOGINSHARPRE", Activity.MODE_PRIVATE);
					
					SharedPreferences loginshareprepro = getActivity().getSharedPreferences(
							"LOGINSHARPREPROFILE", Activity.MODE_PRIVATE);
					// Both preference files are emptied with commit before the activity closes, so
					// the stored login data is gone when it finishes.
					loginsharepre.edit().clear().commit();
					loginshareprepro.edit().clear().commit();
					getActivity().finish();

	}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			
		}
	}
}
