/*
 * Plain request bean for the login call: each field is set through its setter and read back
 * unchanged, with no checks or defaults beyond Java's own (0 for the ints, null for the rest).
 * MicroServerTypeParam wraps a list of ServerTypes, each a service code and version, the same
 * serverType/version pairs XHMicroServer puts in its discovery body.
 */
package com.xh.widget.login.bean;

import java.util.List;

/**
 * Body of the login request (/api/v1/user/platform/login): loginType 1 account and password,
 * 2 phone and sms code; role is the userType; microServerTypeParam asks for the addresses of the
 * listed micro-services.
 */
public class LoginReqBean {
    /**
     * Left unset, loginType and role stay 0, which is neither login kind nor a LoginRoleEnum value
     * (1 student, 4 teacher).
     */
    private int loginType;
    private String userName;
    private String password;
    /**
     * The fields are independent, so setting smsCode never clears password.
     */
    private String smsCode;
    private int role;
    private MicroServerTypeParam microServerTypeParam;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public MicroServerTypeParam getMicroServerTypeParam() {
        return microServerTypeParam;
    }

    public void setMicroServerTypeParam(MicroServerTypeParam microServerTypeParam) {
        this.microServerTypeParam = microServerTypeParam;
    }

    /**
     * Only wraps the list; a null list stays null.
     */
    public static class MicroServerTypeParam {
        private List<ServerTypes> serverTypes;

        public List<ServerTypes> getServerTypes() {
            return serverTypes;
        }

        public void setServerTypes(List<ServerTypes> serverTypes) {
            this.serverTypes = serverTypes;
        }
    }

    /**
     * version reads 0 unless set, as XHMicroServer also sends it.
     */
    public static class ServerTypes {
        private String serverType;
        private int version;

        public String getServerType() {
            return serverType;
        }

        public void setServerType(String serverType) {
            this.serverType = serverType;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
