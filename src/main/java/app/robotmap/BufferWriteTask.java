package app.robotmap;

/** Parses one robot map message on the GL thread (posted through GlobalView.queueEvent). */
class BufferWriteTask implements Runnable {
    final RobotMapApi api;
    final int cmd;
    final byte[] data;
    final boolean refreshMovePath;

    BufferWriteTask(RobotMapApi api, int cmd, byte[] data, boolean refreshMovePath) {
        this.api = api;
        this.cmd = cmd;
        this.data = data;
        this.refreshMovePath = refreshMovePath;
    }

    @Override
    public void run() {
        api.dispatchCommand(cmd, data, api.mapView, refreshMovePath);
    }
}
