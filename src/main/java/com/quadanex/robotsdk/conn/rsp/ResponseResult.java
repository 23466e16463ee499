/*
 * Holds seven values: a client type, a numeric id, a phone, a project type, a robot type, an sn
 * and a token. It offers an empty constructor and an all-fields constructor at the end of the
 * class. The setters can fill either form one field at a time.
 */
package com.quadanex.robotsdk.conn.rsp;

public class ResponseResult {

    private String clientType;
    private int id;
    private String phone;
    private String projectType;
    private String robotType;
    private String sn;
    private String token;

    /**
     * Leaves every String field null and id at 0, so the object can be filled by the setters
     * afterwards.
     */
    public ResponseResult() {
    }

    public String getClientType() {
        return clientType;
    }

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getRobotType() {
        return robotType;
    }

    public String getSn() {
        return sn;
    }

    public String getToken() {
        return token;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setRobotType(String robotType) {
        this.robotType = robotType;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, with every value in quotes except id. For
        // example, id 7 and clientType "ROBOT" with the rest unset print
        // ResponseResult{clientType='ROBOT', id=7, phone='null', ...}.
        return "ResponseResult{" +
                "clientType='" + clientType + '\'' +
                ", id=" + id +
                ", phone='" + phone + '\'' +
                ", projectType='" + projectType + '\'' +
                ", robotType='" + robotType + '\'' +
                ", sn='" + sn + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Assigns the seven arguments in the same order as the field declarations.
     */
    public ResponseResult(String clientType, int id, String phone, String projectType, String robotType, String sn, String token) {
        this.clientType = clientType;
        this.id = id;
        this.phone = phone;
        this.projectType = projectType;
        this.robotType = robotType;
        this.sn = sn;
        this.token = token;
    }
}
