package graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGraphics;
import com.obvora.framework.impl.Game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture made from a PNG in assets (or from a bitmap); width and height are its size in
 * pixels.
 */
public class Texture {
	final GLGraphics glGraphics;
	final AssetManager assets;
	final String fileName;
	int textureId;
	public int width, height;

	public Texture(Game game, String fileName) {
		this.glGraphics = game.getGLGraphics();
		this.assets = game.getAssets();
		this.fileName = fileName;
		load();
	}

	Texture(GLGraphics glGraphics, Bitmap bitmap) {
		this.glGraphics = glGraphics;
		this.assets = null;
		this.fileName = null;
		upload(bitmap);
	}

	void load() {
		try (InputStream in = assets.open(fileName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap == null) throw new IOException("not an image");
			upload(bitmap);
			bitmap.recycle();
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load texture '" + fileName + "'", e);
		}
	}

	/** gives the texture a new name in the current GL context and uploads the pixels, leaving it bound */
	void upload(Bitmap bitmap) {
		GL10 gl = glGraphics.getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		textureId = ids[0];
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	}

	/** after the GL context was lost: loads the asset again into the new context */
	public void reload() {
		load();
	}

	void bind() {
		glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}

	void dispose() {
		glGraphics.getGL().glDeleteTextures(1, new int[] { textureId }, 0);
	}
}
