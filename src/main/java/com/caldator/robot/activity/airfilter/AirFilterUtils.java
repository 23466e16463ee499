/*
 * Static helpers for an air-filter control screen, with no shared state. They build the option
 * lists for the countdown, reservation and wind-speed pickers and find where a stored value sits
 * in such a list. They convert wind speed between numeric codes and display labels, with the
 * mapping chosen by the product id of the device looked up through TuyaUtils.getDevice. They pack
 * a reservation as two-digit hours followed by a wind code, and read it back from the "102" entry
 * of a JSON map. They also turn a weekday mask into day names, wrap one key and value as a JSON
 * command, and assemble the sections of the A9 main screen.
 */
package com.caldator.robot.activity.airfilter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.caldator.robot.R;
import com.caldator.robot.bean.A9MainUiControlModel;
import com.caldator.robot.bean.A9MainUiImageModel;
import com.caldator.robot.bean.A9MainUiPmModel;
import com.caldator.robot.bean.A9MainUiSwitchModel;
import com.caldator.robot.util.TuyaUtils;
import com.caldator.robot.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirFilterUtils {

    public static final int FILTER_TIME_LONG = 2000;

    /**
     * 计算选取数据的索引值
     */
    public static int countSelectPiont(List<String> dataList, String selectData){
        if(!Utils.isListEmpty(dataList)){
            for(int i = 0; i < dataList.size(); i++){
                if(dataList.get(i).equals(selectData)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Builds 25 entries: index 0 is the localized close label, and indexes 1 to 24 hold the hour
     * numbers as strings. The index therefore equals the hour count, for example index 3 holds
     * "3".
     */
    public static List<String> createTimeCountdown(Context context) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 24 + 1; i ++) {
            if (i == 0) {
                list.add(context.getString(R.string.pc_close));
            } else {
                list.add(i + "");
            }
        }
        return list;
    }

    /**
     * Builds 24 entries "1" to "24", so an hour value h sits at index h - 1.
     */
    public static List<String> createReserveCountdown() {
        List<String> list = new ArrayList<>();
        for (int i = 1; i < 24 + 1; i ++) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * The scan starts at index 1, so a value found only at index 0 gives the same 0 as no match at
     * all.
     */
    public static int countSelectReservePiont(List<String> dataList, String selectData){
        if(!Utils.isListEmpty(dataList)){
            for(int i = 1; i < dataList.size(); i++){
                if(dataList.get(i).equals(selectData)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Reserve 计算风速位置
     */
    public static int countReserveWindSpeedSelectPiont(String productId, List<String> dataList, String selectData){
        String selectDataNew = null;
        // The argument is passed to TuyaUtils.getDevice, and the product id of the returned object
        // picks the branch. Each branch below must stay in step with createWindSpeed and the two
        // code-conversion methods.
        String productIdNew = TuyaUtils.getDevice(productId).getProductId();
        // These are sequential ifs rather than else-if. They stay correct only because no
        // replacement value ("Sleep", "Auto", a digit) matches a later test in the same chain.
        if ("giwqfeiezesbkkbe".equalsIgnoreCase(productIdNew)) {
            if (selectData.equalsIgnoreCase("0")) {
                selectData = "Sleep";
            }
            if (selectData.equalsIgnoreCase("1")) {
                selectData = "1";
            }
            if (selectData.equalsIgnoreCase("2")) {
                selectData = "2";
            }
            if (selectData.equalsIgnoreCase("3")) {
                selectData = "3";
            }
            if (selectData.equalsIgnoreCase("4")) {
                selectData = "4";
            }
            if (selectData.equalsIgnoreCase("5")) {
                selectData = "Auto";
            }
            selectDataNew = selectData;
        } else if ("clfxxzz5ewq1wvhi".equalsIgnoreCase(productIdNew)) {
            if (selectData.equalsIgnoreCase("0")) {
                selectData = "Sleep";
            }
            if (selectData.equalsIgnoreCase("1")) {
                selectData = "1";
            }
            if (selectData.equalsIgnoreCase("2")) {
                selectData = "2";
            }
            selectDataNew = selectData;
        } else {
            if (selectData.equalsIgnoreCase("0")) {
                selectData = "Sleep";
            }
            if (selectData.equalsIgnoreCase("1")) {
                selectData = "1";
            }
            if (selectData.equalsIgnoreCase("2")) {
                selectData = "2";
            }
            if (selectData.equalsIgnoreCase("3")) {
                selectData = "Auto";
            }
            selectDataNew = selectData;
        }
        if(!Utils.isListEmpty(dataList)){
            for(int i = 0; i < dataList.size(); i++){
                if(dataList.get(i).equalsIgnoreCase(selectDataNew)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * The list order makes each label's index equal its wind code in getReserveCountdownwWind. For
     * example, in the first branch "Sleep" is 0 and "Auto" is 5, and in the default branch "Auto"
     * is 3.
     */
    public static List<String> createWindSpeed(String productId) {
        String productIdNew = TuyaUtils.getDevice(productId).getProductId();
        LogUtils.i("productId :" + productIdNew);
        List<String> list = new ArrayList<>();
        if ("giwqfeiezesbkkbe".equalsIgnoreCase(productIdNew)) {

            list.add("Sleep");
            list.add("1");
            list.add("2");
            list.add("3");
            list.add("4");
            list.add("Auto");

        } else if ("clfxxzz5ewq1wvhi".equalsIgnoreCase(productIdNew)) {

            list.add("Sleep");
            list.add("1");
            list.add("2");


        } else {

            list.add("Sleep");
            list.add("1");
            list.add("2");
            list.add("Auto");

        }
        return list;
    }

    /**
     * 默认风速列表
     */
    public static List<String> createWindSpeed() {
        List<String> list = new ArrayList<>();
        list.add("Sleep");
        list.add("1");
        list.add("2");
        list.add("Auto");
        return list;
    }

    /**
     * "mid" and "high" are rewritten to "1" and "2" before the case-insensitive search. So "high"
     * against the default list gives index 2. Any other value that is absent from the list gives
     * 0, which is "Sleep" in the lists built here.
     */
    public static int countWindSpeedSelectPiont(List<String> dataList, String selectData){
        if(selectData.equalsIgnoreCase("mid")) {
            selectData = "1";
        }

        if(selectData.equalsIgnoreCase("high")) {
            selectData = "2";
        }
        if(!Utils.isListEmpty(dataList)){
            for(int i = 0; i < dataList.size(); i++){
                if(dataList.get(i).equalsIgnoreCase(selectData)){
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * A9 风速位置
     */
    public static int countA9WindSpeedSelectPiont(List<String> dataList, String selectData){
        if(!Utils.isListEmpty(dataList)){
            for(int i = 0; i < dataList.size(); i++){
                if(dataList.get(i).equalsIgnoreCase(selectData)){
                    return i;
                }
            }
        }
        return 0;
    }


    /**
     * 获取每天定时字符串
     */
    public static String getEveryDayTimer(Context context, String everyDaytimer) {
        StringBuffer sb = new StringBuffer();
        char[] em = everyDaytimer.toCharArray();
        for (int i = 0; i < em.length; i++) {
            if ("1".toCharArray()[0] == em[i]) {
                switch (i) {
                    case 0:
                        sb.append(context.getResources().getString(R.string.pc_sunday));
                        break;
                    case 1:
                        sb.append(context.getResources().getString(R.string.pc_monday));
                        break;
                    case 2:
                        sb.append(context.getResources().getString(R.string.pc_tuesday));
                        break;
                    case 3:
                        sb.append(context.getResources().getString(R.string.pc_wednesday));
                        break;
                    case 4:
                        sb.append(context.getResources().getString(R.string.pc_thursday));
                        break;
                    case 5:
                        sb.append(context.getResources().getString(R.string.pc_friday));
                        break;
                    case 6:
                        sb.append(context.getResources().getString(R.string.pc_saturday));
                        break;

                }
            }

        }
        return sb.toString();
    }

    /**
     * 获取预约模式
     */
    public static String getReserveCountdownModeStr(int hour, String wind) {
        String hourStr = null;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        return hourStr + wind;
    }

    /**
     * 获取预约风速
     */
    public static String getReserveCountdownwWindStr(String productId, String selectWindSpeedStr) {
        String productIdNew = TuyaUtils.getDevice(productId).getProductId();
        if ("giwqfeiezesbkkbe".equalsIgnoreCase(productIdNew)) {
            String windLabel = null;
            if (!selectWindSpeedStr.equalsIgnoreCase("0")) {
                if (selectWindSpeedStr.equalsIgnoreCase("1")) {
                    selectWindSpeedStr = "1";
                } else if (selectWindSpeedStr.equalsIgnoreCase("2")) {
                    selectWindSpeedStr = "2";
                } else if (selectWindSpeedStr.equalsIgnoreCase("3")) {
                    selectWindSpeedStr = "3";
                } else if (selectWindSpeedStr.equalsIgnoreCase("4")) {
                    selectWindSpeedStr = "4";
                } else if (selectWindSpeedStr.equalsIgnoreCase("5")) {
                    selectWindSpeedStr = "Auto";
                } else {
                    selectWindSpeedStr = "";
                }
                windLabel = selectWindSpeedStr;
            } else {
                windLabel = "Sleep";
            }
            return windLabel;
        } else if ("clfxxzz5ewq1wvhi".equalsIgnoreCase(productIdNew)) {
            String windLabel = null;
            if (!selectWindSpeedStr.equalsIgnoreCase("0")) {
                if (selectWindSpeedStr.equalsIgnoreCase("1")) {
                    selectWindSpeedStr = "1";
                } else if (selectWindSpeedStr.equalsIgnoreCase("2")) {
                    selectWindSpeedStr = "2";
                } else {
                    selectWindSpeedStr = "";
                }
                windLabel = selectWindSpeedStr;
            } else {
                windLabel = "Sleep";
            }
            return windLabel;
        } else {
            String windLabel = null;
            if (!selectWindSpeedStr.equalsIgnoreCase("0")) {
                if (selectWindSpeedStr.equalsIgnoreCase("1")) {
                    selectWindSpeedStr = "1";
                } else if (selectWindSpeedStr.equalsIgnoreCase("2")) {
                    selectWindSpeedStr = "2";
                } else if (selectWindSpeedStr.equalsIgnoreCase("3")) {
                    selectWindSpeedStr = "Auto";
                } else {
                    selectWindSpeedStr = "";
                }
                windLabel = selectWindSpeedStr;
            } else {
                windLabel = "Sleep";
            }
            return windLabel;
        }
    }


    /**
     * The inverse of getReserveCountdownwWindStr, matching labels case-insensitively. "sleep"
     * gives "0", and "auto" gives "5" or "3" depending on the branch. Any label the branch does
     * not know, including "Auto" for the second product id, gives "".
     */
    public static String getReserveCountdownwWind(String productId, String selectWindSpeedStr) {
        String productIdNew = TuyaUtils.getDevice(productId).getProductId();
        if ("giwqfeiezesbkkbe".equalsIgnoreCase(productIdNew)) {
            String windCode = null;
            if (!selectWindSpeedStr.equalsIgnoreCase("sleep")) {
                if (selectWindSpeedStr.equalsIgnoreCase("1")) {
                    selectWindSpeedStr = "1";
                } else if (selectWindSpeedStr.equalsIgnoreCase("2")) {
                    selectWindSpeedStr = "2";
                } else if (selectWindSpeedStr.equalsIgnoreCase("3")) {
                    selectWindSpeedStr = "3";
                } else if (selectWindSpeedStr.equalsIgnoreCase("4")) {
                    selectWindSpeedStr = "4";
                } else if (selectWindSpeedStr.equalsIgnoreCase("auto")) {
                    selectWindSpeedStr = "5";
                } else {
                    selectWindSpeedStr = "";
                }
                windCode = selectWindSpeedStr;
            } else {
                windCode = "0";
            }
            return windCode;
        } else if ("clfxxzz5ewq1wvhi".equalsIgnoreCase(productIdNew)) {
            String windCode = null;
            if (!selectWindSpeedStr.equalsIgnoreCase("sleep")) {
                if (selectWindSpeedStr.equalsIgnoreCase("1")) {
                    selectWindSpeedStr = "1";
                } else if (selectWindSpeedStr.equalsIgnoreCase("2")) {
                    selectWindSpeedStr = "2";
                } else {
                    selectWindSpeedStr = "";
                }
                windCode = selectWindSpeedStr;
            } else {
                windCode = "0";
            }
            return windCode;
        } else {
            String windCode = null;
            if (!selectWindSpeedStr.equalsIgnoreCase("sleep")) {
                if (selectWindSpeedStr.equalsIgnoreCase("1")) {
                    selectWindSpeedStr = "1";
                } else if (selectWindSpeedStr.equalsIgnoreCase("2")) {
                    selectWindSpeedStr = "2";
                } else if (selectWindSpeedStr.equalsIgnoreCase("auto")) {
                    selectWindSpeedStr = "3";
                } else {
                    selectWindSpeedStr = "";
                }
                windCode = selectWindSpeedStr;
            } else {
                windCode = "0";
            }
            return windCode;
        }
    }

    /*get 预约dp值*/
    public static String getReserveCountdownDpValue(String resultPm) {
        if (TextUtils.isEmpty(resultPm)) {
            return "";
        }
        Map map = JSON.parseObject(resultPm, Map.class);
        if (map.containsKey("102")) {
            return (String) map.get("102");
        } else {
            return "";
        }
    }

    /**
     * Reads the hour part of the stored reservation: the first two characters of the "102" value
     * parsed as an int. Values shorter than 3 characters, or with non-numeric hours, give 0. For
     * example, "053" gives 5.
     */
    public static int getReserveCountdownDpValueTimeLong(String dpVlaue) {
        String resultPm = getReserveCountdownDpValue(dpVlaue);
        if (TextUtils.isEmpty(resultPm)) {
            return 0;
        } else if (resultPm.length() < 3) {
            return 0;
        } else {
            try {
                return Integer.parseInt(resultPm.substring(0, 2));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Same parsing as getReserveCountdownDpValueTimeLong, but applied directly to an already
     * extracted value rather than to the JSON map.
     */
    public static int getReserveCountdownTimeLong(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        } else if (time.length() < 3) {
            return 0;
        } else {
            try {
                return Integer.parseInt(time.substring(0, 2));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /**
     * Returns everything after the two hour characters, that is the wind code. For example, "053"
     * gives "3", which getReserveCountdownwWindStr turns back into "Auto" on the default product.
     * Values shorter than 3 characters give "".
     */
    public static String getReserveCountdownDpValueWindSpeed(String dpValue) {
        String resultPm = getReserveCountdownDpValue(dpValue);
        if (TextUtils.isEmpty(resultPm)) {
            return "";
        } else if (resultPm.length() < 3) {
            return "";
        } else {
            return resultPm.substring(2);
        }
    }

    /**
     * 获取要发送命令的字符串
     */
    public static String getCommandStr(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return JSON.toJSONString(map);
    }

    /**
     * 封装数据
     */
    public static List<List> createA9MainUiData(Context context) {

        List<List> allList = new ArrayList<>();

        List<A9MainUiImageModel> a9MainUiImageModelList = new ArrayList<>();
        A9MainUiImageModel a9MainUiImageModel = new A9MainUiImageModel(R.mipmap.pc_air_filter_a9);
        a9MainUiImageModelList.add(a9MainUiImageModel);

        List<A9MainUiPmModel> a9MainUiPmModelList = new ArrayList<>();
        // The two PM fields start empty and the switch starts false. These are initial values
        // only, since this method fills in nothing from the device.
        A9MainUiPmModel a9MainUiPmModel = new A9MainUiPmModel("","");
        a9MainUiPmModelList.add(a9MainUiPmModel);

        List<A9MainUiSwitchModel> a9MainUiSwitchModels = new ArrayList<>();
        A9MainUiSwitchModel a9MainUiSwitchModel = new A9MainUiSwitchModel(false);
        a9MainUiSwitchModels.add(a9MainUiSwitchModel);


        //封装控制项
        List<A9MainUiControlModel> a9MainUiControlModelList = new ArrayList<>();
        a9MainUiControlModelList.add(new A9MainUiControlModel(context.getString(R.string.pc_airdiler_wind_seiz), A9MainUiControlModel.Type.WIND_SPEED));
        a9MainUiControlModelList.add(new A9MainUiControlModel(context.getString(R.string.pc_airfryer_appointment), A9MainUiControlModel.Type.RESERVE));
        a9MainUiControlModelList.add(new A9MainUiControlModel(context.getString(R.string.pc_airfiler_timer), A9MainUiControlModel.Type.TIMING));
        a9MainUiControlModelList.add(new A9MainUiControlModel(context.getString(R.string.pc_airfiler_sleep_mode), A9MainUiControlModel.Type.SLEEP));
        a9MainUiControlModelList.add(new A9MainUiControlModel(context.getString(R.string.pc_airfiler_light), A9MainUiControlModel.Type.LIGHTS_OFF));
        a9MainUiControlModelList.add(new A9MainUiControlModel(context.getString(R.string.pc_airfiler_child_lock), A9MainUiControlModel.Type.LOCK));

        allList.add(a9MainUiImageModelList);
        allList.add(a9MainUiPmModelList);
        allList.add(a9MainUiSwitchModels);
        allList.add(a9MainUiControlModelList);
        return allList;
    }
}
