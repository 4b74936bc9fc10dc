/*
 * A language entry built through Builder. All its fields are final, so it cannot change after
 * build. Builder fields left unset give id 0 and a null code and name. LanguagesAdapter matches
 * rows by id, so ids must be unique within one list. code is the value that adapter passes to its
 * listener.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * A language the app can be shown in: code holds the locale code and name the label.
 */
public class Language {
    private final int id;
    private final String code;
    private final String name;

    private Language(Builder builder) {
        id = builder.id;
        code = builder.code;
        name = builder.name;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public static final class Builder {
        private int id;
        private String code;
        private String name;

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Language build() {
            return new Language(this);
        }
    }
}
