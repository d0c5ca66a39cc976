/*
 * Robolectric tests of the Discovery tab's drill-down. A 12-cell category grid opens a brand grid
 * with a search filter, a brand opens its ad list, an ad opens its picture grid and description,
 * and a buy button opens a payment WebView. Fragments stack in discovery_base_container, and the
 * title follows each level. The back button pops one level at a time until the grid shows again
 * and the container is hidden. The fields tabs and home are set by openDiscovery, so every test
 * calls it first.
 */
package com.calrolio.maintab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrolio.AppTest;
import com.calrolio.discoverycontroller.DiscoveryCategoryFragment;
import com.calrolio.discoverycontroller.DiscoveryDetialFragment;
import com.calrolio.discoverycontroller.DiscoveryPayment;
import com.calrolio.discoverycontroller.DiscoveryProductDetialFragment;
import com.calrolio.utils.Constants;
import com.calrolio.utils.ZoomShow;
import com.pro.wowapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DiscoveryTest extends AppTest {

	TabHostMainActivity tabs;
	View home;

	/** The Discovery tab of a signed-in user. */
	void openDiscovery() throws Exception {
		// fragmentPos is static, so it is reset here, or a depth left by an earlier test would
		// carry into this one.
		DiscoveryFragment.fragmentPos = 0;
		signIn("9840000001", "Dina");
		tabs = start(TabHostMainActivity.class, null);
		tabs.findViewById(R.id.discovery_tab_btn).performClick();
		// Page 2 of the pager holds the Discovery fragment; home is its root view, where the
		// title, back button, grid and fragment container live.
		home = ((TabsPagerAdapter) tabs.pager.getAdapter()).getItem(2).getView();
		waitFor(() -> ((GridView) home.findViewById(R.id.gridview)).getChildCount() == 12);
	}

	Fragment top() {
		return tabs.getSupportFragmentManager().findFragmentById(R.id.discovery_base_container);
	}

	String title() {
		return ((TextView) home.findViewById(R.id.discovery_tab_title)).getText().toString();
	}

	/**
	 * Waits until the adapter has the position, clicks it with the child view at that position,
	 * then runs a waitFor on a condition already true so the click's results land before the
	 * caller reads top().
	 */
	static void click(AdapterView<?> list, int position) throws Exception {
		waitFor(() -> list.getCount() > position);
		list.performItemClick(list.getChildAt(position), position, 0);
		waitFor(() -> true);
	}

	void back() throws Exception {
		// The on-screen back button is what these tests drive, and each press is expected to pop
		// exactly one level.
		home.findViewById(R.id.backbutton_discovery).performClick();
		waitFor(() -> true);
	}

	@Test
	public void categoryBrandsAdsOneAdPictureAndBuyPageThenBackClimbsToTheGrid() throws Exception {
		openDiscovery();
		click((GridView) home.findViewById(R.id.gridview), 0);
		assertEquals("Travel", title());
		View brands = top().getView();
		GridView brandGrid = (GridView) brands.findViewById(R.id.gridview_detials);
		waitFor(() -> brandGrid.getChildCount() == 2);
		assertEquals("Sky Travels | Globe Tours | ", texts(brandGrid));
		((EditText) brands.findViewById(R.id.searchEditext)).setText("GLOBE");
		waitFor(() -> brandGrid.getCount() == 1);
		click(brandGrid, 0);
		assertEquals("Globe Tours", title());
		assertTrue(top() instanceof DiscoveryProductDetialFragment);
		ListView ads = (ListView) top().getView().findViewById(R.id.discovery_sub_details_list);
		assertEquals(1, ads.getCount());
		click(ads, 0);
		View ad = top().getView();
		assertTrue(top() instanceof DiscoveryCategoryFragment);
		assertEquals("Mountain trekking week", ((TextView) ad.findViewById(R.id.category_description)).getText().toString());
		GridView pictures = (GridView) ad.findViewById(R.id.gridview_category);
		// Six pictures; the last one, position 5, must open ZoomShow with that picture's own URL
		// as imagedata.
		assertEquals(6, pictures.getCount());
		click(pictures, 5);
		Intent zoom = nextStarted(tabs);
		assertEquals("http://www.chatservice.example/images/brown.png", zoom.getStringExtra("imagedata"));
		assertEquals(ZoomShow.class.getName(), zoom.getComponent().getClassName());
		ad.findViewById(R.id.cat_buyButton).performClick();
		waitFor(() -> top() instanceof DiscoveryPayment);
		// The payment fragment's root holds the WebView as child 0, and its last loaded URL must
		// be the ad's buy link.
		assertEquals("http://www.globe-tours.example/buy/3", shadowOf((WebView) ((ViewGroup) top().getView()).getChildAt(0)).getLastLoadedUrl());

		// Four presses climb back through ad, brand list and category, and the last one hides the
		// container and shows the grid with the Discovery title.
		back();
		assertTrue(top() instanceof DiscoveryCategoryFragment);
		back();
		assertTrue(top() instanceof DiscoveryProductDetialFragment);
		back();
		assertTrue(top() instanceof DiscoveryDetialFragment);
		assertEquals("Travel", title());
		back();
		assertEquals(View.VISIBLE, home.findViewById(R.id.discovery_grid).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.discovery_base_container).getVisibility());
		assertEquals("Discovery", title());
	}

	@Test
	public void buyFromTheAdListThenBackReturnsToTheListAndTheBrands() throws Exception {
		openDiscovery();
		click((GridView) home.findViewById(R.id.gridview), 0);
		GridView brandGrid = (GridView) top().getView().findViewById(R.id.gridview_detials);
		click(brandGrid, 0);
		ListView ads = (ListView) top().getView().findViewById(R.id.discovery_sub_details_list);
		waitFor(() -> ads.getChildCount() == 2);
		// The buy button in row 1 of the ad list is pressed without opening the ad, so one back
		// press must return to this list, not to an ad screen.
		ads.getChildAt(1).findViewById(R.id.buyButton).performClick();
		waitFor(() -> top() instanceof DiscoveryPayment);
		assertEquals("http://www.sky-travels.example/buy/2", shadowOf((WebView) ((ViewGroup) top().getView()).getChildAt(0)).getLastLoadedUrl());
		back();
		assertTrue(top() instanceof DiscoveryProductDetialFragment);
		back();
		assertTrue(top() instanceof DiscoveryDetialFragment);
		assertEquals("Travel", title());
	}

	@Test
	public void aFilterMatchingNothingEmptiesTheBrandsAndClearingItBringsAllBack() throws Exception {
		openDiscovery();
		click((GridView) home.findViewById(R.id.gridview), 1);
		GridView brandGrid = (GridView) top().getView().findViewById(R.id.gridview_detials);
		EditText search = (EditText) top().getView().findViewById(R.id.searchEditext);
		waitFor(() -> brandGrid.getCount() == 2);
		search.setText("zz");
		// No brand matches zz, so the grid empties at once; an empty filter restores both brands
		// in their order, since index 1 then opens Silk Road.
		assertEquals(0, brandGrid.getCount());
		search.setText("");
		assertEquals(2, brandGrid.getCount());
		click(brandGrid, 1);
		assertEquals("Silk Road", title());
	}

	@Test
	public void backFromEachCategoryTakesItsScreenAwayAndTheDepthBackToTheGrid() throws Exception {
		openDiscovery();
		ViewGroup screens = (ViewGroup) home.findViewById(R.id.discovery_base_container);
		for (int category = 0; category < 3; category++) {
			click((GridView) home.findViewById(R.id.gridview), category);
			GridView brandGrid = (GridView) top().getView().findViewById(R.id.gridview_detials);
			waitFor(() -> brandGrid.getCount() > 0);
			// Each category must add exactly one screen to the container, and back must remove it
			// and return the static depth to 0; looping over three categories checks that none is
			// left behind.
			assertEquals(1, screens.getChildCount());
			back();
			assertEquals(0, screens.getChildCount());
			assertEquals(0, DiscoveryFragment.fragmentPos);
		}
	}

	@Test
	public void aFailedLoadIsToldAndTheFilterThenKeepsTheEmptyGrid() throws Exception {
		openDiscovery();
		// With the images call failing with status 500, the server_error1 alert must show, and
		// filtering afterwards must keep the brand grid empty.
		failing("get_discovery_images", 500);
		click((GridView) home.findViewById(R.id.gridview), 0);
		waitFor(() -> Constants.server_error1.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		((EditText) top().getView().findViewById(R.id.searchEditext)).setText("sky");
		assertEquals(0, ((GridView) top().getView().findViewById(R.id.gridview_detials)).getCount());
	}

	@Test
	public void backWhileACategoryLoadsClosesItsLoadingDialog() throws Exception {
		openDiscovery();
		click((GridView) home.findViewById(R.id.gridview), 0);
		// Right after the click the loading dialog is the latest dialog; back before the load ends
		// must dismiss it, and the next category must still load its two brands.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		back();
		assertFalse(loading.isShowing());
		click((GridView) home.findViewById(R.id.gridview), 1);
		GridView brandGrid = (GridView) top().getView().findViewById(R.id.gridview_detials);
		waitFor(() -> brandGrid.getCount() == 2);
	}
}
