package com.fenvanex.elleplus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.comm.Global;
import com.fenvanex.elleplus.db.ElleDbMgr;
import com.ixlelio.ellemen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Base of the app's tests: the backend replacement on 127.0.0.1:80, fresh state for each test, and waiting helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startBackend() {
		Backend.start(80);
		Backend.reset();
	}

	/**
	 * The app keeps its database helper (on the context of the test that first used it) and the home list's channel in
	 * statics, which outlive a test in this JVM: each test leaves them as a new process has them.
	 */
	@After
	public void freshState() throws Exception {
		Field f = ElleDbMgr.class.getDeclaredField("instance"), helper = ElleDbMgr.class.getDeclaredField("helper");
		f.setAccessible(true);
		helper.setAccessible(true);
		if (f.get(null) != null) {
			((SQLiteOpenHelper) helper.get(f.get(null))).close();
		}
		f.set(null, null);
		Global.currentAccount = null;
		Field channel = HomeActivity.class.getDeclaredField("currentMemuModel");
		channel.setAccessible(true);
		channel.set(null, null);
		HomeActivity.currentMode = HomeActivity.HOME_MODE;
	}

	/** The text of the latest toast, plain or in the app's own toast view. */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null ? null : t.getView();
		TextView info = v == null ? null : v.findViewById(R.id.info);
		return info != null ? info.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The backend's answer to a GET, asked as the app asks it. */
	public static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper (its clock 20 ms a step) until the condition holds (the app's HTTP answers land there), or fails after 20 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the next activity the app starts, and returns its intent. */
	public static Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and resumes the activity an intent names, with a copy of the intent made through a Parcel, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(c, Intent.CREATOR.createFromParcel(parcel)).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		} finally {
			parcel.recycle();
		}
	}

	/** The texts of the shown text views under a view, in order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
