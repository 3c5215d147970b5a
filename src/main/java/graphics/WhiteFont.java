package graphics;

/** white digits, the first glyph row of ui.png */
public class WhiteFont extends Font {
	public WhiteFont(SpriteBatcher batcher) {
		super(batcher, 74, 2);
	}
}
