/*
 * Sets up a GLSurfaceView with an OpenGL ES 2.0 context and an inline renderer. The renderer sets
 * the viewport to the whole surface on each size change and clears the colour and depth buffers
 * each frame, so every frame is blank.
 */
package com.ixlelio.ellemen.ar;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * AR扫描的画面
 */
public class GLView extends GLSurfaceView {

    public GLView(Context context) {
        super(context);
        // Called before setRenderer, as GLSurfaceView requires, so the renderer's context is
        // created as ES 2.0.
        setEGLContextClientVersion(2);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            }
        });
    }
}
