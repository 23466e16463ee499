/*
 * Holds a voice and volume setting for target devices and writes it as a JSON string by hand.
 * clientType has no default and comes from the constructor.
 */
package com.quadanex.robotsdk.conn.req;

import java.util.Arrays;

public class DeviceCtrlVoice {

    private String clientType;
    private String controller;
    private int voice;
    private int volume;
    private int[] targets;

    public DeviceCtrlVoice(String clientType, int[] targets, String controller, int voice, int vol) {
        this.clientType = clientType;
        this.targets = targets;
        this.controller = controller;
        this.voice = voice;
        this.volume = vol;

    }


    public String getClientType() {
        return clientType;
    }

    public String getController() {
        return controller;
    }

    public int[] getTargets() {
        return targets;
    }

    public int getVoice() {
        return voice;
    }

    public int getVolume() {
        return volume;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public void setTargets(int[] targets) {
        this.targets = targets;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // The controller field is written under the key control, with voice and volume as bare
        // numbers. For example, voice 1, volume 60 and targets {2, 5} give data {control, voice:1,
        // volume:60} and targets [2, 5].
        return "{\"clientType\":\"" + clientType + "\",\"data\":{\"control\":\"" + controller + "\",\"voice\":" + voice + ",\"volume\":" + volume + "},\"targets\":" + Arrays.toString(targets) + "}";

    }


}
