/*
 * Drives device-facing screens under Robolectric: a nearby search page built from the current
 * location, a notice page answering refused location permissions, the photo screen returning a
 * picked or captured image, and the contact picker reading a registered contacts provider. Each
 * test first grants what it needs on the application's shadow. It then reaches a screen through a
 * tapped button and the next started activity, or builds the screen straight from an intent.
 * Finally it checks the WebView's last loaded URL, the latest toast or the result intent the
 * screen set.
 */
package com.pelvomex.xiaoniuandroid.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvomex.xiaoniuandroid.JobTestBase;
import com.pelvomex.xiaoniuandroid.R;
import com.pelvomex.xiaoniuandroid.activity.AnnounceActivity;
import com.pelvomex.xiaoniuandroid.activity.NewsActivity;
import com.pelvomex.xiaoniuandroid.activity.NiuImagerActivity;
import com.pelvomex.xiaoniuandroid.activity.PickContactsActivity;
import com.pelvomex.xiaoniuandroid.activity.ShowUrlActivity;
import com.pelvomex.xiaoniuandroid.activity.UserSettingActivity;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;
import com.pelvomex.xiaoniuandroid.fragment.DiscoveryFragment;
import com.pelvomex.xiaoniuandroid.fragment.NewMine2Fragment;
import com.pelvomex.xiaoniuandroid.model.LinkmanInfo;
import com.pelvomex.xiaoniuandroid.model.NiuImagerHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

/** Web pages, a photo taken or picked for an upload, a contact picked from the device. */
public class DeviceJobsTest extends JobTestBase {

	/**
	 * The five permissions the tests treat as the location set; grant results are matched to them
	 * by index, so the notices test answers with exactly five entries.
	 */
	private static final String[] LOCATION = { "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE" };

	/**
	 * Grants on the application instance's shadow, so every screen built later in the same test
	 * sees these permissions as held.
	 */
	private static void grant(String... permissions) {
		shadowOf(NiuApplication.getInstance()).grantPermissions(permissions);
	}

