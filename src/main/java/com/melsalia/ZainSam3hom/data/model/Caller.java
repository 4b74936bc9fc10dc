/*
 * A number a tone is assigned to, built through Builder. Caller has no setters, so it does not
 * change after build. Equality and hash use only number. Two callers with one number but different
 * names therefore collapse into one in a set. A caller with a null number is equal to nothing, not
 * even to itself.
 */
package com.melsalia.ZainSam3hom.data.model;

/**
 * A number a tone is assigned to. Two callers with the same number are equal.
 */
public class Caller {
    private String name;
    private String number;

    private Caller(Builder builder) {
        name = builder.name;
        number = builder.number;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        // The name is ignored. A null number makes this false even when compared with the same
        // object.
        return o instanceof Caller && number != null && number.equals(((Caller) o).number);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: equal numbers give equal hashes, and a null number hashes
        // to 0.
        return number == null ? 0 : number.hashCode();
    }

    public static final class Builder {
        private String name;
        private String number;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder number(String number) {
            this.number = number;
            return this;
        }

        public Caller build() {
            return new Caller(this);
        }
    }
}
