/*
 * Wraps the text shown for an error. When built with the empty constructor, message stays null.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * Holds the message an error shows to the user.
 */
public class AppError {
    private String message;

    public AppError() {
    }

    public AppError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
