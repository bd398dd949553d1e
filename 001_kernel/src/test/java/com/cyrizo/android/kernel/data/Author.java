package com.cyrizo.android.kernel.data;

/** A nested object of {@link Article}. */
public class Author {
    public String name;
    public int age;
}
