package com.obvora.framework;

import java.util.Locale;

public class GameUtils {
	/**
	 * ISO 3166 two-letter codes, two characters per country index in the order of the country
	 * name table (GameScreen.setCountryName); "--" marks an index that no code maps to.
	 */
	static final String COUNTRY_CODES =
			"----aldzasadaoaiaqag--aramaw--auatazbsbh" // 0
			+ "bdbbbybebzbjbmbtbobabwbrbnbgbfbikhcmcacv" // 20
			+ "--kycftdclcn--co--kmcgcdckcrcihrcucyczdk" // 40
			+ "djdmdo--ecegsv--gqereeeteufofjfifrgagmge" // 60
			+ "deghgigrgdgugtgngwgyhthnhkhuisinidiriqie" // 80
			+ "--ilitjmjpjejokzkekikwkglalvlblslrlylilt" // 100
			+ "lumomkmgmwmymvmlmtmhmrmumxfmmdmcmnmemsma" // 120
			+ "mzmmna--nrnp--nlnzninengkp----no--om--pk" // 140
			+ "pwpspapgpypephplptprqa--rorurwlcwssmstsa" // 160
			+ "--snrsscslsgsksisb--sozakreslkknvcsdsrsz" // 180
			+ "sechsypftwtjtzthtltgtotttntrtmtctvuguaae" // 200
			+ "gb--usuyuzvuvavevnvgviglehyezmzwaf"; // 220

	/**
	 * Index of a country in the country name and flag tables from its two-letter code in any
	 * case, for example "KR" gives 192 and "us" 222; null or an unknown code gives 0.
	 */
	public static int iGetCountry(String code) {
		if (code == null || code.length() != 2 || code.charAt(0) == '-') return 0;
		String c = code.toLowerCase(Locale.ROOT);
		for (int i = 0; i < COUNTRY_CODES.length(); i += 2)
			if (COUNTRY_CODES.startsWith(c, i)) return i / 2;
		return 0;
	}

	/**
	 * Elo expected score of a player rated me against one rated opp, on ratings stored ten times
	 * the shown value: a stored gap of 4000 (400 shown) makes the odds 10 to 1, and equal ratings
	 * give 0.5.
	 */
	public static float fGetExpectedScore(int opp, int me) {
		return (float) (1.0 / (1.0 + Math.pow(10.0, (opp - me) / 4000.0)));
	}

	/**
	 * Elo K factor by stored rating: 32 below 21000 (2100 shown), 24 up to 24000, 16 above.
	 */
	public static float fGetKFactor(int rating) {
		if (rating < 21000) return 32.0f;
		if (rating <= 24000) return 24.0f;
		return 16.0f;
	}
}
