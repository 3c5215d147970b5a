package graphics;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Orthographic camera over a virtual screen 800 units high whose width follows the view's aspect
 * ratio, centred on 0,0 with y growing downward (the top edge is -400, the bottom +400).
 */
public class GuiCamera {
	static final float HEIGHT = 800.0f;
	final GLGraphics glGraphics;

	public GuiCamera(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
	}

	/** viewport over the whole view and the projection for its current size */
	public void applyViewport() {
		GL10 gl = glGraphics.getGL();
		int w = glGraphics.getWidth();
		int h = glGraphics.getHeight();
		float halfWidth = HEIGHT / 2 * w / h;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-halfWidth, halfWidth, HEIGHT / 2, -HEIGHT / 2, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	public void setViewportAndMatrices() {
		applyViewport();
		glGraphics.getGL().glLoadIdentity();
	}
}
