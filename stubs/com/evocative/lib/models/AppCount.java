package com.evocative.lib.models;

/**
 * Stand-in for the maker's cross-promotion library (not served): the more-apps API's answer to
 * an install report, its status and message.
 */
public class AppCount {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
