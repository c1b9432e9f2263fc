/*
 * Holds a bell's display name and integer code, defaulting to an empty name and code -1; the
 * constructor sets both and setters can replace either.
 */
package com.garsarix.android.info;

public class BellInfo {
    private String bellName = "";

    private int bellCode = -1;

    public BellInfo(String bellName, int bellCode) {
        this.bellName = bellName;
        this.bellCode = bellCode;
    }

    public int getBellCode() {
        return bellCode;
    }

    public String getBellName() {
        return bellName;
    }

    public void setBellCode(int bellCode) {
        this.bellCode = bellCode;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }


}
