/*
 * Checks the conversion rules of the util classes with fixed inputs and expected outputs. The
 * language codes come from the stored choice, the phone locale or a fallback. The other checks
 * cover Wi-Fi signal levels, mobile generations, hex and address parsing, time and text
 * conversions, timer values and weekday strings, and country lookups. The language test changes
 * the default Locale and restores it, so later tests run under the phone locale again.
 */
package com.caldator.robot.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void languageFollowsChoiceThenPhoneThenEnglish() {
        SPStaticUtils.put("languageCode", "zh-rHK");
        // The stored "zh-rHK" becomes Locale zh_HK, from which applyYuGongLanguage and
        // applySeverLanguage derive different strings.
        assertEquals(new Locale("zh", "HK"), LanguageUtil.getLocale());
        assertEquals("zh-Hant", LanguageUtil.applyYuGongLanguage());
        assertEquals("zh-HK", LanguageUtil.applySeverLanguage());
        // The unknown code "xx" is not used: with it stored, the current code follows the phone's
        // default locale, here Germany giving "de".
        SPStaticUtils.put("languageCode", "xx");
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        assertEquals("de", LanguageUtil.getCurrentLanguageCode());
        // Restores the default locale so later tests do not run under German.
        Locale.setDefault(phone);
        // codeOf gives Taiwan's locale the same "zh-rHK" as Hong Kong and mainland China plain
        // "zh". A locale with no match, Dutch here, gets "en".
        assertEquals("zh-rHK", LanguageUtil.codeOf(Locale.TAIWAN));
        assertEquals("zh", LanguageUtil.codeOf(Locale.CHINA));
        assertEquals("en", LanguageUtil.codeOf(new Locale("nl", "NL")));
    }

    @Test
    public void networkKindsAndWifiLevels() {
        // Levels run against signal strength: -40 dBm is level 1, -75 is level 3 and -100 is level
        // 5.
        assertEquals(1, NetUtils.wifiLevel(-40));
        assertEquals(3, NetUtils.wifiLevel(-75));
        assertEquals(5, NetUtils.wifiLevel(-100));
        assertEquals(2, NetUtils.mobileGeneration(TelephonyManager.NETWORK_TYPE_EDGE));
        assertEquals(3, NetUtils.mobileGeneration(TelephonyManager.NETWORK_TYPE_HSPA));
        assertEquals(4, NetUtils.mobileGeneration(TelephonyManager.NETWORK_TYPE_NR));
        // The check reads a scan result's capability string: a WPA2 entry counts as secured, a
        // bare [ESS] does not.
        assertTrue(WifiUtil.isSecured("[WPA2-PSK-CCMP][ESS]"));
        assertFalse(WifiUtil.isSecured("[ESS]"));
    }

    @Test
    public void conversions() {
        Context context = RuntimeEnvironment.getApplication();
        // Two hex digits per byte, in either case: "0A" is 10, "1b" is 27 and "ff" is -1 as a
        // signed byte.
        assertArrayEquals(new byte[]{0x0A, 0x1B, (byte) 0xFF}, Utils.HexString2Bytes("0A1bff"));
        // The last twelve characters "a1b2c3d4e5f6" come out upper-cased and split into
        // colon-separated pairs; the "TB01" prefix is dropped.
        assertEquals("A1:B2:C3:D4:E5:F6", Utils.getToothbrushAddress("TB01a1b2c3d4e5f6"));
        // 125 s gives 2 whole minutes; the remaining 5 s are dropped.
        assertEquals("<big>2</big> min", Utils.secToMin(context, 125));
        // length() counts the string as 4 characters, so num must return 2 for it to reach 6.
        assertEquals(6, "ab中文".length() + BaseTool.num("ab中文"));
        assertEquals("01:30", TimeTool.transitionMinToHour(90));
        assertEquals(90, TimeTool.transitionHourToMin("01:30"));
    }

    @Test
    public void timerTimesAndModes() {
        Context context = RuntimeEnvironment.getApplication();
        // 08:30 as seconds of the day: 8 × 3600 + 30 × 60 = 30600.
        assertEquals("30600", DataUtil.DataStrToLong("08:30"));
        assertEquals("08:30", DataUtil.LongToDataStr("30600"));
        // With repeat days, here 1 and 3, the same seconds-of-day value comes back.
        assertEquals("30600", DataUtil.DataStrToLong("08:30", new ArrayList<>(Arrays.asList(1, 3))));
        // With no repeat days the result is an epoch time in seconds within the next 24 hours,
        // which converts back to 08:30 below.
        long once = DataUtil.DataStrToLong("08:30", Collections.emptyList());
        long now = System.currentTimeMillis() / 1000;
        assertTrue(once > now && once <= now + 24 * 3600);
        assertEquals("08:30", DataUtil.LongToDataStr(String.valueOf(once), ""));
        assertEquals("Mon Wed", DataUtil.getPeriod("1,3", context));
        assertEquals("Once", DataUtil.getPeriod("", context));
        String[] modes = {"Quiet", "Normal", "Strong"};
        // The stored lowercase value selects the entry at its own position in modes, and the
        // reverse call returns the lowercase form.
        assertEquals("Strong", DataUtil.formWorkNoisyToText("strong", modes));
        assertEquals("normal", DataUtil.formTextToWorkNoisy("Normal", modes));
        // The value 9 gives the first entry, "Quiet".
        assertEquals("Quiet", DataUtil.formClearModeToText(9, modes));
    }

    @Test
    public void countriesGiveCodeStatusAndServer() {
        assertEquals("49", CountryUtils.getCountryNum("DE"));
        // The lookup also accepts a lowercase country code.
        assertEquals("1", CountryUtils.getCountrySta("de"));
        assertEquals("eu", CountryUtils.getCountryServer("DE"));
        assertEquals("au", CountryUtils.getCountryServer("NZ"));
        // An unknown code falls back to the "us" server.
        assertEquals("us", CountryUtils.getCountryServer("ZZ"));
    }
}
