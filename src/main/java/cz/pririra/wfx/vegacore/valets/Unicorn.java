package cz.pririra.wfx.vegacore.valets;

import java.util.Locale;

public class Unicorn {

	private static final int RADIX = Character.MAX_RADIX;

	// Short unique string for an id: the id in base 36, e.g. 1234 -> "YA".
	public static String int2uniset(int id) {
		return Integer.toString(id, RADIX).toUpperCase(Locale.ROOT);
	}
}
