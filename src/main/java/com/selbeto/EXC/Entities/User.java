package com.selbeto.EXC.Entities;

/**
 * The logged-in user, kept by UserSession: the server's session and the password the user logged
 * in with, encrypted.
 */
public class User {

    private int SessionId;
    private String UserPassword;

    public User(int sessionId, String userPassword) {
        this.SessionId = sessionId;
        this.UserPassword = userPassword;
    }

    public int getSessionId() {
        return SessionId;
    }

    public String getUserPassword() {
        return UserPassword;
    }
}
