package eu.calritor.subtraction;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Random;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts MainActivity from the launcher and drives it through its buttons and menu. */
abstract class Drill {

	/** The draws that the activity's random gives, in order, below its bound; 0 once they run out. */
	final ArrayDeque<Integer> draws = new ArrayDeque<>();
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/** Opens the launcher activity as Android does, its first problem drawn from draws. */
	@SuppressWarnings("unchecked")
	void start(int... first) throws Exception {
		draw(first);
		controller = (ActivityController<MainActivity>) Launcher.launcher();
		activity = controller.get();
		ReflectionHelpers.setField(activity, "random", new Random() {
			@Override
			public int nextInt(int bound) {
				return draws.isEmpty() ? 0 : draws.remove() % bound;
			}
		});
		controller.setup();
	}

	void draw(int... values) {
		for (int value : values) {
			draws.add(value);
		}
	}

	/** Clicks the buttons with these labels, in order. */
	void press(String... labels) {
		for (String label : labels) {
			button(activity.getWindow().getDecorView(), label).performClick();
		}
	}

	static View button(View view, String label) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = button(((ViewGroup) view).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
	}

	String score() {
		return ((TextView) activity.findViewById(R.id.score)).getText().toString();
	}

	<T> T field(String name) {
		return ReflectionHelpers.getField(activity, name);
	}
}
