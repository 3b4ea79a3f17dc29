/*
 * Starts the menu under Robolectric with native graphics. It walks the window's view tree to print
 * every shown button with its enabled state, then draws the decor view into a bitmap and writes it
 * as a PNG. The file goes under the buildDir system property, or under target when that property
 * is unset.
 */
package com.valroto.android.defense;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does (README: mvn -B test -Dtest=Launcher): Menu under Robolectric,
 * once the assets have loaded; prints the menu's buttons and writes target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		// This class has no @Before, so the reset runs here before launching.
		TestSupport.resetProcess();
		Menu menu = TestSupport.launchMenu();
		View decor = menu.getWindow().getDecorView();
		printButtons(decor);

		// createBitmap throws on a zero width or height, so the decor must already be laid out
		// once launchMenu returns.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File out = new File(System.getProperty("buildDir", "target"), "menu.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void printButtons(View view) {
		// isShown is false if this view or any ancestor is not visible, so hidden buttons are not
		// printed.
		if (view instanceof Button && view.isShown())
			System.out.println("Button \"" + ((Button) view).getText() + "\" enabled=" + view.isEnabled());
		// Depth first, children in index order, so buttons print in layout order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printButtons(((ViewGroup) view).getChildAt(i));
	}
}
