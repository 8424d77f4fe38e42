/*
 * Holds the grid size, the card text size and the mode label built from it ("4x4" for 4 lines),
 * plus the screen width in pixels.
 */
package com.game.a2048.tools;

import android.content.Context;

public class Utils {

	/**
	 * 方格的行数（也是列数）
	 */
	public static final int LINES = 4;
	/**
	 * 卡片数字的字号
	 */
	public static final int TABSIZE = 32;
	/**
	 * 积分文本显示的游戏模式
	 */
	public static final String TYPE = LINES + "x" + LINES;

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
