/*
 * Plays the board's short animations on a frame laid over the cells: a sliding copy of a moved
 * card and a grow-in of a card's label. Positions come from cell coordinates times cardWidth, so
 * cell (x, y) sits at (x * cardWidth, y * cardWidth) and cardWidth must be set before any
 * animation.
 */
package com.game.a2048;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 动画层: lies over the board, with cells of the same width.
 */
public class AnimLayer extends FrameLayout {

	/**
	 * Side of one cell in px; while it is 0, every copy is laid out with no size at the top left
	 * corner.
	 */
	private int cardWidth = 0;

	public AnimLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCardWidth(int cardWidth) {
		this.cardWidth = cardWidth;
	}

	/**
	 * A copy of the card slides from its cell to the target cell and is removed when it arrives.
	 */
	public void createMoveAnim(Card from, int fromX, int fromY, int toX, int toY) {
		final Card c = from.clone();
		LayoutParams lp = new LayoutParams(cardWidth, cardWidth);
		lp.leftMargin = fromX * cardWidth;
		lp.topMargin = fromY * cardWidth;
		addView(c, lp);

		// Offsets are relative to where the copy starts, e.g. with cardWidth 270 a move from x 3
		// to x 0 slides by -810 px along x.
		TranslateAnimation ta = new TranslateAnimation(0, cardWidth * (toX - fromX), 0, cardWidth * (toY - fromY));
		ta.setDuration(100);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Removed after the frame that ends the animation has been drawn.
				post(new Runnable() {
					@Override
					public void run() {
						removeView(c);
					}
				});
			}
		});
		c.startAnimation(ta);
	}

	/**
	 * The label of a new or merged card grows into place.
	 */
	public void createScaleTo1(Card target) {
		ScaleAnimation sa = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(100);
		target.getLabel().startAnimation(sa);
	}
}
