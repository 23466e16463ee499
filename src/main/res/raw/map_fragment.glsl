precision mediump float;
uniform sampler2D uTexture;
varying vec2 vCoordinate;
varying vec4 vColor;
void main() {
    vec4 tex = texture2D(uTexture, vCoordinate);
    gl_FragColor = tex.a > 0.0 ? tex : vColor;
}
