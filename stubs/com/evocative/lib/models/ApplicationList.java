package com.evocative.lib.models;

import java.util.List;

/**
 * Stand-in for the maker's cross-promotion library (not served): the more-apps API's answer to
 * a list request, its status and the apps of the asked category.
 */
public class ApplicationList {
    private String status;
    private List<Application> result;

    public String getStatus() {
        return status;
    }

    public List<Application> getResult() {
        return result;
    }
}
