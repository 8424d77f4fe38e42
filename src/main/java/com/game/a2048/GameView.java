/*
 * Builds the grid of cards, turns a touch swipe into a move of every tile, and keeps score, undo
 * history and saved state in step with the board. swipe walks each line from the edge the tiles
 * head for, sliding and merging them, hands the visuals to AnimLayer and the points to
 * MainActivity, then adds a random tile and tests for game over. Snapshots from getMap feed undo
 * and saving, and restore writes one back.
 */
package com.game.a2048;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.Utils;
import com.itwonder.game2048new.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The board: Utils.LINES rows of Utils.LINES cards. Board states are kept as the numbers of the
 * cards, row by row, followed by the score.
 */
public class GameView extends LinearLayout {

	final Card[][] cardsMap = new Card[Utils.LINES][Utils.LINES];
	/**
	 * 每一步之前的棋盘和分数，撤销时取回
	 */
	final List<int[]> historys = new ArrayList<int[]>();
	private float startX, startY;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initGameView() {
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFBBADA0);
		// Each card leaves a 10 px gap at its top and left; this closes the board on the other sides.
		setPadding(0, 0, 10, 10);
		for (int y = 0; y < Utils.LINES; y++) {
			LinearLayout row = new LinearLayout(getContext());
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			for (int x = 0; x < Utils.LINES; x++) {
				cardsMap[x][y] = new Card(getContext());
				row.addView(cardsMap[x][y], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			}
		}
		// 上次暂停时保存的棋盘
		int[] map = DataUtil.loadMap(getContext());
		if (map == null) {
			startGame();
		} else {
			restore(map);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Cards are square: e.g. a 1090 px wide view gives (1090 - 10) / 4 = 270 px, the 10 px
		// being the padding.
		MainActivity.getMainActivity().setCardWidth((Math.min(w, h) - 10) / Utils.LINES);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float offsetX = event.getX() - startX;
			float offsetY = event.getY() - startY;
			// The longer axis wins, ties go to the vertical test, and moves of 5 px or less are
			// ignored.
			if (Math.abs(offsetX) > Math.abs(offsetY)) {
				if (offsetX < -5) {
					swipe(-1, 0);
				} else if (offsetX > 5) {
					swipe(1, 0);
				}
			} else if (offsetY < -5) {
				swipe(0, -1);
			} else if (offsetY > 5) {
				swipe(0, 1);
			}
			break;
		}
		// Returning true for the down event is what lets Android deliver the matching up event
		// here.
		return true;
	}

	/**
	 * The cell k steps from the edge that the tiles move to, in row or column i.
	 */
	private int[] cell(int dx, int dy, int i, int k) {
		// k = 0 is the edge the tiles move toward: moving right on 4 lines, k 0 maps to x 3 and k
		// 3 to x 0.
		int e = dx + dy > 0 ? Utils.LINES - 1 - k : k;
		return dx != 0 ? new int[] { e, i } : new int[] { i, e };
	}

	/**
	 * Moves every tile towards (dx, dy); a tile merges at most once per move.
	 */
	private void swipe(int dx, int dy) {
		int[] before = getMap();
		boolean moved = false;
		AnimLayer animLayer = MainActivity.getMainActivity().getAnimLayer();
		for (int i = 0; i < Utils.LINES; i++) {
			// placed counts tiles settled in this line and canMerge says the last of them may
			// still take a merge; e.g. [2,2,2,2] moving left: the first 2 stays, the second merges
			// into it, the third slides to cell 1 and the fourth merges there, giving [4,4,0,0]
			// and 8 points.
			int placed = 0;
			boolean canMerge = false;
			for (int k = 0; k < Utils.LINES; k++) {
				int[] from = cell(dx, dy, i, k);
				Card card = cardsMap[from[0]][from[1]];
				int num = card.getNum();
				if (num <= 0) {
					continue;
				}
				int[] to = cell(dx, dy, i, canMerge ? placed - 1 : placed);
				Card target = cardsMap[to[0]][to[1]];
				if (canMerge && target.equals(card)) {
					num *= 2;
					canMerge = false;
					MainActivity.getMainActivity().addScore(num);
					animLayer.createScaleTo1(target);
				} else {
					to = cell(dx, dy, i, placed);
					target = cardsMap[to[0]][to[1]];
					canMerge = true;
					// A tile already at its settled cell has nothing to move or animate.
					if (placed++ == k) {
						continue;
					}
				}
				// The animation is made before the source is cleared, so its copy comes from the
				// card while it still holds its number.
				animLayer.createMoveAnim(card, from[0], from[1], to[0], to[1]);
				card.setNum(0);
				target.setNum(num);
				moved = true;
			}
		}
		// The snapshot is stored only when something moved, so a swipe that changes nothing leaves
		// no undo step; any move leaves an empty cell for the new tile.
		if (moved) {
			historys.add(before);
			animLayer.createScaleTo1(addRandomNum());
			checkComplete();
		}
	}

	private Card addRandomNum() {
		List<Card> emptyCards = new ArrayList<Card>();
		for (Card[] column : cardsMap) {
			for (Card card : column) {
				if (card.getNum() <= 0) {
					emptyCards.add(card);
				}
			}
		}
		Card card = emptyCards.get((int) (Math.random() * emptyCards.size()));
		// 2 about nine times in ten, otherwise 4.
		card.setNum(Math.random() > 0.1 ? 2 : 4);
		return card;
	}

	private void checkComplete() {
		for (int y = 0; y < Utils.LINES; y++) {
			for (int x = 0; x < Utils.LINES; x++) {
				Card card = cardsMap[x][y];
				// Checking each cell only against its left and upper neighbours still covers every
				// adjacent pair once.
				if (card.getNum() <= 0 || x > 0 && card.equals(cardsMap[x - 1][y]) || y > 0 && card.equals(cardsMap[x][y - 1])) {
					return;
				}
			}
		}
		new AlertDialog.Builder(getContext())
		.setTitle(R.string.gameover)
		.setPositiveButton(R.string.newgame, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearData();
				startGame();
			}
		})
		.show();
	}

	public void startGame() {
		MainActivity.getMainActivity().clearScore();
		for (Card[] column : cardsMap) {
			for (Card card : column) {
				card.setNum(0);
			}
		}
		addRandomNum();
		addRandomNum();
	}

	/**
	 * 忘掉可撤销的步骤
	 */
	public void clearData() {
		historys.clear();
	}

	public void undo() {
		restore(historys.remove(historys.size() - 1));
	}

	public void saveMap() {
		DataUtil.saveMap(getContext(), getMap());
	}

	private int[] getMap() {
		int[] map = new int[Utils.LINES * Utils.LINES + 1];
		for (int i = 0; i < Utils.LINES * Utils.LINES; i++) {
			// Row by row: with 4 lines, index 6 is x 2, y 1; the slot after the cells holds the
			// score, so the array has 17 entries.
			map[i] = cardsMap[i % Utils.LINES][i / Utils.LINES].getNum();
		}
		map[Utils.LINES * Utils.LINES] = MainActivity.getMainActivity().getScore();
		return map;
	}

	private void restore(int[] map) {
		for (int i = 0; i < Utils.LINES * Utils.LINES; i++) {
			cardsMap[i % Utils.LINES][i / Utils.LINES].setNum(map[i]);
		}
		MainActivity.getMainActivity().showScore(map[Utils.LINES * Utils.LINES]);
	}
}
