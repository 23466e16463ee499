/*
 * Saves the signed-in user's details into shared app state and SharedPreferences. Each changeUser
 * overload copies user fields into static RobotState fields. The Context overload also persists
 * the record in the "user_info" preferences file through saveUser, and clearUser wipes that file.
 * Two user shapes are accepted: a local User, and a UserJava whose details sit in a nested
 * DataBean. The class extends Observable and DeviceStore observes it, but no method here calls
 * setChanged or notifyObservers.
 */
package com.quadanex.cleanrobot.bean;

import android.content.Context;

import com.quadanex.cleanrobot.utils.RobotState;
import com.quadanex.cleanrobot.utils.Logger2;
import com.quadanex.cleanrobot.utils.SpUtil;

import java.io.Serializable;
import java.util.Observable;

/**
 * User Store
 */

public class UserStore extends Observable {
    /**
     * Log tag for the null-user messages.
     */
    private static final String TAG = "UserStore";

    /**
     * Requires data.getData() to be non-null, otherwise this throws NullPointerException. The id
     * goes to RobotState.currentMapId and the username to controlVersion. Observers are not
     * notified, and null input is only logged.
     */
    public void changeUser(UserJava data) {
        if (data != null) {
            RobotState.currentMapId = data.getId();
            RobotState.controlVersion = data.getData().getUSERNAME();
        } else {
            Logger2.b(TAG, "user is null");
        }
    }

    /**
     * Copies uid into RobotState.currentMapId and sessionid into RobotState.currentMapName;
     * nothing is persisted, and a null user is only logged.
     */
    public void changeUser(User user) {
        if (user != null) {
            RobotState.currentMapId = user.getUid();
            RobotState.currentMapName = user.getSessionid();
        } else {
            Logger2.b(TAG, "user is null");
        }
    }

    /**
     * Does what the one-argument UserJava version does, then persists the record with saveUser,
     * which also needs data.getData() to be non-null; an id of 42, for example, is stored under
     * both "userId" and "uid".
     */
    public void changeUser(Context context, UserJava data) {
        if (data != null) {
            RobotState.currentMapId = data.getId();
            RobotState.controlVersion = data.getData().getUSERNAME();
            saveUser(context, data);
        } else {
            Logger2.b(TAG, "user is null");
        }
    }

    /**
     * Writes into the "user_info" preferences file: the username under both "nickname" and
     * "acount", the AUTH value as "token", and the id under both "userId" and "uid". Requires
     * getData() to be non-null.
     */
    public void saveUser(Context mContext, UserJava userInfo) {
        SpUtil.putString(mContext, "user_info", "nickname", userInfo.getData().getUSERNAME());
        SpUtil.putString(mContext, "user_info", "acount", userInfo.getData().getUSERNAME());
        SpUtil.putString(mContext, "user_info", "token", userInfo.getData().getAUTH());
        SpUtil.putInt(mContext, "user_info", "userId", userInfo.getId());
        SpUtil.putInt(mContext, "user_info", "uid", userInfo.getId());
        SpUtil.putString(mContext, "user_info", "nickname", userInfo.getData().getUSERNAME());
    }

    /**
     * Removes every key in "user_info", including everything either saveUser wrote.
     */
    public void clearUser(Context mContext) {
        SpUtil.clearPreferences(mContext, "user_info");
        SpUtil.clearPreferences(mContext, "user_info");
    }

    /**
     * Shares the "uid" and "nickname" keys with the UserJava variant, so whichever saveUser ran
     * last decides those values; dftDev is stored with putLong.
     */
    public void saveUser(Context mContext, User userInfo) {
        SpUtil.putInt(mContext, "user_info", "uid", userInfo.uid);
        SpUtil.putString(mContext, "user_info", "nickname", userInfo.nickname);
        SpUtil.putString(mContext, "user_info", "sessionid", userInfo.sessionid);
        SpUtil.putLong(mContext, "user_info", "dftDev", userInfo.dftDev);
    }

    private static volatile UserStore instance;

    /**
     * Double-checked locking on the volatile instance field, so only one UserStore is created even
     * when threads race on the first call.
     */
    public static UserStore getInstance() {
        if (instance == null) {
            synchronized (UserStore.class) {
                if (instance == null) {
                    instance = new UserStore();
                }
            }
        }
        return instance;
    }

    /**
     * Local user record. The constructor sets four fields and leaves isPwd at 0 until setIsPwd is
     * called.
     */
    public static class User {
        private long dftDev;
        private int uid;
        private String nickname;
        private String sessionid;

        public int getIsPwd() {
            return isPwd;
        }

        public void setIsPwd(int isPwd) {
            this.isPwd = isPwd;
        }

        private int isPwd;

        /**
         * dftDev arrives as an int and widens to the long field, so values beyond the int range
         * can only be set through setDftDev.
         */
        public User(int dftDev, String nickname, String sessionid, int uid) {
            this.dftDev = dftDev;
            this.nickname = nickname;
            this.sessionid = sessionid;
            this.uid = uid;
        }

        public long getDftDev() {
            return dftDev;
        }

        public void setDftDev(long dftDev) {
            this.dftDev = dftDev;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSessionid() {
            return sessionid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }

        @Override
        public String toString() {
            return "User{" +
                    "dftDev=" + dftDev +
                    ", uid=" + uid +
                    ", nickname='" + nickname + '\'' +
                    ", sessionid='" + sessionid + '\'' +
                    ", isPwd=" + isPwd +
                    '}';
        }
    }


    /**
     * Serializable user record with an integer id, a client type string, and a nested DataBean
     * that holds the account details as strings.
     */
    public static class UserJava implements Serializable {

        private int id;
        private String clientType;
        private DataBean data;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getClientType() {
            return clientType;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Account details, all kept as strings; each upper-case field has a getter and setter with
         * the same spelling, such as getUSERNAME for USERNAME.
         */
        public static class DataBean implements Serializable {

            private String COUNTRY_CITY;
            private String AUTH;
            private String BIND_LIST;
            private String CONNECTION_TYPE;
            private String ROBOT_TYPE;
            private String FACTORY_ID;
            private String USERNAME;

            public String getCOUNTRY_CITY() {
                return COUNTRY_CITY;
            }

            public void setCOUNTRY_CITY(String COUNTRY_CITY) {
                this.COUNTRY_CITY = COUNTRY_CITY;
            }

            public String getAUTH() {
                return AUTH;
            }

            public void setAUTH(String AUTH) {
                this.AUTH = AUTH;
            }

            public String getBIND_LIST() {
                return BIND_LIST;
            }

            public void setBIND_LIST(String BIND_LIST) {
                this.BIND_LIST = BIND_LIST;
            }

            public String getCONNECTION_TYPE() {
                return CONNECTION_TYPE;
            }

            public void setCONNECTION_TYPE(String CONNECTION_TYPE) {
                this.CONNECTION_TYPE = CONNECTION_TYPE;
            }

            public String getROBOT_TYPE() {
                return ROBOT_TYPE;
            }

            public void setROBOT_TYPE(String ROBOT_TYPE) {
                this.ROBOT_TYPE = ROBOT_TYPE;
            }

            public String getFACTORY_ID() {
                return FACTORY_ID;
            }

            public void setFACTORY_ID(String FACTORY_ID) {
                this.FACTORY_ID = FACTORY_ID;
            }

            public String getUSERNAME() {
                return USERNAME;
            }

            public void setUSERNAME(String USERNAME) {
                this.USERNAME = USERNAME;
            }
        }
    }
}
