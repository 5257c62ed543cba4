package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (not served): the device identifiers it supplies. */
public interface IdSupplier {
    String getOAID();

    String getAAID();
}
