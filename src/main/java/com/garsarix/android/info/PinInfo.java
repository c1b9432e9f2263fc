package com.garsarix.android.info;

/**
 * Element of the pin lists in the user-info and service-check replies; no field is read.
 */
public class PinInfo {
}
