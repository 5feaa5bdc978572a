package com.selbeto.EXC.Entities;

/**
 * The logged-in user, kept by UserSession.
 */
public class User {

    private int SessionId;

    public int getSessionId() {
        return SessionId;
    }
}
