package com.belnerex.chillmo.rest.models;

import com.google.gson.annotations.Expose;

public class ShoutboxData {

    @Expose
    String url;

    public String getUrl() {
        return url;
    }
}
