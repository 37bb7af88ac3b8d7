package com.jz.bpm.common.entity;

import com.jz.bpm.common.config.GlobalConstant;

public class ServerBean {

    String Url = GlobalConstant.SERVICE_URL;
    String UrlName = GlobalConstant.SERVICE_NAME; // 名称

    public ServerBean(String url, String urlName) {
        // The URL is normalized only here. setUrl stores its argument unchanged.
        Url = checkURL(url);
        UrlName = urlName;
    }

    private String  checkURL(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getUrlName() {
        return UrlName;
    }

    public void setUrlName(String urlName) {
        UrlName = urlName;
    }
}
