/*
 * Forwards the GL surface's creation, resizes and frames to native code. The renderer's callbacks
 * run on GLSurfaceView's render thread, not on the UI thread. The constructor sets the GLES client
 * version, and init has to follow once, before the view is attached: GLSurfaceView accepts a
 * config chooser only before setRenderer, and setRenderer only once.
 */
package com.valvizo.SexyAppFramework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL view that the engine draws into: its renderer hands surface and frame events to the engine.
 */
public class AndroidSurfaceView extends GLSurfaceView {

	private WindowManager mWindowManager;
	private AndroidUIEventManager mUIEventManager;

	public AndroidSurfaceView(Context context, WindowManager windowManager, AndroidUIEventManager uiEventManager, int glesVersion)
	{
		super(context);
		mWindowManager = windowManager;
		mUIEventManager = uiEventManager;
		setEGLContextClientVersion(glesVersion);
		// the view takes the focus back when the soft keyboard closes
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void SetScreenSizeInPixels(int width, int height)
	{
		// The size goes straight to the engine; nothing on the Java side keeps it.
		Native_SetScreenSizeInPixels(width, height);
	}

	public void init(int red, int green, int blue, int alpha, int depth, int stencil)
	{
		// The arguments are bit sizes for the colour channels and the depth and stencil buffers.
		setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				Native_OnSurfaceCreated();
			}
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				Native_OnSurfaceChanged(width, height);
			}
			public void onDrawFrame(GL10 gl) {
				Native_OnDrawFrame();
			}
		});
	}

	public native void Native_SetScreenSizeInPixels(int width, int height);
	public native void Native_OnSurfaceCreated();
	public native void Native_OnSurfaceChanged(int width, int height);
	public native void Native_OnDrawFrame();
}
