/*
 * Fills the eltator_pay preferences from system properties, then starts one widget activity with a
 * productCount extra. It lets the main looper run, then walks and draws the window's decor view.
 * Native graphics mode is what makes the drawn bitmap show real pixels.
 */
package com.eltator.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start, not a test: launches the start activity named by -Dactivity under Robolectric
 * with the pay info given as -D properties, prints the texts it shows and writes target/ACTIVITY.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TwStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A missing exchange_rate property stores null, which removes the key, so the activity
		// starts without pay info. The rate and price properties must parse as numbers.
		context.getSharedPreferences("eltator_pay", Context.MODE_PRIVATE).edit()
				.putString("exchange_rate", System.getProperty("exchange_rate"))
				.putString("b_name", System.getProperty("b_name", ""))
				.putFloat("alipay_rate", Float.parseFloat(System.getProperty("alipay_rate", "1")))
				.putInt("eltator_pay_price", Integer.parseInt(System.getProperty("price", "0")))
				.commit();
		String name = System.getProperty("activity", "TwPayActivity");
		// The name must be a class in the widget package, or Class.forName throws.
		Class<Activity> start = (Class<Activity>) Class.forName("com.eltator.mobile.widget." + name);
		Intent intent = new Intent(context, start)
				.putExtra("productCount", Integer.parseInt(System.getProperty("productCount", "0")));
		Activity activity = Robolectric.buildActivity(start, intent).setup().get();
		// Runs the work posted during startup before the views are read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// Uses the laid-out size of the decor view. A zero width or height would make createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist. The stream is closed even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/" + name + ".png");
	}

	/**
	 * Walks depth first. An invisible or gone view hides its whole subtree, and only non-empty
	 * texts are printed, marked when the view is selected.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(((TextView) view).getText() + (view.isSelected() ? " [selected]" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
