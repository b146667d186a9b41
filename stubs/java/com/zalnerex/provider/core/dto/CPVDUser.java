/*
 * Stand-in for the tablet platform SDK's CPVDUser (the launcher's logged-in user record; no
 * registry serves the SDK). The properties are the fields of <filesDir>/zalnerex/user.json that
 * CPVDUserData reads and writes.
 */
package com.zalnerex.provider.core.dto;

public class CPVDUser {
    private long userId;
    private String username;
    private String accountName;
    private int schoolId;
    private String schoolName;
    private int groupId;
    /** 1 student, 4 teacher. */
    private int userType;
    private String accessToken;
    /** 1 logged in. */
    private int loginStatus;
    /** 1 production, 2 test, 3 development, 4 pre-release. */
    private int environment;
    private String roles;
    private String phone;
    private String[] microRestfulArray;
    private String[] microServerArray;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String[] getMicroRestfulArray() {
        return microRestfulArray;
    }

    public void setMicroRestfulArray(String[] microRestfulArray) {
        this.microRestfulArray = microRestfulArray;
    }

    public String[] getMicroServerArray() {
        return microServerArray;
    }

    public void setMicroServerArray(String[] microServerArray) {
        this.microServerArray = microServerArray;
    }
}
