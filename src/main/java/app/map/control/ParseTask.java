/*
 * Carries one command and payload to the view's event queue, then passes them with the
 * controller's current view to dispatchCommand.
 */
package app.map.control;

class ParseTask implements Runnable {
    final MapController controller;
    final int cmd;
    final byte[] bytes;

    ParseTask(MapController controller, int cmd, byte[] bytes) {
        this.controller = controller;
        this.cmd = cmd;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        controller.dispatchCommand(cmd, bytes, controller.view);
    }
}
