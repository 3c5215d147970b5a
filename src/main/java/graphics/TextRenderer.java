package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.obvora.framework.impl.Game;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Draws strings through the batcher in the current GL colour. Each distinct string and size is
 * drawn once in white with Canvas into a bitmap that becomes a texture, and that texture is kept
 * for later frames. Sizes are the text height in screen units (times scale); x is the centre, the
 * left edge or the right edge of the text for align 0, 1 or 2, and y its vertical centre. A width
 * limit is given as half the width the text may take.
 */
public class TextRenderer {
	/** textures kept at most; the least recently drawn string goes first */
	static final int MAX_CACHED = 256;

	final Game game;
	final SpriteBatcher batcher;
	final float unitsPerPixel;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final LinkedHashMap<String, Sprite> cache = new LinkedHashMap<>(64, 0.75f, true);
	/** multiplies every text size */
	public float scale = 1.0f;

	public TextRenderer(Game game, SpriteBatcher batcher, float unitsPerPixel) {
		this.game = game;
		this.batcher = batcher;
		this.unitsPerPixel = unitsPerPixel;
		paint.setColor(0xffffffff);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	/** centred, at size 24 */
	public void draw(float x, float y, String text) {
		drawText(x, y, text, 0, 24);
	}

	public void drawText(float x, float y, String text, int align, float size) {
		draw(x, y, text(text, size), align, 1, 0);
	}

	/** turned by deg degrees about the middle of where drawText would put it */
	public void drawTextRotated(float x, float y, String text, int align, float size, float deg) {
		draw(x, y, text(text, size), align, 1, deg);
	}

	/** shrunk as a whole when wider than twice halfWidth */
	public void drawTextFit(float x, float y, String text, int align, float size, float halfWidth) {
		Sprite s = text(text, size);
		float w = s.width * unitsPerPixel;
		draw(x, y, s, align, w > halfWidth * 2 ? halfWidth * 2 / w : 1, 0);
	}

	public void drawTextFitted(float x, float y, String text, int align, float size, float halfWidth) {
		drawTextFit(x, y, text, align, size, halfWidth);
	}

	/** cut off at the right where it is wider than twice halfWidth */
	public void drawTextClipped(float x, float y, String text, int align, float size, float halfWidth) {
		Sprite s = text(text, size);
		float maxPixels = halfWidth * 2 / unitsPerPixel;
		if (s.width > maxPixels)
			s = new Sprite(s.texture, s.texture.width, s.texture.height, 0, 0, Math.max(0, maxPixels), s.height);
		draw(x, y, s, align, 1, 0);
	}

	/**
	 * Breaks the text between words into lines no wider than twice halfWidth (a longer word keeps
	 * a line of its own); the first line is centred on y and the others follow below.
	 */
	public void drawWrapped(float x, float y, String text, int align, float size, float halfWidth) {
		float px = pixelSize(size);
		paint.setTextSize(px);
		float maxPixels = halfWidth * 2 / unitsPerPixel;
		ArrayList<String> lines = new ArrayList<>();
		String line = null;
		for (String word : text.split(" ")) {
			if (line == null) line = word;
			else if (paint.measureText(line + " " + word) <= maxPixels) line = line + " " + word;
			else {
				lines.add(line);
				line = word;
			}
		}
		if (line != null) lines.add(line);
		float lineHeight = lineHeight(px) * unitsPerPixel;
		for (int i = 0; i < lines.size(); i++)
			draw(x, y + i * lineHeight, text(lines.get(i), size), align, 1, 0);
	}

	/** deletes every kept texture */
	public synchronized void release() {
		for (Sprite s : cache.values()) s.texture.dispose();
		cache.clear();
	}

	/** in a new GL context: the kept textures are gone, so each string is drawn again when used */
	public synchronized void reload() {
		cache.clear();
	}

	float pixelSize(float size) {
		return Math.max(1, Math.round(size * scale / unitsPerPixel));
	}

	float lineHeight(float px) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return Math.max(fm.descent - fm.ascent, px);
	}

	/** the kept texture of a string at a size, made on first use; the sprite spans the text */
	synchronized Sprite text(String text, float size) {
		if (text == null) text = "";
		float px = pixelSize(size);
		String key = px + "|" + text;
		Sprite s = cache.get(key);
		if (s != null) return s;

		// making the texture binds it: what the batcher holds is drawn first, on its own texture
		batcher.endBatch();
		paint.setTextSize(px);
		int w = (int) Math.ceil(paint.measureText(text)) + 2;
		int h = (int) Math.ceil(lineHeight(px)) + 2;
		Bitmap bitmap = Bitmap.createBitmap(powerOfTwo(w), powerOfTwo(h), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		float ascent = paint.getFontMetrics().ascent;
		canvas.drawText(text, 1, 1 + (ascent < 0 ? -ascent : px), paint);
		Texture texture = new Texture(game.getGLGraphics(), bitmap);
		bitmap.recycle();
		s = new Sprite(texture, texture.width, texture.height, 0, 0, w, h);

		cache.put(key, s);
		if (cache.size() > MAX_CACHED) {
			Iterator<Map.Entry<String, Sprite>> eldest = cache.entrySet().iterator();
			eldest.next().getValue().texture.dispose();
			eldest.remove();
		}
		return s;
	}

	static int powerOfTwo(int n) {
		int p = 1;
		while (p < n) p <<= 1;
		return p;
	}

	/** one quad of a string's sprite, f times its size, through the batcher; the batcher's texture is kept */
	void draw(float x, float y, Sprite s, int align, float f, float deg) {
		float upp = unitsPerPixel * f;
		float hw = s.width * upp / 2;
		float cx = align == 1 ? x + hw : align == 2 ? x - hw : x;
		Texture previous = batcher.texture;
		batcher.beginBatch(s.texture);
		if (deg == 0) batcher.drawSpriteScaled(cx, y, upp, upp, s);
		else batcher.drawSpriteRotated(cx, y, upp, upp, deg, s);
		batcher.endBatch();
		if (previous != null) batcher.beginBatch(previous);
	}
}
