/*
 * The token that activate returns, which later calls send as their token parameter.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * Holds the token an activated login gets.
 */
public class TokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
