/*
 * Carries the inputs for a registration under a named solution: account, password, token, and a
 * session id with its verify code. Only the nested Builder can fill the fields, since the entry
 * has getters but no setters, so a built entry cannot be changed afterwards. Set any fields on the
 * Builder in any order, then call build.
 */
package com.nd.hy.android.auth.module;

public class RegisterCustomEntry {

    private String token;
    private String solution;
    private String sessionId;
    private String verifyCode;
    private String account;
    private String password;

    public String getToken() {
        return token;
    }

    public String getSolution() {
        return solution;
    }

    public String getAccount() {
        return account;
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
     * Collects values in its own fields; each setter returns the builder so calls can be chained.
     */
    static public class Builder {

        private String token;
        private String solution;
        private String sessionId;
        private String verifyCode;
        private String account;
        private String password;

        public Builder setSolution(String solution) {
            this.solution = solution;
            return this;
        }

        public Builder setAccount(String account) {
            this.account = account;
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
         * Copies all six builder fields into a new entry, and any field never set stays null.
         * Calling build again, or after more setters, gives a separate entry, and earlier entries
         * are left as they were.
         */
        public RegisterCustomEntry build() {
            RegisterCustomEntry entry = new RegisterCustomEntry();
            entry.account = account;
            entry.solution = solution;
            entry.password = password;
            entry.sessionId = sessionId;
            entry.verifyCode = verifyCode;
            entry.token = token;
            return entry;
        }
    }
}
