package com.melsalia.ZainSam3hom.data.model;

/**
 * A tone sent to the user by the number in source. Gifts are equal by id.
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

    @Override
    public boolean equals(Object o) {
        return o instanceof Gift && id != null && id.equals(((Gift) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
