package app.areamap.gl;

import android.content.res.Resources;

/** The area map's name for app.util.ShaderLoader. */
public class ShaderLoader extends app.util.ShaderLoader {

    public static int createProgram(Resources res, int vertexRes, int fragmentRes) {
        return loadProgram(res, vertexRes, fragmentRes);
    }
}
