/*
 * Reads vertex and fragment shader text from raw resources, compiles each one and links them into
 * a program. Failure is reported as 0, with the GL info log written to the log. Steps that fail
 * free the GL objects they made, so a caller only has to check for 0.
 */
package app.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Builds a GLES 2 program from two shader sources kept in res/raw. */
public class ShaderLoader {

    private static final String TAG = "ShaderLoader";

    public static String readRaw(Resources res, int resId) {
        try (InputStream in = res.openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            // Copies the resource in 1 KB chunks until read signals the end.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            Log.e(TAG, "readRaw " + resId, e);
            return null;
        }
    }

    public static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A compile error logs the info log and frees the shader, returning 0 just as a failed
        // create does.
        if (status[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Returns the linked program, or 0 when a source is missing or fails to build. */
    public static int loadProgram(Resources res, int vertexRes, int fragmentRes) {
        String vertex = readRaw(res, vertexRes);
        String fragment = readRaw(res, fragmentRes);
        if (vertex == null || fragment == null) {
            return 0;
        }
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        // Either compile may have failed on its own; GL ignores a delete of the name 0, so both
        // are deleted without a check.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // Attached shaders are only flagged for deletion here; GL frees them along with the
        // program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link frees the program, and its flagged shaders go with it.
        if (status[0] == 0) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }
}
