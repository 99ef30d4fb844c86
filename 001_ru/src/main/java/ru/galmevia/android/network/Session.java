/*
 * Holds a token, the time it was set and a user id. setToken stamps the current time, and isValid
 * accepts a token at most 3600 × 1000 ms old: one set 59 minutes ago passes, one set 61 minutes
 * ago fails.
 */
package ru.galmevia.android.network;

import java.util.Date;

public class Session {

    private Date issuedAt;
    private String token;
    private long userId;

    public void setUserId(long userId){
        this.userId = userId;
    }

    public void setToken(String token){
        this.token = token;
        this.issuedAt = new Date();
    }

    public boolean isValid(){
        if(token == null || issuedAt == null)
            return false;

        long diff = new Date().getTime() - issuedAt.getTime();
        return diff <= 3600 * 1000;
    }

    /**
     * Returns to the state of a new Session, so isValid is false and getUserId is 0 afterwards.
     */
    public void clear(){
        token = null;
        userId = 0L;
        issuedAt = null;
    }

    public String getToken(){
        return token;
    }

    // the session is known by its token
    public String getSessionId(){
        return token;
    }

    public long getUserId(){
        return userId;
    }
}
