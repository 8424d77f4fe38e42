/*
 * Drives the main screen under Robolectric: tests set the board directly through cardsMap, send
 * swipes and button clicks, then check the cards, score texts, dialogs, started intents and the
 * log of ad calls. The helpers read and write cells in the same row-by-row order GameView uses for
 * its snapshots.
 */
package com.game.a2048;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.Utils;
import com.itwonder.game2048new.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts on its own fresh activity.
	 */
	private MainActivity activity = Robolectric.setupActivity(MainActivity.class);
	private GameView gameView = activity.findViewById(R.id.gameView);

	private int[] board() {
		int[] nums = new int[16];
		for (int i = 0; i < 16; i++) {
			nums[i] = gameView.cardsMap[i % 4][i / 4].getNum();
		}
		return nums;
	}

	private void setBoard(int... nums) {
		for (int i = 0; i < 16; i++) {
			gameView.cardsMap[i % 4][i / 4].setNum(nums[i]);
		}
	}

	private int tiles() {
		int n = 0;
		for (int num : board()) {
			n += num > 0 ? 1 : 0;
		}
		return n;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A swipe of 100 px, sent to the activity as a touch outside the board. */
	private void swipe(int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		// 100 px along the axis, well past the 5 px that GameView ignores.
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + 100 * dx, 200 + 100 * dy, 0));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted before the test checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void clickDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithTwoTilesOnAFourByFourBoard() {
		assertEquals(4, Utils.LINES);
		assertEquals(2, tiles());
		for (int num : board()) {
			assertTrue(num == 0 || num == 2 || num == 4);
		}
		assertEquals("0", text(R.id.tvScore));
		assertEquals("0", text(R.id.tvBestScore));
		assertEquals(Utils.TYPE, text(R.id.main_jifenText));
	}

	@Test
	public void swipesMoveAndMergeInEveryDirection() {
		// Each row is dx, dy, two cells holding a 2, and the cell where the 4 must end: e.g. cells
		// 5 and 6 (x 1 and 2 of row 1) moving left end at 4.
		int[][] cases = { { -1, 0, 5, 6, 4 }, { 1, 0, 5, 6, 7 }, { 0, -1, 5, 9, 1 }, { 0, 1, 5, 9, 13 } };
		int score = 0;
		for (int[] c : cases) {
			int[] nums = new int[16];
			nums[c[2]] = nums[c[3]] = 2;
			setBoard(nums);
			swipe(c[0], c[1]);
			// setBoard leaves the score alone, so it grows by 4 per case and the best score
			// follows it up to 16.
			score += 4;
			assertEquals(4, board()[c[4]]);
			// The merged 4 plus the new random tile.
			assertEquals(2, tiles());
			assertEquals(score + "", text(R.id.tvScore));
			assertEquals(score + "", text(R.id.tvBestScore));
		}
		assertEquals(score, DataUtil.loadTopScore(activity, 4));
	}

	@Test
	public void eachTileMergesOnceAndAStillSwipeAddsNothing() {
		setBoard(2, 2, 2, 2, 2, 2, 4, 0, 4, 0, 0, 4, 2, 4, 8, 16);
		swipe(-1, 0);
		int[] after = board();
		// Rows 0 and 1 each make two 4s, row 2 joins its 4s across the gap into an 8, and the full
		// row 3 has no pair: 4 + 4 + 4 + 8 = 20 points.
		int[] expected = { 4, 4, 0, 0, 4, 4, 0, 0, 8, 0, 0, 0, 2, 4, 8, 16 };
		int added = 0;
		for (int i = 0; i < 16; i++) {
			// The only cell allowed to differ is an empty one that received the new tile.
			if (after[i] != expected[i]) {
				assertEquals(0, expected[i]);
				added++;
			}
		}
		assertEquals(1, added);
		assertEquals("20", text(R.id.tvScore));

		setBoard(2, 4, 0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		int[] still = board();
		swipe(-1, 0);
		swipe(0, -1);
		assertArrayEquals(still, board());
		// Neither swipe moves the 2, 4 and 8, so only the first swipe added an undo step.
		assertEquals(1, gameView.historys.size());
	}

	@Test
	public void aStuckBoardEndsTheGameAndOffersANewOne() {
		// The only pair is the 2s; once they merge, the new tile fills the last empty cell and no
		// neighbours match.
		setBoard(2, 2, 16, 32, 8, 64, 128, 256, 64, 8, 256, 128, 8, 64, 128, 256);
		swipe(-1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.gameover), shadowOf(dialog).getTitle().toString());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, tiles());
		assertEquals("0", text(R.id.tvScore));
		// The best score keeps the 4 from the merge after the restart.
		assertEquals("4", text(R.id.tvBestScore));
	}

	@Test
	public void newGameStartsAfreshOnConfirmAndCancelKeepsTheGame() {
		setBoard(2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		swipe(-1, 0);
		int[] played = board();
		click(R.id.btnNewGame);
		// In this dialog the positive button keeps the game and the neutral one starts anew.
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(played, board());
		assertEquals("4", text(R.id.tvScore));

		click(R.id.btnNewGame);
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(Arrays.equals(played, board()));
		assertEquals(2, tiles());
		assertEquals("0", text(R.id.tvScore));
		assertEquals("4", text(R.id.tvBestScore));
		assertEquals(0, gameView.historys.size());
	}

	@Test
	public void undoTakesBackEachMoveThenSaysItCannot() {
		setBoard(2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		int[] first = board();
		swipe(-1, 0);
		int[] second = board();
		swipe(1, 0);
		// main_feedbackButton acts as undo here; each press brings back the board and score from
		// before one swipe.
		click(R.id.main_feedbackButton);
		assertArrayEquals(second, board());
		assertEquals("4", text(R.id.tvScore));
		click(R.id.main_feedbackButton);
		assertArrayEquals(first, board());
		assertEquals("0", text(R.id.tvScore));
		click(R.id.main_feedbackButton);
		assertEquals(activity.getString(R.string.cannot),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void thePausedGameComesBackAtTheNextStart() {
		setBoard(2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		swipe(-1, 0);
		int[] saved = board();
		activity.onPause();
		MainActivity next = Robolectric.setupActivity(MainActivity.class);
		activity = next;
		gameView = next.findViewById(R.id.gameView);
		assertArrayEquals(saved, board());
		assertEquals("4", text(R.id.tvScore));
	}

	@Test
	public void rateOpensTheMarketPageAndSurvivesWhenNothingCanOpenIt() {
		click(R.id.main_backButton);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.itwonder.game2048new", intent.getDataString());

		// With this set, Robolectric throws when no activity can handle an intent, which the rate
		// button must survive.
		shadowOf(activity.getApplication()).checkActivities(true);
		click(R.id.main_backButton);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void adsLoadAtStartShowAfterNewGameAndFollowTheActivity() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		click(R.id.btnNewGame);
		controller.pause().stop().destroy();
		StringBuilder calls = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
			calls.append(item.msg).append(';');
		}
		// endsWith because the activity made for the field logged its own calls first; with the
		// stub ads, show closes at once and a new interstitial is loaded.
		assertTrue(calls.toString(), calls.toString().endsWith("banner loadAd;interstitial loadAd;banner resume;"
				+ "interstitial show;interstitial loadAd;banner pause;banner destroy;"));
	}
}
