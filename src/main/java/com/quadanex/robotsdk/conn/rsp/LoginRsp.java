/*
 * Models a login reply. result holds a LoginResult, whose data holds a Data with the auth value,
 * connection type, robot type, factory id and user name. LoginResult and Data are non-static inner
 * classes, so code that builds them needs an enclosing LoginRsp instance, written as loginRsp.new
 * LoginResult(). toString nests, printing each level through its own toString.
 */
package com.quadanex.robotsdk.conn.rsp;

/**
 * <p>
 * Description:登陆消息响应.
 * </p>
 *
 */
public class LoginRsp {
    private LoginResult result;

    public LoginResult getResult() {
        return result;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "LoginRsp{" +
                "result=" + result +
                '}';
    }

    public class Data {
        /**
         * Starts as an empty string, so getAUTH returns it when nothing is set. The constructor
         * overwrites it with its argument, even when that argument is null.
         */
        private String AUTH = "";
        private String CONNECTION_TYPE;
        private String ROBOT_TYPE;
        private String FACTORY_ID;
        private String USERNAME;

        public String getAUTH() {
            return AUTH;
        }

        public String getCONNECTION_TYPE() {
            return CONNECTION_TYPE;
        }

        public String getFACTORY_ID() {
            return FACTORY_ID;
        }

        public String getROBOT_TYPE() {
            return ROBOT_TYPE;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        /**
         * The only constructor. It sets three fields, so FACTORY_ID and USERNAME stay null until
         * their setters run.
         */
        public Data(String AUTH, String CONNECTION_TYPE, String ROBOT_TYPE) {
            this.AUTH = AUTH;
            this.CONNECTION_TYPE = CONNECTION_TYPE;
            this.ROBOT_TYPE = ROBOT_TYPE;
        }

        public void setAUTH(String AUTH) {
            this.AUTH = AUTH;
        }

        public void setCONNECTION_TYPE(String CONNECTION_TYPE) {
            this.CONNECTION_TYPE = CONNECTION_TYPE;
        }

        public void setFACTORY_ID(String FACTORY_ID) {
            this.FACTORY_ID = FACTORY_ID;
        }

        public void setROBOT_TYPE(String ROBOT_TYPE) {
            this.ROBOT_TYPE = ROBOT_TYPE;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "AUTH='" + AUTH + '\'' +
                    ", CONNECTION_TYPE='" + CONNECTION_TYPE + '\'' +
                    ", ROBOT_TYPE='" + ROBOT_TYPE + '\'' +
                    ", FACTORY_ID='" + FACTORY_ID + '\'' +
                    ", USERNAME='" + USERNAME + '\'' +
                    '}';
        }
    }

    /**
     * Has both a no-arg constructor and one taking all three fields.
     */
    public class LoginResult {
        private String clientType;
        private int id;
        private Data data;

        public LoginResult() {
        }

        public String getClientType() {
            return clientType;
        }

        public Data getData() {
            return data;
        }

        public int getId() {
            return id;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setId(int id) {
            this.id = id;
        }

        public LoginResult(String clientType, int id, Data data) {
            this.clientType = clientType;
            this.id = id;
            this.data = data;
        }

        @Override
        public String toString() {
            // Begins with a bare brace, without the class name, and prints data through
            // Data.toString.
            return "{" +
                    "clientType='" + clientType + '\'' +
                    ", id=" + id +
                    ", data=" + data +
                    '}';
        }
    }
}
