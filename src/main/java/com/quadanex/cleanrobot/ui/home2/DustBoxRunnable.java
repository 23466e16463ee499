package com.quadanex.cleanrobot.ui.home2;

/** Updates the mode buttons from the dust box and mop type state. */
class DustBoxRunnable implements Runnable {

    final ActivityHome2 home;

    DustBoxRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        // dustBox and mopType are read when this runs, not when it was posted.
        home.updateButtonMode(home.dustBox, home.mopType);
    }
}
