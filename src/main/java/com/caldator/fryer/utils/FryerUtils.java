/*
 * Supplies the fryer screens with static data and small helpers: food preset lists built with
 * FryerFoodBean builders, string lists for picker wheels, a paired Celsius/Fahrenheit table with
 * lookups in both directions, mapping from mode codes to display names, time and temperature text,
 * Glide image loading and a click debounce. getDefaultFood and getT31Mode give different results
 * depending on FryerOpen.PID, which picks between two device-specific sets of presets and modes.
 * The only mutable state is two static fields, the last click time read by isFastClick and the
 * unit flag written by setTemperatureT31. Every list builder returns a new ArrayList, so callers
 * may append to or reorder the result.
 */
package com.caldator.fryer.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldator.fryer.FryerOpen;
import com.caldator.fryer.R;
import com.caldator.fryer.bean.FryerFoodBean;
import com.caldator.fryer.view.T31GlideView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FryerUtils {
    /**
     * Time of the previous isFastClick call in epoch milliseconds. It starts at 0, so the first
     * call is never treated as fast. It is static, so every button that uses the debounce shares
     * this one timestamp.
     */
    private static long lastClickTime;
    /**
     * Global unit flag written only through setTemperatureT31. The getMixText and getMaxText
     * methods take their own parameter with the same name, which shadows this field, so they do
     * not read it.
     */
    public static boolean isTemperatureC;
    /**
     * Mode codes for one fryer model. getT31Mode treats the array position as the numeric mode
     * sent by the device, so reordering or inserting entries changes how device values are
     * decoded.
     */
    public static final String[] T31_MODE = {"airfry", "fries", "wings", "steak", "vegetable",
            "fish", "chicken", "pizza", "bacon", "cake", "toast", "dehydrate",
            "diy", "cloud", "default", "warm", "preheat"};
    /**
     * String resource ids in the same order as T31_MODE, 17 entries each. The two arrays must stay
     * the same length and stay aligned by index.
     */
    public static final int[] T31_MODE_NAME = {R.string.t31_food_air, R.string.t31_food_chips,
            R.string.t31_food_fly, R.string.t31_food_beer, R.string.t31_food_vegetables,
            R.string.t31_food_fish, R.string.t31_food_chicken, R.string.t31_food_pizza,
            R.string.t31_food_meat, R.string.t31_food_baking, R.string.t31_food_bread,
            R.string.t31_food_dehydration, R.string.t31_food_diy, R.string.t31_food_cloud,
            R.string.t31_food_default, R.string.t31_details_preservation, R.string.t31_details_pre_heat};

    /**
     * Mode codes for the other fryer model, 14 entries. getT31Mode uses this array when
     * FryerOpen.PID matches the first identifier it checks, so the index order here is also part
     * of the device protocol.
     */
    public static final String[] T22_MODE = {"fries", "wings", "steak", "shrimp",
            "fish","onionrings", "pizza", "bacon", "cake", "toast",
            "vegetable", "diy", "cloud", "default"};
    /**
     * Display names aligned by index with T22_MODE. Position 3 is shrimp and position 5 is onion
     * rings, matching "shrimp" and "onionrings" in T22_MODE.
     */
    public static final int[] T22_MODE_NAME = {R.string.t31_food_chips, R.string.t31_food_fly, R.string.t31_food_beer,
            R.string.fryer_mode_shrimp,
            R.string.t31_food_fish, R.string.fryer_mode_onion, R.string.t31_food_pizza,
            R.string.t31_food_meat, R.string.t31_food_baking, R.string.t31_food_bread,
            R.string.t31_food_vegetables,R.string.t31_food_diy,
            R.string.t31_food_cloud,R.string.t31_food_default,
    };
    /**
     * Union of the mode codes from both models: the 17 T31_MODE codes in the same order, followed
     * by "shrimp" and "onionrings". getFryerModeName searches it by string, so here the order only
     * matters for alignment with FRYER_MODE_NAME.
     */
    public static final String[] FRYER_MODE = {"airfry", "fries", "wings", "steak", "vegetable","fish", "chicken",
            "pizza", "bacon", "cake", "toast", "dehydrate",
            "diy", "cloud", "default", "warm", "preheat",
            "shrimp","onionrings"};
    /**
     * Name resources for FRYER_MODE, 19 entries aligned by index. A new mode has to be added to
     * both arrays at the same position.
     */
    public static final int[] FRYER_MODE_NAME = {R.string.t31_food_air, R.string.t31_food_chips,
            R.string.t31_food_fly, R.string.t31_food_beer, R.string.t31_food_vegetables,
            R.string.t31_food_fish, R.string.t31_food_chicken, R.string.t31_food_pizza,
            R.string.t31_food_meat, R.string.t31_food_baking, R.string.t31_food_bread,
            R.string.t31_food_dehydration, R.string.t31_food_diy, R.string.t31_food_cloud,
            R.string.t31_food_default, R.string.t31_details_preservation, R.string.t31_details_pre_heat,
            R.string.fryer_mode_shrimp,R.string.fryer_mode_onion
            };


    /**
     * Celsius column of a 48-row conversion table that pairs index by index with TEMPERATURE_F.
     * Many Celsius values appear two or three times (180 sits at indexes 37, 38 and 39) because
     * the Fahrenheit side steps by 5 each row. As a result, Fahrenheit-to-Celsius lookup is
     * many-to-one, and Celsius-to-Fahrenheit lookup returns the first, lowest match.
     */
    public static final int[] TEMPERATURE_C =
            {75,75,80,80,85,90,90,
                    95,95,100,100,105,105,110,
                    115,115,120,120,125,125,130,
                    130,135,140,140,145,145,150,
                    150,155,155,160,165,165,170,
                    175,175,180,180,180,185,
                    190,190,195,195,200,200,205};

    /**
     * Fahrenheit column: 165 to 400 in steps of 5, so row i holds 165 + 5*i. Its length must stay
     * equal to TEMPERATURE_C, or the lookup methods will index past the end of one array.
     */
    public static final int[] TEMPERATURE_F =
            {165,170,175,180,185,190,195,
                    200,205,210,215,220,225,230,
                    235,240,245,250,255,260,265,
                    270,275,280,285,290,295,300,
                    305,310,315,320,325,330,
                    335,340,345,350,355,360,
                    365,370,375,380,385,390,
                    395,400};

    /**
     * Minimum gap in milliseconds between two calls for the second one not to count as a fast
     * click.
     */
    private static final int MIN_CLICK_DELAY_TIME = 800;

    /**
     * Returns true when less than 800 ms have passed since the previous call. Example: calls at
     * t=1000 and t=1500 give a gap of 500, so the second returns true.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // The timestamp is updated even when the click is rejected. Steady tapping faster than
        // every 800 ms therefore keeps returning true until the user pauses for the full delay.
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * Stores the unit choice in the shared static field. Nothing in this class reads it back; the
     * formatting methods take the unit as an argument.
     */
    public static void setTemperatureT31(boolean isTemperatureC){
        FryerUtils.isTemperatureC = isTemperatureC;
    }

    /**
     * Concatenates the extended lists of both models: 13 entries from getT31FoodMoreList, then 12
     * from getT22FoodMoreList, 25 in total. Shared modes such as "fries" and "put_away" therefore
     * appear twice, as separate bean instances.
     */
    public static List<FryerFoodBean> getFryerFoodList(){
        List<FryerFoodBean> fryerDatas = new ArrayList<>();
        List<FryerFoodBean> t31FoodDatas = getT31FoodMoreList();
        List<FryerFoodBean> t22FoodDatas = getT22FoodMoreList();
        fryerDatas.addAll(t31FoodDatas);
        fryerDatas.addAll(t22FoodDatas);
        return fryerDatas;
    }

    /**
     * Builds the fallback preset. Both branches use mode "default", time 15 and the same icons and
     * name. Only the temperatures differ: 180 °C / 355 °F for the one PID checked here, and 190 °C
     * / 370 °F for every other PID, including an unset one.
     */
    public static FryerFoodBean getDefaultFood(){
        FryerFoodBean foodBean;
        if("egd3t0rpwfqgcttg".equals(FryerOpen.PID)){
            foodBean= new FryerFoodBean.Builder()
                            .setMode("default")
                            .setName(R.string.t31_food_default)
                            .setDefaultIcon(R.drawable.svg_fryer_t31_default_sel)
                            .setSelectIcon(R.drawable.svg_fryer_t31_default_sel)
                            .setSelect(false)
                            .setShark(false)
                            .setDefaultTimes(15)
                            .setTemperatureF(355)
                            .setTemperature(180)
                            .create();
        }else {
            foodBean= new FryerFoodBean.Builder()
                            .setMode("default")
                            .setName(R.string.t31_food_default)
                            .setDefaultIcon(R.drawable.svg_fryer_t31_default_sel)
                            .setSelectIcon(R.drawable.svg_fryer_t31_default_sel)
                            .setSelect(false)
                            .setShark(false)
                            .setDefaultTimes(15)
                            .setTemperatureF(370)
                            .setTemperature(190)
                            .create();
        }

        return foodBean;
    }

    /**
     * Returns the nine base presets with a "t31_more" entry appended last. That entry has zero
     * time and zero temperature in both units.
     */
    public static List<FryerFoodBean> getT31FoodLessList() {
        List<FryerFoodBean> fryerDatas = getT31BaseFoodList();
        FryerFoodBean moreRecipes = new FryerFoodBean.Builder()
                .setMode("t31_more")
                .setName(R.string.t31_food_more)
                .setDefaultIcon(R.drawable.svg_fryer_t31_more_recipes)
                .setSelectIcon(R.drawable.svg_fryer_t31_more_recipes)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(0)
                .setTemperatureF(0)
                .setTemperature(0)
                .create();
        fryerDatas.add(moreRecipes);
        return fryerDatas;
    }

    /**
     * Returns the nine base presets plus toast, dehydrate, airfry and put_away, 13 entries in that
     * order. Each call builds a new list through getT31BaseFoodList, so the appends never affect
     * another caller's list.
     */
    public static List<FryerFoodBean> getT31FoodMoreList() {
        List<FryerFoodBean> fryerDatas = getT31BaseFoodList();
        FryerFoodBean fryerData7 = new FryerFoodBean.Builder()
                .setMode("toast")
                .setName(R.string.t31_food_bread)
                .setDefaultIcon(R.drawable.svg_fryer_t31_bread_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_bread_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(3)
                .setTemperatureF(380)
                .setTemperature(195)
                .create();
        fryerDatas.add(fryerData7);
        // Dehydrate uses 50 °C / 120 °F. These values fall below the 75 °C and 165 °F starts of
        // the main conversion table and wheels, and lie inside the dehydrate wheel ranges.
        FryerFoodBean fryerData8 = new FryerFoodBean.Builder()
                .setMode("dehydrate")
                .setName(R.string.t31_food_dehydration)
                .setDefaultIcon(R.drawable.svg_fryer_t31_dehydrate_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_dehydrate_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(7)
                .setTemperatureF(120)
                .setTemperature(50)
                .create();
        fryerDatas.add(fryerData8);
        FryerFoodBean fryerData9 = new FryerFoodBean.Builder()
                .setMode("airfry")
                .setName(R.string.t31_food_air)
                .setDefaultIcon(R.drawable.svg_fryer_t31_airfry_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_airfry_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(15)
                .setTemperatureF(370)
                .setTemperature(190)
                .create();
        fryerDatas.add(fryerData9);
        // The put_away entry sets time and Celsius to 0 and never calls setTemperatureF, so its
        // Fahrenheit value is whatever FryerFoodBean.Builder defaults to.
        FryerFoodBean fryerData10 = new FryerFoodBean.Builder()
                .setMode("put_away")
                .setName(R.string.t31_food_put_away)
                .setDefaultIcon(R.drawable.svg_fryer_t31_put_away)
                .setSelectIcon(R.drawable.svg_fryer_t31_put_away)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(0)
                .setTemperature(0)
                .create();
        fryerDatas.add(fryerData10);
        return fryerDatas;
    }

    /**
     * Builds the nine presets shared by the T31 lists: fries, wings, steak, vegetable, fish,
     * chicken, pizza, bacon and cake, each with select off. Fries, wings and vegetable are the
     * only ones here with the shark flag set.
     */
    public static List<FryerFoodBean> getT31BaseFoodList() {
        List<FryerFoodBean> fryerDatas = new ArrayList<>();
        FryerFoodBean fryerData = new FryerFoodBean.Builder()
                .setMode("fries")
                .setName(R.string.t31_food_chips)
                .setDefaultIcon(R.drawable.svg_fryer_t31_frenchfries_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_frenchfries_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(18)
                .setTemperatureF(355)
                .setTemperature(180)
                .create();
        fryerDatas.add(fryerData);
        FryerFoodBean fryerData1 = new FryerFoodBean.Builder()
                .setMode("wings")
                .setName(R.string.t31_food_fly)
                .setDefaultIcon(R.drawable.svg_fryer_t31_wing_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_wing_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(25)
                .setTemperatureF(385)
                .setTemperature(195)
                .create();
        fryerDatas.add(fryerData1);
        FryerFoodBean fryerData3 = new FryerFoodBean.Builder()
                .setMode("steak")
                .setName(R.string.t31_food_beer)
                .setDefaultIcon(R.drawable.svg_fryer_t31_beef_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_beef_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(6)
                .setTemperatureF(400)
                .setTemperature(205)
                .create();
        fryerDatas.add(fryerData3);
        // The vegetable entry calls setTemperature before setTemperatureF. With a builder, the
        // call order has no effect on the resulting values.
        FryerFoodBean fryerData5 = new FryerFoodBean.Builder()
                .setMode("vegetable")
                .setName(R.string.t31_food_vegetables)
                .setDefaultIcon(R.drawable.svg_fryer_t31_vegetables_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_vegetables_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(10)
                .setTemperature(150)
                .setTemperatureF(300)
                .create();
        fryerDatas.add(fryerData5);
        FryerFoodBean fryerData4 = new FryerFoodBean.Builder()
                .setMode("fish")
                .setName(R.string.t31_food_fish)
                .setDefaultIcon(R.drawable.svg_fryer_t31_fish_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_fish_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(8)
                .setTemperatureF(350)
                .setTemperature(175)
                .create();
        fryerDatas.add(fryerData4);
        FryerFoodBean fryerData2 = new FryerFoodBean.Builder()
                .setMode("chicken")
                .setName(R.string.t31_food_chicken)
                .setDefaultIcon(R.drawable.svg_fryer_t31_chicken_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_chicken_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(25)
                .setTemperatureF(400)
                .setTemperature(205)
                .create();
        fryerDatas.add(fryerData2);
        FryerFoodBean fryerData6 = new FryerFoodBean.Builder()
                .setMode("pizza")
                .setName(R.string.t31_food_pizza)
                .setDefaultIcon(R.drawable.svg_fryer_t31_pizza_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_pizza_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(8)
                .setTemperatureF(350)
                .setTemperature(175)
                .create();
        fryerDatas.add(fryerData6);
        FryerFoodBean fryerData11 = new FryerFoodBean.Builder()
                .setMode("bacon")
                .setName(R.string.t31_food_meat)
                .setDefaultIcon(R.drawable.svg_fryer_t31_bacon_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_bacon_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(8)
                .setTemperatureF(320)
                .setTemperature(160)
                .create();
        fryerDatas.add(fryerData11);
        FryerFoodBean fryerData12 = new FryerFoodBean.Builder()
                .setMode("cake")
                .setName(R.string.t31_food_baking)
                .setDefaultIcon(R.drawable.svg_fryer_t31_baking_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_baking_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(30)
                .setTemperatureF(300)
                .setTemperature(150)
                .create();
        fryerDatas.add(fryerData12);
        return fryerDatas;
    }



    /**
     * Same shape as getT22FoodLessList's T31 counterpart: the nine base presets followed by a
     * "t31_more" entry with zero time and temperatures. It reuses the same mode code, name and
     * icon as the T31 version.
     */
    public static List<FryerFoodBean> getT22FoodLessList() {
        List<FryerFoodBean> fryerDatas = getT22BaseFoodList();
        FryerFoodBean moreRecipes = new FryerFoodBean.Builder()
                .setMode("t31_more")
                .setName(R.string.t31_food_more)
                .setDefaultIcon(R.drawable.svg_fryer_t31_more_recipes)
                .setSelectIcon(R.drawable.svg_fryer_t31_more_recipes)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(0)
                .setTemperatureF(0)
                .setTemperature(0)
                .create();
        fryerDatas.add(moreRecipes);
        return fryerDatas;
    }

    /**
     * Returns the T22 base presets plus toast, vegetable and put_away, 12 entries. In this model
     * vegetable sits in the extended part rather than the base list, unlike getT31FoodMoreList.
     */
    public static List<FryerFoodBean> getT22FoodMoreList() {
        List<FryerFoodBean> fryerDatas = getT22BaseFoodList();
        FryerFoodBean fryerData7 = new FryerFoodBean.Builder()
                .setMode("toast")
                .setName(R.string.t31_food_bread)
                .setDefaultIcon(R.drawable.svg_fryer_t31_bread_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_bread_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(3)
                .setTemperatureF(380)
                .setTemperature(195)
                .create();
        fryerDatas.add(fryerData7);

        FryerFoodBean fryerData9 = new FryerFoodBean.Builder()
                .setMode("vegetable")
                .setName(R.string.t31_food_vegetables)
                .setDefaultIcon(R.drawable.svg_fryer_t31_vegetables_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_vegetables_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(10)
                .setTemperature(150)
                .setTemperatureF(300)
                .create();
        fryerDatas.add(fryerData9);


        // As in the T31 list, Fahrenheit is left at the builder default for put_away.
        FryerFoodBean fryerData10 = new FryerFoodBean.Builder()
                .setMode("put_away")
                .setName(R.string.t31_food_put_away)
                .setDefaultIcon(R.drawable.svg_fryer_t31_put_away)
                .setSelectIcon(R.drawable.svg_fryer_t31_put_away)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(0)
                .setTemperature(0)
                .create();
        fryerDatas.add(fryerData10);
        return fryerDatas;
    }

    /**
     * Builds the nine base presets for the other model: fries, wings, steak, shrimp, fish,
     * onionrings, pizza, bacon and cake. Compared with getT31BaseFoodList, vegetable and chicken
     * are replaced by shrimp and onionrings, and the shared entries keep identical settings.
     */
    public static List<FryerFoodBean> getT22BaseFoodList() {
        List<FryerFoodBean> fryerDatas = new ArrayList<>();
        FryerFoodBean fryerData = new FryerFoodBean.Builder()
                .setMode("fries")
                .setName(R.string.t31_food_chips)
                .setDefaultIcon(R.drawable.svg_fryer_t31_frenchfries_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_frenchfries_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(18)
                .setTemperatureF(355)
                .setTemperature(180)
                .create();
        fryerDatas.add(fryerData);
        FryerFoodBean fryerData1 = new FryerFoodBean.Builder()
                .setMode("wings")
                .setName(R.string.t31_food_fly)
                .setDefaultIcon(R.drawable.svg_fryer_t31_wing_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_wing_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(25)
                .setTemperatureF(385)
                .setTemperature(195)
                .create();
        fryerDatas.add(fryerData1);


        FryerFoodBean fryerData3 = new FryerFoodBean.Builder()
                .setMode("steak")
                .setName(R.string.t31_food_beer)
                .setDefaultIcon(R.drawable.svg_fryer_t31_beef_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_beef_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(6)
                .setTemperatureF(400)
                .setTemperature(205)
                .create();
        fryerDatas.add(fryerData3);

        FryerFoodBean fryerData13 = new FryerFoodBean.Builder()
                .setMode("shrimp")
                .setName(R.string.fryer_mode_shrimp)
                .setDefaultIcon(R.drawable.svg_fryer_shrimp_nor)
                .setSelectIcon(R.drawable.svg_fryer_shrimp_sel)
                .setSelect(false)
                .setShark(true)
                .setDefaultTimes(8)
                .setTemperatureF(370)
                .setTemperature(190)
                .create();
        fryerDatas.add(fryerData13);

        FryerFoodBean fryerData4 = new FryerFoodBean.Builder()
                .setMode("fish")
                .setName(R.string.t31_food_fish)
                .setDefaultIcon(R.drawable.svg_fryer_t31_fish_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_fish_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(8)
                .setTemperatureF(350)
                .setTemperature(175)
                .create();
        fryerDatas.add(fryerData4);

        FryerFoodBean fryerData14 = new FryerFoodBean.Builder()
                .setMode("onionrings")
                .setName(R.string.fryer_mode_onion)
                .setDefaultIcon(R.drawable.svg_fryer_onions_nor)
                .setSelectIcon(R.drawable.svg_fryer_onions_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(25)
                .setTemperatureF(370)
                .setTemperature(190)
                .create();
        fryerDatas.add(fryerData14);

        FryerFoodBean fryerData6 = new FryerFoodBean.Builder()
                .setMode("pizza")
                .setName(R.string.t31_food_pizza)
                .setDefaultIcon(R.drawable.svg_fryer_t31_pizza_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_pizza_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(8)
                .setTemperatureF(350)
                .setTemperature(175)
                .create();
        fryerDatas.add(fryerData6);
        FryerFoodBean fryerData11 = new FryerFoodBean.Builder()
                .setMode("bacon")
                .setName(R.string.t31_food_meat)
                .setDefaultIcon(R.drawable.svg_fryer_t31_bacon_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_bacon_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(8)
                .setTemperatureF(320)
                .setTemperature(160)
                .create();
        fryerDatas.add(fryerData11);
        FryerFoodBean fryerData12 = new FryerFoodBean.Builder()
                .setMode("cake")
                .setName(R.string.t31_food_baking)
                .setDefaultIcon(R.drawable.svg_fryer_t31_baking_nor)
                .setSelectIcon(R.drawable.svg_fryer_t31_baking_sel)
                .setSelect(false)
                .setShark(false)
                .setDefaultTimes(30)
                .setTemperatureF(300)
                .setTemperature(150)
                .create();
        fryerDatas.add(fryerData12);
        return fryerDatas;
    }

    /**
     * Celsius wheel values as strings: 27 entries from 75 to 205 in steps of 5 (75 + 26*5 = 205).
     * These are the distinct Celsius values of TEMPERATURE_C.
     */
    public static List<String > getTemperatureC(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<27;i++){
            datas.add(String.valueOf(75+i*5));
        }
        return datas;
    }

    /**
     * Fahrenheit wheel values: 48 entries from 165 to 400 in steps of 5. They match TEMPERATURE_F
     * one for one, so a wheel position here equals a table index.
     */
    public static List<String > getTemperatureF(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<48;i++){
            datas.add(String.valueOf(165+i*5));
        }
        return datas;
    }

    /**
     * Dehydrate Celsius wheel: 10 entries, 35 to 80.
     */
    public static List<String> getDehydrateTemperatureC(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<10;i++){
            datas.add(String.valueOf(35+i*5));
        }
        return datas;
    }

    /**
     * Dehydrate Fahrenheit wheel: 17 entries, 95 to 175. Values below 165 have no row in the
     * conversion table, so getTemperatureC returns 0 for them.
     */
    public static List<String> getDehydrateTemperatureF(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<17;i++){
            datas.add(String.valueOf(95+i*5));
        }
        return datas;
    }

    /**
     * Dehydrate time wheel values 1 to 12. The list starts at 1, so zero cannot be picked.
     */
    public static List<String > getDehydrateTimeWheelData(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<12;i++){
            datas.add(String.valueOf(i+1));
        }
        return datas;
    }


    /**
     * Time wheel values 1 to 60, also excluding zero.
     */
    public static List<String > getTimeWheelData(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<60;i++){
            datas.add(String.valueOf(i+1));
        }
        return datas;
    }

    /**
     * Hour wheel values 0 to 3, starting at zero unlike the other time wheels.
     */
    public static List<String > getHourTimeWheelData(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<4;i++){
            datas.add(String.valueOf(i));
        }
        return datas;
    }

    /**
     * Minute wheel values 0 to 59, for use with the hour wheel above.
     */
    public static List<String > getMinTimeWheelData(){
        List<String>datas = new ArrayList<>();
        for(int i = 0;i<60;i++){
            datas.add(String.valueOf(i));
        }
        return datas;
    }

    /**
     * Loads a URL into the view with Glide, showing the same default drawable while loading and
     * when the load fails. The request is tied to the lifecycle of the given context.
     */
    public static void setImage(Context context,String url, ImageView imageView){
        Glide.with(context).load(url).error(R.drawable.default_book)
                .placeholder(R.drawable.default_book)
                .into(imageView);
    }

    /**
     * Same as setImage but crops the result to a circle, with a different placeholder and error
     * drawable, svg_face_default.
     */
    public static void setCircleImage(Context context,String url, ImageView imageView){
        Glide.with(context).load(url)
                .error(R.drawable.svg_face_default)
                .placeholder(R.drawable.svg_face_default)
                .circleCrop().into(imageView);
    }

    /**
     * Applies GlideRoundTransform with arguments (10, 1) instead of a circle crop.
     * setCircle10Image differs from this method only in the second argument.
     */
    public static void setCircleImageLeft(Context context,String url, ImageView imageView){
        Glide.with(context).load(url).error(R.drawable.default_book)
                .placeholder(R.drawable.default_book)
                .transform(new GlideRoundTransform(10,1))
                .into(imageView);
    }

    public static void setCircle10Image(Context context,String url, ImageView imageView){
        Glide.with(context).load(url).error(R.drawable.default_book)
                .placeholder(R.drawable.default_book)
                .transform(new GlideRoundTransform(10,0))
                .into(imageView);
    }

    /**
     * Loads a GIF resource into the view and hands the decoded GifDrawable to glideView once it is
     * ready. Neither callback consumes the event, so Glide still performs its normal display or
     * error handling.
     */
    public static void setGifImageListener(Context context,int imgRid,ImageView imageView,T31GlideView glideView){
        Glide.with(context)
                .asGif()
                .load(imgRid)
                .listener(new RequestListener<GifDrawable>(){

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. glideView is not
                        // notified when loading fails.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Called before Glide places the drawable in imageView. Because the method
                        // then returns false, the image is still set on the view after the
                        // callback.
                        glideView.onSuccess(resource);
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * Plain GIF load with no listener, placeholder or error drawable.
     */
    public static void setGifImage(Context context,int imgRid,ImageView imageView){
        Glide.with(context).asGif()
                .load(imgRid)
                .into(imageView);
    }

    /**
     * Formats a count of seconds as zero-padded "mm:ss". For example, 125 gives 2 minutes and 5
     * seconds, so "02:05", and 0 gives "00:00". Minutes are never truncated, so 6000 gives
     * "100:00".
     */
    public static String getTimeRemaining(int second) {
        StringBuilder stringBuilder = new StringBuilder();
        long timed = (second / 60);
        long remaining = (second % 60);
        // Negative inputs land in the else branches of both checks and print as "00:00". For
        // example, -65 gives -1 minutes and -5 seconds.
        if (timed > 9) {
            stringBuilder.append(timed).append(":");
        } else if (timed > 0) {
            stringBuilder.append("0").append(timed).append(":");
        } else {
            stringBuilder.append("00:");
        }
        if (remaining > 9) {
            stringBuilder.append(remaining);
        } else if (remaining > 0) {
            stringBuilder.append("0").append(remaining);
        } else {
            stringBuilder.append("00");
        }
        return stringBuilder.toString();
    }

    /**
     * Returns an AM or PM label from resources followed by 24-hour "HH:mm" for now plus the
     * argument.
     */
    public static String getLastDateTime(Context context,int second){
        StringBuilder stringBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        // The argument is added to the MINUTE field. Calendar is lenient by default, so overflow
        // carries into hours and days. For example, at 11:50 an argument of 20 gives 12:10, which
        // Calendar reports as PM.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + second);
        // AM_PM is 0 for AM and 1 for PM. It is read after the addition, so the label matches the
        // shifted time.
        int anInt = calendar.get(Calendar.AM_PM);
        if(anInt==0){
            stringBuilder.append(context.getResources().getString(R.string.t31_appointment_am));
        }else {
            stringBuilder.append(context.getResources().getString(R.string.t31_appointment_pm));
        }
        stringBuilder.append(df.format(calendar.getTime()));
        return stringBuilder.toString();
    }

    /**
     * Looks up Celsius in TEMPERATURE_C and returns TEMPERATURE_F at the first matching index. For
     * example, 190 first appears at index 41, giving 165 + 41*5 = 370. A value not in the table,
     * such as 50, returns 0.
     */
    public static int getTemperatureF(int Celsius){
        int temperatureF = 0;
        for (int i = 0; i < TEMPERATURE_C.length; i++) {
            if(Celsius==TEMPERATURE_C[i]){
                temperatureF = TEMPERATURE_F[i];
                break;
            }
        }
        return temperatureF;
    }

    /**
     * Reverse lookup: the index of Fahrenheit in TEMPERATURE_F gives the Celsius value. For
     * example, 355 is at index 38, giving 180, and 350 at index 37 also gives 180. Values outside
     * 165–400 or not on the 5-degree grid return 0.
     */
    public static int getTemperatureC(int Fahrenheit){
        int temperatureC = 0;
        for (int i = 0; i < TEMPERATURE_F.length; i++) {
            if(Fahrenheit==TEMPERATURE_F[i]){
                temperatureC = TEMPERATURE_C[i];
                break;
            }
        }
        return temperatureC;
    }

    /**
     * Turns a numeric mode reported by the device into a mode code, choosing the array by
     * FryerOpen.PID. For example, 3 gives "shrimp" from T22_MODE for the first identifier and
     * "steak" from T31_MODE for the second. An unknown PID, a negative number or one past the
     * array's end falls back to "default".
     */
    public static String getT31Mode(int modeNum){
        String mode = "default";
        if("egd3t0rpwfqgcttg".equals(FryerOpen.PID)){
            // The loop amounts to a bounds-checked array index, so out-of-range numbers leave mode
            // at its initial "default".
            for (int i = 0; i < T22_MODE.length; i++) {
                if(i==modeNum){
                    mode = T22_MODE[i];
                    break;
                }
            }
        }else  if("tz6d5tfqkq3nnplq".equals(FryerOpen.PID)){
            for (int i = 0; i < T31_MODE.length; i++) {
                if(i==modeNum){
                    mode = T31_MODE[i];
                    break;
                }
            }
        }

        return mode;
    }

    /**
     * Linear search of FRYER_MODE that returns the aligned name resource. Codes that are not in
     * the array, such as "t31_more" or "put_away", get the default name. A null mode throws
     * NullPointerException at mode.equals.
     */
    public static int getFryerModeName(String mode){
        int modeName = 0;
        for (int i = 0; i < FRYER_MODE.length; i++) {
            if (mode.equals(FRYER_MODE[i])) {
                modeName = FRYER_MODE_NAME[i];
                break;
            }
        }
        // Zero works as the not-found marker because Android resource ids are never 0.
        if (modeName==0){
            modeName = R.string.t31_food_default;
        }
        return modeName;
    }


    /**
     * Shows one temperature in both units as "C…/F…" using the table lookups. When isTemperatureC
     * is true, number1 is Celsius: 190 gives "190…/370…". Otherwise number1 is Fahrenheit: 355
     * gives "180…/355…". A value missing from the table shows 0 on the converted side.
     */
    public static String getMixText(Context context, int number1,boolean isTemperatureC){
        StringBuilder stringBuilder = new StringBuilder();
        if(isTemperatureC){
            int temperatureF = getTemperatureF(number1);
            stringBuilder.append(number1).append(context.getString(R.string.t31_wheel_view_text1)).append("/")
                    .append(temperatureF).append(context.getString(R.string.t31_wheel_view_text_f));
        }else {
            int temperatureC = getTemperatureC(number1);
            stringBuilder.append(temperatureC).append(context.getString(R.string.t31_wheel_view_text1)).append("/")
                    .append(number1).append(context.getString(R.string.t31_wheel_view_text_f));
        }
        return stringBuilder.toString();
    }

    /**
     * Formats three integers with the t31_cookbook_details_mix resource pattern using the default
     * locale. When isPreHeat is true, the pre-heat label and " · " are put in front of it.
     */
    public static String getMixText(Context context, boolean isPreHeat,int number1,int number2,int number3){
        if(isPreHeat){
            return context.getString(R.string.t31_details_pre_heat) + " · " + String.format(
                    context.getString(R.string.t31_cookbook_details_mix), number1, number2, number3);
        }else {
            return String.format(context.getString(R.string.t31_cookbook_details_mix), number1, number2, number3);
        }
    }

    /**
     * Builds "C/F" text in which the selected unit is wrapped in bold #333333 markup, then parsed
     * with Html.fromHtml into a Spanned for a TextView. The resource strings are inserted without
     * HTML escaping, so any markup characters in them are parsed as HTML. Unlike getMixText, both
     * values come from the caller and no conversion is done here.
     */
    public static Spanned getMaxText(Context context, int temperatureC, int temperatureF,boolean isTemperatureC){
        StringBuilder celsiusText = new StringBuilder().append(temperatureC).append(context.getString(R.string.t31_wheel_view_text1));
        StringBuilder fahrenheitText = new StringBuilder().append(temperatureF).append(context.getString(R.string.t31_wheel_view_text_f));
        if(isTemperatureC){
            return Html.fromHtml( "<strong><font color=\"#333333\">"+celsiusText.toString()+"</font></strong>"+ "/"+ fahrenheitText.toString());
        }else {
            return Html.fromHtml(celsiusText.toString()+ "/"+"<strong><font color=\"#333333\">"+ fahrenheitText.toString()+"</font></strong>");
        }
    }


}
