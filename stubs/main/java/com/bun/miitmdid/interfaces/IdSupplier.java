/*
 * Stand-in for the MSA device-identifier SDK (com.bun.miitmdid), which no registry serves:
 * only the members this project calls.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
