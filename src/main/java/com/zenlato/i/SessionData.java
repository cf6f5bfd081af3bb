/*
 * Holds per-session text values such as user, token, secret, host and path, plus an integer call
 * count, all reached through plain accessors that do no validation. Because no field is transient,
 * default Java serialization writes every field, secret included. With no explicit
 * serialVersionUID declared, adding or removing a field changes the computed one, so previously
 * serialized instances can no longer be read.
 */
package com.zenlato.i;

import java.io.Serializable;

/**
 * Serializable holder of session values.
 *
 */
public final class SessionData implements Serializable {

    private String user;
    private String token;
    private String secret;
    private String device;
    private String session;
    private String agent;
    private String host;
    private String path;
    private String referer;
    /**
     * Starts at 0 and changes only through setCount. Nothing here increments it, so callers must
     * read, add and set it back themselves, and that sequence is not atomic across threads.
     */
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int callCount) {
        this.count = callCount;
    }

    public final void setHost(String server) {
        this.host = server;
    }

    public final String getHost() {
        return this.host;
    }

    public final void setUser(String userName) {
        this.user = userName;
    }

    public final String getUser() {
        return this.user;
    }

    public final void setToken(String userToken) {
        this.token = userToken;
    }

    public final String getToken() {
        return this.token;
    }

    public final void setSecret(String userSecret) {
        this.secret = userSecret;
    }

    public final String getSecret() {
        return this.secret;
    }

    public final void setDevice(String devToken) {
        this.device = devToken;
    }

    public final String getSession() {
        return this.session;
    }

    public final void setSession(String sessionID) {
        this.session = sessionID;
    }

    public final String getAgent() {
        return this.agent;
    }

    public final void setAgent(String userAgent) {
        this.agent = userAgent;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String urlPath) {
        this.path = urlPath;
    }

    public final String getReferer() {
        return this.referer;
    }

    public final void setReferer(String urlRef) {
        this.referer = urlRef;
    }

    @Override
    public final String toString() {
        // Delegates to Object.toString, so the text is the class name plus an identity hash and
        // never includes the field values.
        return super.toString();
    }
}
