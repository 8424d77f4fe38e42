/*
 * A single grid tile: a FrameLayout holding a translucent backing view and a centred bold
 * TextView, both inset 10 px from the top and left. setNum is the only place the value changes,
 * and it updates the text and the label colour together. Tiles compare by value, and clone builds
 * a fresh tile with the same number.
 */
package com.game.a2048;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.a2048.tools.Utils;

public class Card extends FrameLayout {
	
	private int num = 0;
	private TextView label;
	/**
	 * Field initializers run after the FrameLayout constructor, so getContext() already returns
	 * the context passed in.
	 */
	private View background = new View(getContext());
	
	public Card(Context context) {
		super(context);
		
		// The child fills the card except for the 10 px top and left margins.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(10, 10, 0, 0);
		background.setBackgroundColor(0x33FFFFFF);
		addView(background, lp);
		
		label = new TextView(getContext());
		label.setTextSize(Utils.TABSIZE);
		label.setTextColor(0xFF696969);
		label.getPaint().setFakeBoldText(true);
		label.setGravity(Gravity.CENTER);
		
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.setMargins(10, 10, 0, 0);
		addView(label, lp);
		
		// Starts every tile blank with a transparent label.
		setNum(0);
	}
	
	/**
	 * 数字
	 */
	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
		// Zero and negative values show no text, so an empty cell looks blank.
		if (num <= 0){
			label.setText("");
		}else {
			label.setText(num+"");
		}
		
		// Zero and each power of two from 2 to 2048 get their own colour. For example, 4 takes the
		// second colour, and 4096 falls through to the default.
		switch (num){
		case 0:
			label.setBackgroundColor(Color.TRANSPARENT);
			break;
		case 2:
			label.setBackgroundColor(0xFFEEE4DA);
			break;
		case 4:
			label.setBackgroundColor(0xFFEDE0C8);
			break;
		case 8:
			label.setBackgroundColor(0xFFF2B179);
			break;
		case 16:
			label.setBackgroundColor(0xFFF59563);
			break;
		case 32:
			label.setBackgroundColor(0xFFF67C5F);
			break;
		case 64:
			label.setBackgroundColor(0xFFF65E3B);
			break;
		case 128:
			label.setBackgroundColor(0xFFEDCF72);
			break;
		case 256:
			label.setBackgroundColor(0xFFEDCC61);
			break;
		case 512:
			label.setBackgroundColor(0xFFEDC850);
			break;
		case 1024:
			label.setBackgroundColor(0xFFEDC53F);
			break;
		case 2048:
			label.setBackgroundColor(0xFFEDC22E);
			break;
		default:
			label.setBackgroundColor(0xFF3C3A32);
			break;
		}
	}

	/**
	 * Compares only the numbers, so two separate tiles that both hold 8 are equal here.
	 */
	public boolean equals(Card o) {
		return getNum() == o.getNum();
	}

	@Override
	protected Card clone() {
		Card c = new Card(getContext());
		c.setNum(getNum());
		return c;
	}

	public TextView getLabel() {
		return label;
	}
}
