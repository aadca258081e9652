/*
 * Carries the inputs for a registration by identity card, user name and email, plus password,
 * token, and a session id with its verify code. The nested Builder is the only way to fill the
 * fields, because the entry exposes getters only, so it cannot be changed once built. Set values
 * in any order, then call build.
 */
package com.nd.hy.android.auth.module;

public class RegisterEntry {

    private String idCard;
    private String userName;
    private String email;
    private String password;
    private String sessionId;
    private String verifyCode;
    private String token;

    public String getToken() {
        return token;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Stores each value in a matching private field until build copies them; every setter returns
     * this so calls chain.
     */
    static public class Builder {

        private String idCard;
        private String userName;
        private String email;
        private String password;
        private String sessionId;
        private String verifyCode;
        private String token;

        public Builder setIdCard(String idCard) {
            this.idCard = idCard;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setVerifyCode(String verifyCode) {
            this.verifyCode = verifyCode;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * Copies all seven builder fields into a new entry, and fields never set stay null. Each
         * call makes a separate entry, so changing the builder later does not alter entries
         * already built.
         */
        public RegisterEntry build() {
            RegisterEntry entry = new RegisterEntry();
            entry.idCard = idCard;
            entry.email = email;
            entry.userName = userName;
            entry.password = password;
            entry.sessionId = sessionId;
            entry.verifyCode = verifyCode;
            entry.token = token;
            return entry;
        }
    }
}
