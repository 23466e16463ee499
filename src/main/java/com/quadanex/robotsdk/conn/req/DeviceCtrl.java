/*
 * Builds generic device-control commands sent to a list of target ids and serializes them with
 * Gson. Each constructor picks a DataBean constructor by argument count. That DataBean routes the
 * integer arguments into different fields depending on the control string and leaves the rest at
 * their defaults. The DataBean fields are primitive ints, so Gson writes every one of them and
 * unused fields go out with their default values.
 */
package com.quadanex.robotsdk.conn.req;

import com.google.gson.Gson;
import com.quadanex.cleanrobot.utils.Logger2;

import java.io.Serializable;
import java.util.List;

public class DeviceCtrl implements Serializable {

    private String clientType = "ROBOT";
    private DataBean data;
    private List<Integer> targets;

    /**
     * Two-argument form for save-map style commands; it also logs the target list through Logger2.
     */
    public DeviceCtrl(List<Integer> targets, String control, int isSave) {
        this.targets = targets;
        this.data = new DataBean(control, isSave);
        Logger2.log("DeviceCtrl", "setCleanMode: targets " + targets);
    }

    public String getClientType() {
        return clientType;
    }

    public DataBean getData() {
        return data;
    }

    public List<Integer> getTargets() {
        return targets;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setTargets(List<Integer> targets) {
        this.targets = targets;
    }

    @Override
    public String toString() {
        // Gson walks the nested DataBean by reflection, so DataBean.toString plays no part in this
        // JSON.
        return new Gson().toJson(this);
    }

    /**
     * Delegates to the three-argument DataBean constructor, where the meaning of type and value
     * depends on control.
     */
    public DeviceCtrl(List<Integer> targets, String control, int type, int value) {
        this.targets = targets;
        this.data = new DataBean(control, type, value);
    }

    /**
     * Its type, value and mapid arguments land in the DataBean parameters named is_open,
     * begin_time and end_time. For set_mode they become type, value and mapid; for any other
     * control they become the timer fields.
     */
    public DeviceCtrl(List<Integer> targets, String control, int type, int value, int mapid) {
        this.targets = targets;
        this.data = new DataBean(control, type, value, mapid);
    }

    /**
     * Command payload whose fields use -1 to mark values the chosen constructor did not supply.
     * The exceptions are mapid and operation, which default to 0, and the two timer times, which
     * default to 1.
     */
    public static class DataBean implements Serializable {

        private String control;
        private int mapid;

        private int result = -1;
        private int type = -1;
        private int value = -1;
        private int ctrltype = -1;
        private int operation;

        /**
         * 定时相关
         */
        private int is_open = -1;
        private int begin_time = 1;
        private int end_time = 1;

        private int voiceMode = -1;
        private int volume = -1;
        private int isSave = -1;


        public int getBegin_time() {
            return begin_time;
        }

        public String getControl() {
            return control;
        }

        /**
         * getController and setController read and write the same control field as getControl and
         * setControl.
         */
        public String getController() {
            return control;
        }

        public int getCtrltype() {
            return ctrltype;
        }

        public int getEnd_time() {
            return end_time;
        }

        public int getIsSave() {
            return isSave;
        }

        public int getIs_open() {
            return is_open;
        }

        public int getMapid() {
            return mapid;
        }

        public int getOperation() {
            return operation;
        }

        public int getResult() {
            return result;
        }

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public int getVoiceMode() {
            return voiceMode;
        }

        public int getVolume() {
            return volume;
        }

        public void setBegin_time(int begin_time) {
            this.begin_time = begin_time;
        }

        public void setControl(String control) {
            this.control = control;
        }

        public void setController(String controller) {
            this.control = controller;
        }

        public void setCtrltype(int ctrltype) {
            this.ctrltype = ctrltype;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public void setIsSave(int isSave) {
            this.isSave = isSave;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }

        public void setMapid(int mapid) {
            this.mapid = mapid;
        }

        public void setOperation(int operation) {
            this.operation = operation;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setVoiceMode(int voiceMode) {
            this.voiceMode = voiceMode;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        @Override
        public String toString() {
            // Readable form for logs only; it is not JSON.
            return "DataBean{" +
                    "control='" + control + '\'' +
                    ", mapid=" + mapid +
                    ", result=" + result +
                    ", type=" + type +
                    ", value=" + value +
                    ", ctrltype=" + ctrltype +
                    ", operation=" + operation +
                    ", is_open=" + is_open +
                    ", begin_time=" + begin_time +
                    ", end_time=" + end_time +
                    ", voiceMode=" + voiceMode +
                    ", volume=" + volume +
                    ", isSave=" + isSave +
                    '}';
        }

        /**
         * Every control comparison calls equals on control, so a null control throws
         * NullPointerException, and control names not listed keep only control set. Example:
         * set_voice with 2 and 50 gives voiceMode 2 and volume 50 while type, value and ctrltype
         * stay -1. device_ctrl with the same numbers gives ctrltype 2 and operation 50.
         */
        public DataBean(String control, int type, int value) {
            this.control = control;
            if (control.equals("set_mode")) {
                this.type = type;
                this.value = value;
            }
            if (control.equals("device_ctrl")) {
                this.ctrltype = type;
                this.operation = value;
            }
            if (control.equals("set_preference")) {
                this.ctrltype = type;
                this.value = value;
            }
            if (control.equals("get_preference")) {
                this.ctrltype = type;
                this.value = value;
            }
            if (control.equals("set_voice")) {
                this.voiceMode = type;
                this.volume = value;
            }
        }

        /**
         * Example: set_mode with 1, 3, 7 gives type 1, value 3 and mapid 7, and leaves is_open at
         * -1 and both times at 1. Any other control stores the three numbers as is_open,
         * begin_time and end_time.
         */
        public DataBean(String control, int is_open, int begin_time, int end_time) {
            this.control = control;
            if (control.equals("set_mode")) {
                this.type = is_open;
                this.value = begin_time;
                this.mapid = end_time;
            } else {
                this.is_open = is_open;
                this.begin_time = begin_time;
                this.end_time = end_time;
            }
        }

        /**
         * isSave is stored only when control is setSaveMap; any other control leaves it -1, and a
         * null control throws NullPointerException.
         */
        public DataBean(String control, int isSave) {
            this.control = control;
            if (control.equals("setSaveMap")) {
                this.isSave = isSave;
            }
        }
    }

}
