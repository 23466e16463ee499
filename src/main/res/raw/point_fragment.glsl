precision mediump float;
varying vec4 vColor;
void main() {
    gl_FragColor = vec4(1.0, 1.0, 1.0, 0.6);
}
