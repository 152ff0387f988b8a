package com.gardevia.android;

class a {
    /** True when the text is null or empty. */
    static boolean b(String text) {
        return text == null || text.length() == 0;
    }
}
