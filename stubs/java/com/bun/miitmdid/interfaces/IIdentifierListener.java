package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (not served): told whether identifiers are supported, and given them. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
