/*
 * Plain mutable holder of eight string fields for one ad, read and written only through its
 * getters and setters; nothing is validated or converted, so every field is null until a setter
 * fills it.
 */
package com.teldatec.teldatec.data.model.old;

/**
 * A start-screen ad: its image and the page it opens.
 */
public class AdDomain {
    /**
     * id and date are kept as raw strings; no parsing or format check happens here.
     */
    private String id;
    private String date;
    private String title;
    private String topicFrom;
    private String topic;
    private String imgUrl;
    private String ad;
    private String targetUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicFrom() {
        return topicFrom;
    }

    public void setTopicFrom(String topicFrom) {
        this.topicFrom = topicFrom;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * Stores the value as given, null included, replacing any earlier one.
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
