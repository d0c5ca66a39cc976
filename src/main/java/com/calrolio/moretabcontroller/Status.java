/*
 * Lets the user set a status message. The text box is prefilled from the STATUSUPDATE preference
 * and a list of preset statuses is shown through StatusAdapter. A message with arg1 99 on the
 * handler copies its text into the box. Done posts the phone number and the box's text to the
 * app_status web service. On success the text is saved as status_person, and a confirmation dialog
 * appears if the fragment is still attached.
 */
package com.calrolio.moretabcontroller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.calrolio.adapter.StatusAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pro.wowapp.R;

import java.util.ArrayList;

public class Status extends Fragment {

	Button done_button_status;

	ListView status_listView;

	EditText edit_status_update;

	ArrayList<String> statuslist;

	String phone_number;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.status_update, container, false);

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"LOGINSHARPRE", 0);
		// null when no login has been stored, and it is sent as is.
		phone_number = prefs.getString("mobno", null);

		edit_status_update = (EditText) view
				.findViewById(R.id.edit_status_update);
		done_button_status = (Button) view.findViewById(R.id.done_button_status);
		status_listView = (ListView) view.findViewById(R.id.status_listView);

		// The insertion order fixes each preset's position in the list.
		statuslist = new ArrayList<String>();
		statuslist.add("Available");
		statuslist.add("Busy");
		statuslist.add("At School");
		statuslist.add("At the Movies");
		statuslist.add("At Work");
		statuslist.add("Battery about to die");
		statuslist.add("Can,t talk,Calrolio only");
		statuslist.add("Im in meeting");
		statuslist.add("At the gym");
		
		final SharedPreferences  status_shareprepro=getActivity().getSharedPreferences("STATUSUPDATE", Context.MODE_PRIVATE);
		// Only a non-empty saved status is restored; otherwise the box keeps its layout default.
		if(!status_shareprepro.getString("status_person", "").equalsIgnoreCase(""))
		
		{
			
			edit_status_update.setText(status_shareprepro.getString("status_person", ""));
			
		}


		// The adapter receives the handler, whose arg1 99 messages fill the text box.
		StatusAdapter adapter = new StatusAdapter(getActivity(), statuslist,
				handler);
		status_listView.setAdapter(adapter);

		done_button_status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RequestParams params = new RequestParams();
				params.put("phoneno", phone_number);
				// The text is read at click time, and an empty box is posted too.
				params.put("message", edit_status_update.getText().toString());

				AsyncHttpClient client = new AsyncHttpClient();
				client.post(
						"https://www.service-host.example/index.php/webservices/app_status",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String content) {

								// Set shared preferens when status update new
								// status


								SharedPreferences.Editor editor = status_shareprepro
										.edit();

								
								// Saves the box's contents when the reply arrives, which can
								// differ from what was posted if the user edited it meanwhile.
								editor.putString("status_person", edit_status_update.getText().toString());

								editor.commit();

								// getActivity() returns null once the fragment is detached, and
								// showDialog needs it for the AlertDialog.Builder.
								if (getActivity() != null) { // still on the screen
									showDialog();
								}

							};

						});

			}
		});

		return view;

	}

	public void showDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

		// Setting Dialog Title
		alertDialog.setTitle("Update your Status");

		// Setting Dialog Message
		alertDialog.setMessage("Successful Update");

		// Setting Positive "Ok" Button
		alertDialog.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					// Empty on purpose: the button only closes the dialog.
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		// Showing Alert Message
		alertDialog.show();
	}

	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// obj must be a String, since it is cast without a check.
			if (msg.arg1 == 99) {
				String statustextdata = (String) msg.obj;
				edit_status_update.setText(statustextdata);
			}

		};

	};

}
