// Stand-in for the SecureKeys library, which no registry here serves. The app's keys are
// hidden strings; this build stores none of them, so every key reads as an empty string.
package com.u.securekeys;

public final class SecureEnvironment {
    private SecureEnvironment() {
    }

    public static String getString(String key) {
        return "";
    }
}
