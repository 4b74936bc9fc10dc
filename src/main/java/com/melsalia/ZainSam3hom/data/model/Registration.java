/*
 * The regId that login or resend returns, later sent to activate and resend.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * Holds a login request waiting for its SMS PIN.
 */
public class Registration {
    private String regId;

    public String getRegId() {
        return regId;
    }
}
