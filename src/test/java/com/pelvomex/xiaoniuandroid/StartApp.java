package com.pelvomex.xiaoniuandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltara.mdp.dao.ApiHostProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pelvomex.xiaoniuandroid.application.NiuApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;
import standin.mdp.MdpServer;

/**
 * Starts the app: both stand-in servers on 127.0.0.1 (optional data files -Ddata=backend.json,
 * -Dmdp.data=mdp.json), the app's settings pointed at them (the driver's SDK sign-in at the first
 * app of mdp.json), the manifest's launcher activity (or -Dactivity=ClassName), then each screen it
 * starts, until none follows; -Dlogin=mobile/password signs in on the login screen it reaches.
 * Prints the view tree of the screen reached and writes start.png into the build folder (target,
 * or -Dbuild.dir).
 * Run: mvn -q test -Dtest=StartApp [-Ddata=..] [-Dlogin=..] [-Dactivity=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		String data = System.getProperty("data");
		String mdpData = System.getProperty("mdp.data");
		// Without -Ddata, the backend starts with no data file.
		BackendServer backend = new BackendServer(data == null ? null : new File(data)).start(0);
		MdpServer mdp = new MdpServer(0, mdpData == null ? null
				: new InputStreamReader(new FileInputStream(mdpData), StandardCharsets.UTF_8));
		try {
			NiuApplication app = NiuApplication.getInstance();
			app.getSharedPreferencesUtils().saveSharedPreferences("serverUrl", backend.getUrl());
			app.getSharedPreferencesUtils().saveSharedPreferences("liveUrl", backend.getUrl() + "live/app?");
			new ApiHostProvider().saveApiHost(app, mdp.url());
			// the driver sign-in to the SDK as the first app of its data file
			JsonArray apps = mdpData == null ? null : new JsonParser().parse(new InputStreamReader(new FileInputStream(mdpData),
					StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("apps");
			for (String key : new String[]{"enterpriseCode", "appIdentity", "appKey"}) {
				// An empty apps array also leaves the keys unset.
				if (apps != null && apps.size() > 0) {
					// Each of the three keys must be in the first app, or get() returns null and
					// this throws.
					app.getSharedPreferencesUtils().saveSharedPreferences(key, apps.get(0).getAsJsonObject().get(key).getAsString());
				}
			}

			String name = System.getProperty("activity");
			Intent intent = name == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
					: new Intent().setClassName(app, name.contains(".") ? name : app.getPackageName() + ".activity." + name);
			Activity screen = follow(launch(intent));
			String login = System.getProperty("login");
			if (login != null) {
				((EditText) screen.findViewById(R.id.Mobile)).setText(login.substring(0, login.indexOf('/')));
				((EditText) screen.findViewById(R.id.Password)).setText(login.substring(login.indexOf('/') + 1));
				screen.findViewById(R.id.btnLogin).performClick();
				// Followed again, to open the screens the sign-in starts.
				screen = follow(screen);
			}
			System.out.println("Screen: " + screen.getClass().getName());
			print(screen.getWindow().getDecorView(), "");
			View decor = screen.getWindow().getDecorView();
			// The size comes from the qualifiers: 360x640 dp at xhdpi (2 px per dp) is about
			// 720x1280 px.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			File png = new File(System.getProperty("build.dir", "target"), "start.png");
			OutputStream out = new FileOutputStream(png);
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("PNG: " + png.getAbsolutePath());
		} finally {
			backend.stop();
			mdp.stop();
		}
	}

	/** Creates, starts and resumes the activity the intent names. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		// setup() takes the activity through create, start and resume, and makes it visible.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Runs the main looper (replies arrive on it) and opens each screen started, until none follows for 2 s. */
	public static Activity follow(Activity screen) throws Exception {
		// Counts passes without a new screen: 200 passes of 10 ms is about 2 s, and a new screen
		// starts the count over.
		for (int quiet = 0; quiet < 200; quiet++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(NiuApplication.getInstance()).getNextStartedActivity();
			// Intents without a component name no class to launch, so they are skipped.
			if (next != null && next.getComponent() != null) {
				screen = launch(next);
				quiet = 0;
			}
			Thread.sleep(10);
		}
		return screen;
	}

	private static void print(View view, String indent) {
		// A gone view and everything under it are left out.
		if (view.getVisibility() == View.GONE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
