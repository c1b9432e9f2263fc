/*
 * Carries the header flag and label shared by the list row models, so one list can mix section
 * headers and items; headerName defaults to an empty string, not null.
 */
package com.garsarix.android.info;

/**
 * Base of the list row models: a row is either an item or a section header with a name.
 */
public class CommonInfo {

    private boolean header = false;
    private String headerName = "";

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }
}
