package com.zenlato.ui;

import android.graphics.Color;

public final class ColorUtil {
	/**
	 * parse color string into int, null gives white
	 */
	public static int parseColor(String colorString) {
		// A null string maps to white. Any other string Color.parseColor cannot read still throws.
		if (colorString == null) {
			return Color.parseColor("#ffffff"); //$NON-NLS-1$
		} else {
			return Color.parseColor(colorString);
		}
	}
}
