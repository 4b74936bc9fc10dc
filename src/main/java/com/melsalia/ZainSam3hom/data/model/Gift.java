/*
 * A received gift. id is what giftAction takes as content to accept or reject it, source is the
 * sending number, and content is the tone.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * A tone sent to the user by the number in source.
 */
public class Gift {
    private String id;
    private String source;
    private Song content;

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public Song getContent() {
        return content;
    }
}
