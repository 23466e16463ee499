package com.quadanex.cleanrobot.ui.home2;

/** The robot reports a changed map (3508): the whole global map is asked for again. */
class MapUpdateRunnable implements Runnable {
    final ActivityHome2 home;

    MapUpdateRunnable(ActivityHome2 home) {
        this.home = home;
    }

    @Override
    public void run() {
        home.getGlobalMapData(14591);
    }
}
