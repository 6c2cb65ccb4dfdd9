// Stand-in for com.bun.miitmdid.interfaces.IIdentifierListener (MSA OAID SDK): receives the device ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