	@Test
	public void searchNearbyFromTheDiscoveryTab() throws Exception {
		grant(LOCATION);
		// A fix at longitude 116.4 and latitude 39.9; the page must receive it as
		// "longitude,latitude", so 116.4 comes first in the expected query value.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLongitude(116.4);
		here.setLatitude(39.9);
		// Feeds the fix through the shadow location manager so a position exists before the
		// discovery button is tapped.
		shadowOf((LocationManager) NiuApplication.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		FragmentActivity discovery = HomeJobsTest.host(new DiscoveryFragment());
		// The gas station button opens a ShowUrlActivity whose WebView loads a search around the
		// simulated fix.
		discovery.findViewById(R.id.btn_activity_gas_station).performClick();
		ShowUrlActivity shown = DispatchJobsTest.next(discovery, ShowUrlActivity.class);
		// The search is read back from the query of the URL the WebView loaded last: the locations
		// and keywords parameters.
		Uri page = Uri.parse(shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("116.4,39.9", page.getQueryParameter("locations"));
		assertEquals("加油站", page.getQueryParameter("keywords"));
	}

	@Test
	public void readTheNoticesFromTheSettings() throws Exception {
		// Signs in with the same code that GoodsJobsTest calls SHIPPER, so the mine tab has a
		// signed-in user to show settings for.
		signIn("13900000021", "孙七", "2541010");
		FragmentActivity mine = HomeJobsTest.host(NewMine2Fragment.newInstance());
		mine.findViewById(R.id.settingItem).performClick();
		UserSettingActivity settings = DispatchJobsTest.next(mine, UserSettingActivity.class);
		// tapRow finds the settings row by its visible text.
		tapRow(settings, "公示");
		AnnounceActivity announce = DispatchJobsTest.next(settings, AnnounceActivity.class);

		// without the location permissions the page still opens, and says why places are missing
		announce.findViewById(R.id.twoItem).performClick();
		// The notice intent is built into a NewsActivity directly, so the page opens with no
		// location permission granted in this test.
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class, shadowOf(announce).getNextStartedActivity()).setup().get();
		assertEquals("承运人评价公示", ((TextView) news.findViewById(R.id.activity_title)).getText().toString());
		assertTrue(shadowOf((WebView) news.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/publicity/carrierEvaluate/"));
		// Answers request 4 with all five location permissions denied (-1,
		// PackageManager.PERMISSION_DENIED); the screen must then show the never-ask-again toast.
		news.onRequestPermissionsResult(4, LOCATION, new int[] { -1, -1, -1, -1, -1 });
		assertEquals(news.getString(R.string.permission_location_never_askagain), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Passes a NiuImagerHelper as the "NiuImagerHelper" extra; in the tests below takeType 2 opens
	 * the gallery and 1 the camera, filePath is where the camera photo must land, and the count 3
	 * comes back as takePhotoCount.
	 */
	private static NiuImagerActivity imager(int takeType, String filePath) {
		NiuImagerHelper helper = new NiuImagerHelper();
		helper.setTakeType(takeType);
		helper.setFilePath(filePath);
		helper.setTakePhotoCount(3);
		return Robolectric.buildActivity(NiuImagerActivity.class,
				new Intent(NiuApplication.getInstance(), NiuImagerActivity.class).putExtra("NiuImagerHelper", helper)).setup().get();
	}

	@Test
	public void pickOrTakeAPhotoForAnUpload() throws Exception {
		grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
		// With storage granted, gallery mode starts an ACTION_PICK for a result as soon as the
		// screen is set up.
		NiuImagerActivity gallery = imager(2, null);
		Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// Registers four bytes for the picked content URI; the file the screen returns must hold
		// exactly these bytes, which shows it copied the picked stream.
		shadowOf(NiuApplication.getInstance().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream("jpeg".getBytes()));
		shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(3, shadowOf(gallery).getResultIntent().getIntExtra("takePhotoCount", 0));
		assertEquals("jpeg", new String(Files.readAllBytes(new File(shadowOf(gallery).getResultIntent().getStringExtra("IMAGE_PATH")).toPath())));

		// the camera needs its permission: refused, nothing is returned
		NiuImagerActivity refused = imager(1, new File(NiuApplication.getInstance().getCacheDir(), "a.jpg").getPath());
		// Answering request 5 with CAMERA denied must finish the screen with RESULT_CANCELED.
		refused.onRequestPermissionsResult(5, new String[] { "android.permission.CAMERA" }, new int[] { -1 });
		assertTrue(refused.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());

		grant("android.permission.CAMERA");
		String path = new File(NiuApplication.getInstance().getCacheDir(), "b.jpg").getPath();
		NiuImagerActivity camera = imager(1, path);
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera answers with a 4x4 bitmap in the "data" extra; the screen must write it to
		// the given path, return that same path as IMAGE_PATH and leave a non-empty file.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("IMAGE_PATH"));
		assertTrue(new File(path).length() > 0);
	}

	/** The device's contacts as the contacts provider answers them. */
	public static class Contacts extends ContentProvider {
		/**
		 * Ignores the URI, selection and sort, and returns the same two rows for any query on
		 * whatever projection the caller asks for. MatrixCursor.addRow needs exactly one value per
		 * column, so the projection must name two columns, and their order decides which value is
		 * the name and which the number. The first number has dashes and the second none; the test
		 * picks the second.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "陈一", "139-0000-0001" });
			cursor.addRow(new Object[] { "林二", "13900000002" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Type, insert, delete and update answer null or zero rows changed.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void pickAContact() throws Exception {
		grant("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
		// Registers the provider under the contacts authority, so the picker's queries on the
		// device contacts reach Contacts.query.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		PickContactsActivity picker = Robolectric.setupActivity(PickContactsActivity.class);
		ListView contacts = (ListView) picker.findViewById(R.id.contact_list);
		// Each of the two provider rows must become one list item.
		assertEquals(2, contacts.getAdapter().getCount());
		// Position 1 is the second row; performItemClick with a null view still reaches the list's
		// item click listener.
		contacts.performItemClick(null, 1, 0);
		LinkmanInfo picked = (LinkmanInfo) shadowOf(picker).getResultIntent().getSerializableExtra("LINKMAN");
		assertEquals("林二", picked.getName());
		// The mobile comes back exactly as the provider gave it, with no dashes added or removed.
		assertEquals("13900000002", picked.getMobile());
	}
}
