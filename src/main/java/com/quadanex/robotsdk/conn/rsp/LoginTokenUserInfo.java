/*
 * Models a token-login reply as three Serializable levels. The outer result is a SuperDataBean
 * with clientType, id and data, and data is a DataBean with a bind list, connection type, factory
 * id, robot type and user name. All levels are static nested classes with implicit no-arg
 * constructors, so they can be built without an enclosing instance. Compared with LoginRsp, id is
 * a String here and the data has BIND_LIST in place of AUTH. No level overrides toString.
 */
package com.quadanex.robotsdk.conn.rsp;

import java.io.Serializable;

public class LoginTokenUserInfo implements Serializable {

    private SuperDataBean result;

    public SuperDataBean getResult() {
        return result;
    }

    public void setResult(SuperDataBean result) {
        this.result = result;
    }

    public static class SuperDataBean implements Serializable {
        private String clientType;
        private DataBean data;
        /**
         * A String here, while LoginRsp.LoginResult keeps its id as an int.
         */
        private String id;

        public String getClientType() {
            return clientType;
        }

        public DataBean getData() {
            return data;
        }

        public String getId() {
            return id;
        }

        public void setClientType(String clientType) {
            this.clientType = clientType;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setId(String id) {
            this.id = id;
        }

        public static class DataBean implements Serializable {
            /**
             * Kept as raw text. Nothing in this class parses it.
             */
            private String BIND_LIST;
            private String CONNECTION_TYPE;
            private String FACTORY_ID;
            private String ROBOT_TYPE;
            private String USERNAME;

            public String getBIND_LIST() {
                return BIND_LIST;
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

            public void setBIND_LIST(String BIND_LIST) {
                this.BIND_LIST = BIND_LIST;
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
        }
    }
}
