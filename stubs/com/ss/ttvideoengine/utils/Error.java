// Stand-in for the TTVideoEngine video engine: an error it reports to its listener.
package com.ss.ttvideoengine.utils;

public class Error {
    public final int code;
    public final String description;

    public Error(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return "Error{code=" + code + ", description=" + description + "}";
    }
}
