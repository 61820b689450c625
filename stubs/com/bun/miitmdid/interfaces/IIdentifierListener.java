// Stand-in for the MSA OAID SDK's IIdentifierListener: receives the identifiers (or that the
// device supports none).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
