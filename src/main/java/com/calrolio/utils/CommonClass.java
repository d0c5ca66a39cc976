package com.calrolio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;

import com.calrolio.model.GroupMemberModal;
import com.galdetec.imageloader.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: a stored chatter row's members, the phone's contacts, picture
 * sampling and Base64 encoding, and sticker pictures inside text.
 */
public class CommonClass {

	/** Longest side, in pixels, that decodeAndSampleFile keeps at least. */
	private static final int REQUIRED_SIZE = 200;

	/**
	 * The group members in the JSON a chatter row stores (its "group_members" array); empty for a
	 * single contact.
	 */
	public ArrayList<GroupMemberModal> jsonParser(String jsondata) {
		ArrayList<GroupMemberModal> gm_arrlist = new ArrayList<GroupMemberModal>();
		// Malformed JSON gives the members read before the error, or an empty list. A missing key
		// leaves that field null.
		try {
			JSONObject jobject = new JSONObject(jsondata);
			if (jobject.has("group_members")) {
				JSONArray grouparr = jobject.getJSONArray("group_members");
				for (int k = 0; k < grouparr.length(); k++) {
					GroupMemberModal modalgroup = new GroupMemberModal();
					JSONObject groupobject = grouparr.getJSONObject(k);
					if (groupobject.has("gm_user_id")) {
						modalgroup.setGm_user_id(groupobject
								.getString("gm_user_id"));
					}
					if (groupobject.has("gm_user_name")) {
						modalgroup.setGm_user_name(groupobject
								.getString("gm_user_name"));
					}
					if (groupobject.has("user_image")) {
						modalgroup.setUser_image(groupobject
								.getString("user_image"));
					}
					gm_arrlist.add(modalgroup);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gm_arrlist;
	}

	/**
	 * Every phone number of the phone's contacts, without spaces, dashes and brackets, cut to its
	 * last 10 digits.
	 */
	public static ArrayList<String> getContactNumbers(Context context) {
		return readContacts(context, false);
	}

	/**
	 * The contact name of every phone number, in the order getContactNumbers lists the numbers.
	 */
	public static ArrayList<String> getContactName(Context context) {
		return readContacts(context, true);
	}

	/**
	 * Both public lists come from this same walk, so names and numbers line up by position. A
	 * contact with three numbers gives its name three times.
	 */
	private static ArrayList<String> readContacts(Context context, boolean names) {
		ArrayList<String> list = new ArrayList<String>();
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		while (cur.moveToNext()) {
			// Contacts without a number are skipped before the per-contact phone query.
			if (Integer.parseInt(cur.getString(cur
					.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
				String id = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts._ID));
				String name = cur.getString(cur
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				Cursor pCur = cr.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { id }, null);
				while (pCur.moveToNext()) {
					String phoneNo = pCur
							.getString(
									pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
							.replaceAll("[\\s\\-()]", "");
					// A leading + stays. Example: "+1 (555) 010-0000" becomes "+15550100000", 12
					// characters, which is cut to "5550100000". Numbers of 10 or fewer characters
					// are kept whole.
					if (phoneNo.length() > 10) {
						phoneNo = phoneNo.substring(phoneNo.length() - 10);
					}
					list.add(names ? name : phoneNo);
				}
				pCur.close();
			}
		}
		cur.close();
		return list;
	}

	/**
	 * The picture in the file, decoded at the largest power-of-two reduction that keeps both sides
	 * at least REQUIRED_SIZE pixels.
	 */
	public static Bitmap decodeAndSampleFile(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This pass only reads the size; no pixels are loaded.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int scale = 1;
		// Example: 1600 by 1200 goes to scale 2 (800 by 600), then scale 4 (400 by 300). Scale 8
		// would give 200 by 150, under 200, so 4 is kept. A picture under 400 on either side stays
		// at scale 1.
		while (bounds.outWidth / scale / 2 >= REQUIRED_SIZE
				&& bounds.outHeight / scale / 2 >= REQUIRED_SIZE) {
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * The picture as JPEG, in Base64 (Base64.DEFAULT), as the profile screens decode it.
	 */
	public static String getEncodedImg(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Base64.DEFAULT adds line breaks to the returned string.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * The sticker picture at imageUrl as text, 20 by 20 pixels, for building a chat message. A
	 * picture that cannot be loaded shows as the platform's unknown-image mark.
	 */
	public static Spanned getSpannedImages(String imageUrl, Activity activity) {
		// fromHtml calls the getter before it returns, so this call waits for getBitmap.
		final ImageLoader loader = new ImageLoader(activity);
		return Html.fromHtml("<img src=\"" + imageUrl + "\">",
				new Html.ImageGetter() {
					public Drawable getDrawable(String source) {
						Bitmap bitmap = loader.getBitmap(source);
						if (bitmap == null) {
							return null;
						}
						// Scaled to 25 by 25 but drawn in 20 by 20 bounds, so the 20-pixel size on
						// screen comes from setBounds.
						BitmapDrawable d = new BitmapDrawable(Bitmap
								.createScaledBitmap(bitmap, 25, 25, false));
						d.setBounds(0, 0, 20, 20);
						return d;
					}
				}, null);
	}
}
