package graphics;

/**
 * A region of a texture given in pixels: u1, v1 to u2, v2 are its texture coordinates, width and
 * height its size in pixels (the size it is drawn at scale 1).
 */
public class Sprite {
	final Texture texture;
	final float u1, v1, u2, v2;
	final float width, height;

	public Sprite(Texture texture, float x, float y, float width, float height) {
		this(texture, texture.width, texture.height, x, y, width, height);
	}

	/** a region of a texture of the given size that is not at hand */
	public Sprite(float texWidth, float texHeight, float x, float y, float width, float height) {
		this(null, texWidth, texHeight, x, y, width, height);
	}

	Sprite(Texture texture, float texWidth, float texHeight, float x, float y, float width, float height) {
		this.texture = texture;
		this.u1 = x / texWidth;
		this.v1 = y / texHeight;
		this.u2 = (x + width) / texWidth;
		this.v2 = (y + height) / texHeight;
		this.width = width;
		this.height = height;
	}
}
