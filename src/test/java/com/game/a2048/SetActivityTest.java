/*
 * Checks that the sound setting, switched on the settings screen or on the main screen's button,
 * is shared by both and kept for new activities, and that sharing opens a chooser around a
 * plain-text send.
 */
package com.game.a2048;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.itwonder.game2048new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

	private int soundIcon(MainActivity main) {
		// The resource id the sound button's background was made from tells which icon is shown.
		return shadowOf(main.findViewById(R.id.main_soundButton).getBackground()).getCreatedFromResId();
	}

	@Test
	public void soundIsSwitchedAndSharedByBothScreens() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(R.drawable.sound_on, soundIcon(main.get()));
		// Menu item 0 opens the settings screen; its intent is used to build that activity.
		shadowOf(main.get()).clickMenuItem(0);
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		SetActivity set = Robolectric.buildActivity(SetActivity.class, intent).setup().get();
		Button soundButton = set.findViewById(R.id.set_soundButton);
		assertEquals("音效：开", soundButton.getText());

		soundButton.performClick();
		assertEquals("音效：关", soundButton.getText());
		assertEquals("音效关", ShadowToast.getTextOfLatestToast());
		// The main screen shows the change made on the settings screen once it is paused and
		// resumed.
		main.pause().resume();
		assertEquals(R.drawable.sound_off, soundIcon(main.get()));

		main.get().findViewById(R.id.main_soundButton).performClick();
		assertEquals(R.drawable.sound_on, soundIcon(main.get()));
		main.get().findViewById(R.id.main_soundButton).performClick();
		// Fresh activities of both screens read back the last setting, off.
		assertEquals(R.drawable.sound_off, soundIcon(Robolectric.setupActivity(MainActivity.class)));
		assertEquals("音效：关", ((Button) Robolectric.setupActivity(SetActivity.class)
				.findViewById(R.id.set_soundButton)).getText());
	}

	@Test
	public void shareOpensAChooserWithTheShareText() {
		SetActivity set = Robolectric.setupActivity(SetActivity.class);
		set.findViewById(R.id.set_shareButton).performClick();
		Intent chooser = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(set.getString(R.string.app_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(set.getString(R.string.main_share_body), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
