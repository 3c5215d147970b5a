package graphics;

/** yellow digits, the second glyph row of ui.png */
public class YellowFont extends Font {
	public YellowFont(SpriteBatcher batcher) {
		super(batcher, 74, 70);
	}
}
