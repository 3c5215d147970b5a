package graphics;

import com.obvora.framework.impl.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads (x, y, u, v per corner) for one texture and draws them with one
 * glDrawElements. beginBatch binds the texture; endBatch draws what was added and keeps the
 * texture, so more quads may follow and be drawn by the next endBatch. Positions are the quad's
 * centre unless an alignment is given (0 centre, 1 x is the left edge, 2 x is the right edge);
 * scales multiply the sprite's size in pixels and may be negative to mirror it.
 */
public class SpriteBatcher {
	final GLGraphics glGraphics;
	final float[] verticesBuffer;
	final FloatBuffer vertices;
	final ShortBuffer indices;
	final int maxSprites;
	int bufferIndex, numSprites;
	public Texture texture;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		verticesBuffer = new float[maxSprites * 4 * 4];
		vertices = ByteBuffer.allocateDirect(verticesBuffer.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		indices = ByteBuffer.allocateDirect(maxSprites * 6 * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		short[] quad = new short[maxSprites * 6];
		for (int i = 0, j = 0; i < quad.length; i += 6, j += 4) {
			quad[i] = (short) j;
			quad[i + 1] = (short) (j + 1);
			quad[i + 2] = (short) (j + 2);
			quad[i + 3] = (short) (j + 2);
			quad[i + 4] = (short) (j + 3);
			quad[i + 5] = (short) j;
		}
		indices.put(quad).flip();
	}

	/** draws what another texture still has pending, then binds this one */
	public void beginBatch(Texture texture) {
		endBatch();
		this.texture = texture;
		texture.bind();
	}

	public void bindTexture(Texture texture) { beginBatch(texture); }

	public void endBatch() {
		if (numSprites == 0) return;
		GL10 gl = glGraphics.getGL();
		vertices.clear();
		vertices.put(verticesBuffer, 0, bufferIndex);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertices.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertices);
		vertices.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertices);
		indices.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		numSprites = 0;
		bufferIndex = 0;
	}

	public void drawSprite(float x, float y, Sprite s) { drawSpriteScaled(x, y, 1, 1, s); }

	public void drawSpriteAt(float x, float y, Sprite s) { drawSprite(x, y, s); }

	public void drawSpriteUnscaled(float x, float y, Sprite s) { drawSprite(x, y, s); }

	public void drawSprite(float x, float y, float sx, float sy, Sprite s) { drawSpriteScaled(x, y, sx, sy, s); }

	public void drawSpriteScaled(float x, float y, float sx, float sy, Sprite s) {
		float hw = s.width * sx / 2, hh = s.height * sy / 2;
		addVertex(x - hw, y - hh, s.u1, s.v1);
		addVertex(x + hw, y - hh, s.u2, s.v1);
		addVertex(x + hw, y + hh, s.u2, s.v2);
		addVertex(x - hw, y + hh, s.u1, s.v2);
		addedSprite();
	}

	public void drawSpriteRotated(float x, float y, float deg, Sprite s) { drawSpriteRotated(x, y, 1, 1, deg, s); }

	public void drawRotatedSprite(float x, float y, float sx, float sy, float deg, Sprite s) { drawSpriteRotated(x, y, sx, sy, deg, s); }

	public void drawSpriteScaledRotated(float x, float y, float sx, float sy, float deg, Sprite s) { drawSpriteRotated(x, y, sx, sy, deg, s); }

	/** scaled about the centre, then turned by deg degrees about it */
	public void drawSpriteRotated(float x, float y, float sx, float sy, float deg, Sprite s) {
		float hw = s.width * sx / 2, hh = s.height * sy / 2;
		double rad = Math.toRadians(deg);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		// corner offsets (-hw,-hh), (hw,-hh), (hw,hh), (-hw,hh) turned by the angle
		float ax = hw * cos, ay = hw * sin, bx = hh * sin, by = hh * cos;
		addVertex(x - ax + bx, y - ay - by, s.u1, s.v1);
		addVertex(x + ax + bx, y + ay - by, s.u2, s.v1);
		addVertex(x + ax - bx, y + ay + by, s.u2, s.v2);
		addVertex(x - ax - bx, y - ay + by, s.u1, s.v2);
		addedSprite();
	}

	public void drawSpriteAligned(float x, float y, int align, Sprite s) { drawSpriteAligned(x, y, 1, 1, align, s); }

	public void drawSpriteScaledAligned(float x, float y, float sx, float sy, int align, Sprite s) { drawSpriteAligned(x, y, sx, sy, align, s); }

	public void drawSpriteAligned(float x, float y, float sx, float sy, int align, Sprite s) {
		float hw = Math.abs(s.width * sx) / 2;
		drawSpriteScaled(align == 1 ? x + hw : align == 2 ? x - hw : x, y, sx, sy, s);
	}

	void addVertex(float x, float y, float u, float v) {
		verticesBuffer[bufferIndex++] = x;
		verticesBuffer[bufferIndex++] = y;
		verticesBuffer[bufferIndex++] = u;
		verticesBuffer[bufferIndex++] = v;
	}

	/** a full buffer is drawn at once and the batch goes on with the same texture */
	void addedSprite() {
		if (++numSprites == maxSprites) endBatch();
	}
}
