/*
 * Builds the splash screen, pumps the looper until it finishes, and checks that its next intent
 * targets LoginActivity. It then starts that screen from the same intent and draws its decor view
 * into an ARGB bitmap, which native graphics mode renders for real, and saves it as PNG.
 * visibleTexts walks the shown view tree depth first, collecting texts or, for empty fields,
 * hints. The test passes only if the login label is among them.
 */
package com.cn.solnetro.android.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.solnetro.android.teacher.ui.login.DefaultActivity;
import com.cn.solnetro.android.teacher.ui.login.LoginActivity;

/**
 * Starts the app as a user would: the launcher's splash, then the screen it opens, written to
 * target/start-screen.png with its visible texts printed. The README's start command runs this test.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTest {

	@Test
	public void splashOpensLoginScreen() throws Exception {
		DefaultActivity splash = Robolectric.buildActivity(DefaultActivity.class).setup().get();
		// The splash closes on its own; waiting for it to finish guarantees its next intent has
		// been recorded.
		waitFor(splash::isFinishing);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

		Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		View root = screen.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this relies on setup() having laid out
		// the window.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// A relative path, resolved against the working directory; the target folder must already
		// exist or FileOutputStream throws.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = new ArrayList<String>();
		visibleTexts(root, texts);
		System.out.println("Screen " + screen.getClass().getSimpleName() + " (" + png.getAbsolutePath() + "): " + texts);
		// The failure message lists every text found, so a failing run shows what was on screen.
		assertTrue(texts.toString(), texts.contains("登录"));
	}

	private static void visibleTexts(View view, List<String> texts) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees are
		// skipped as a whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			// An empty text falls back to the hint, so empty input fields report their placeholder
			// instead of nothing.
			if (text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			// getHint can return null, hence the null check before the length test.
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visibleTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
