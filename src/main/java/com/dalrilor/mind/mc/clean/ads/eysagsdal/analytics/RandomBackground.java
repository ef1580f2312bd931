/*
 * Returns one of ten drawable resource ids, picked at random on each call.
 */
package com.dalrilor.mind.mc.clean.ads.eysagsdal.analytics;

import com.dalrilor.mind.mc.clean.R;

import java.util.Random;

public class RandomBackground {
	public static int pickRandomBackground() {
		int bg = R.drawable.bg_0;
		Random rand = new Random();
		// nextInt(10) gives 0 to 9; 1 to 9 map to bg_1 through bg_9, and 0 takes the default
		// branch, keeping bg_0.
		int idx = rand.nextInt(10);
		switch (idx) {
		case 1:
			bg = R.drawable.bg_1;
			break;
		case 2:
			bg = R.drawable.bg_2;
			break;
		case 3:
			bg = R.drawable.bg_3;
			break;
		case 4:
			bg = R.drawable.bg_4;
			break;
		case 5:
			bg = R.drawable.bg_5;
			break;
		case 6:
			bg = R.drawable.bg_6;
			break;
		case 7:
			bg = R.drawable.bg_7;
			break;
		case 8:
			bg = R.drawable.bg_8;
			break;
		case 9:
			bg = R.drawable.bg_9;
			break;
		default:
			break;
		}
		return bg;
	}
}
