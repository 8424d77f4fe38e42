/*
 * Reads and writes small values in a private preferences file named game2048: a sound setting, a
 * best score per grid size, and the board as comma-separated numbers.
 */
package com.game.a2048.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the settings, the best score of each grid size and the board in SharedPreferences.
 */
public class DataUtil {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("game2048", Context.MODE_PRIVATE);
	}

	public static int loadSound(Context context) {
		return getPreferences(context).getInt("sound", 0);
	}

	public static void saveSound(Context context, int sound) {
		getPreferences(context).edit().putInt("sound", sound).apply();
	}

	public static int loadTopScore(Context context, int lines) {
		// The key carries the grid size, e.g. topScore4, so each size keeps its own best; 0 when
		// none is stored.
		return getPreferences(context).getInt("topScore" + lines, 0);
	}

	public static void saveTopScore(Context context, int score, int lines) {
		getPreferences(context).edit().putInt("topScore" + lines, score).apply();
	}

	/**
	 * 棋盘每格的数字，最后一项是分数；没有保存过时返回 null
	 */
	public static int[] loadMap(Context context) {
		String map = getPreferences(context).getString("map", null);
		if (map == null) {
			return null;
		}
		// saveMap ends every number with a comma; split drops the trailing empty item, so 17 saved
		// numbers read back as 17.
		String[] items = map.split(",");
		int[] nums = new int[items.length];
		for (int i = 0; i < items.length; i++) {
			nums[i] = Integer.parseInt(items[i]);
		}
		return nums;
	}

	public static void saveMap(Context context, int[] nums) {
		StringBuilder map = new StringBuilder();
		for (int num : nums) {
			map.append(num).append(',');
		}
		getPreferences(context).edit().putString("map", map.toString()).apply();
	}
}
