package graphics;

/**
 * Digits (and the minus sign) cut from a row of equal glyph cells in ui.png, drawn into the batch
 * that is open, which must be on ui.png. Scale 1 draws a glyph at its size in pixels; x is the
 * centre, left or right edge of the text for align 0, 1 or 2, and y its vertical centre.
 */
public class Font {
	static final String GLYPHS = "0123456789-";
	/** size of ui.png, which the glyph regions are in */
	static final float TEXTURE_SIZE = 1024;
	static final int GLYPH_WIDTH = 44, GLYPH_HEIGHT = 64;

	final SpriteBatcher batcher;
	final Sprite[] glyphs = new Sprite[GLYPHS.length()];

	/** x, y: top left of the first glyph cell in ui.png, the others follow to the right */
	public Font(SpriteBatcher batcher, int x, int y) {
		this.batcher = batcher;
		for (int i = 0; i < glyphs.length; i++)
			glyphs[i] = new Sprite(TEXTURE_SIZE, TEXTURE_SIZE, x + i * GLYPH_WIDTH, y, GLYPH_WIDTH, GLYPH_HEIGHT);
	}

	public void drawText(float x, float y, String text, int align, float scale) {
		drawTextFlipped(x, y, text, align, scale, false);
	}

	/** flipped: each glyph turned upside down and the order reversed, so the text reads from the far side */
	public void drawTextFlipped(float x, float y, String text, int align, float scale, boolean bFlipped) {
		int n = text.length();
		float advance = GLYPH_WIDTH * scale;
		float left = align == 1 ? x : align == 2 ? x - advance * n : x - advance * n / 2;
		for (int i = 0; i < n; i++) {
			int g = GLYPHS.indexOf(text.charAt(i));
			if (g < 0) continue;
			float cx = left + advance * ((bFlipped ? n - 1 - i : i) + 0.5f);
			if (bFlipped) batcher.drawSpriteRotated(cx, y, scale, scale, 180, glyphs[g]);
			else batcher.drawSpriteScaled(cx, y, scale, scale, glyphs[g]);
		}
	}
}
