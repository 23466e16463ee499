package com.caldator.robot.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * App-wide constants: the named loggers of each flow and flags shared between the binding screens.
 */
public class Constant {

    public static final Logger normalLogger = LoggerFactory.getLogger("normal");
    public static final Logger loginLogger = LoggerFactory.getLogger("login");
    public static final Logger registerLogger = LoggerFactory.getLogger("register");
    public static final Logger bindingLogger = LoggerFactory.getLogger("binding");
    public static final Logger ldsBindLogger = LoggerFactory.getLogger("ldsBind");
    public static final Logger tuyaLogger = LoggerFactory.getLogger("tuya");
    public static final Logger tuyaBindLogger = LoggerFactory.getLogger("tuyaBind");
    public static final Logger three3iroboticsLogger = LoggerFactory.getLogger("3irobotics");
    public static final Logger cameraLogger = LoggerFactory.getLogger("camera");
    public static final Logger messageLogger = LoggerFactory.getLogger("message");
    public static final Logger languageLogger = LoggerFactory.getLogger("language");

    /** Whether the user ticked "my Wi-Fi is 2.4 GHz" in the binding flow; reset on each start. */
    public static boolean ISCHECKBOX_24G = false;
}
