package com.fenvanex.elleplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvanex.elleplus.activity.HomeActivity;
import com.fenvanex.elleplus.activity.LoadingActivity;
import com.fenvanex.elleplus.activity.LoadingMoiveActivity;
import com.ixlelio.ellemen.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app (README: mvn -B test -Dtest=Start): the launcher activity, then each screen the app itself opens,
 * until the home list has loaded; prints each screen's texts and writes its PNG under target/screens.
 * Kept out of the ordinary test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = launch(new Intent().setClassName("com.ixlelio.ellemen", LoadingActivity.class.getName()));
		while (!(screen instanceof HomeActivity)) {
			if (screen instanceof LoadingMoiveActivity) {
				show(screen);
				screen.findViewById(R.id.startBtn).performClick();
			}
			Intent next = nextStarted();
			if (!(screen instanceof LoadingMoiveActivity)) {
				show(screen);
			}
			screen = launch(next);
		}
		final ListView list = screen.findViewById(android.R.id.list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		show(screen);
	}

	private static void show(Activity screen) throws Exception {
		waitFor(() -> true);
		View root = screen.getWindow().getDecorView();
		stopAnimations(root);
		System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(root));
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Drawn outside the window's own frames, an animation never moves past its first frame (the home list's rows fading in). */
	private static void stopAnimations(View view) {
		view.clearAnimation();
		if (view instanceof ViewGroup) {
			((ViewGroup) view).setLayoutAnimation(null);
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				stopAnimations(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
