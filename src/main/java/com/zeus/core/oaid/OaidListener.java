/*
 * Receives the identifier SDK's support callback and copies the OAID into OaidManager's shared
 * static field, where getOaid reads it. A null supplier, a null OAID or an exception is only
 * logged, leaving any earlier value in place.
 */
package com.zeus.core.oaid;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.zeus.core.utils.LogUtils;

final class OaidListener implements IIdentifierListener {

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        LogUtils.d(OaidManager.TAG, "[MdidSdk OnSupport] isSupport=" + isSupport);
        try {
            if (idSupplier != null && idSupplier.getOAID() != null) {
                OaidManager.oaid = idSupplier.getOAID();
                LogUtils.d(OaidManager.TAG, "[MdidSdk OnSupport success] oaid=" + idSupplier.getOAID());
            } else {
                LogUtils.w(OaidManager.TAG, "[MdidSdk OnSupport failed] idSupplier or oaid is null.");
            }
        } catch (Exception e) {
            LogUtils.w(OaidManager.TAG, "[MdidSdk OnSupport exception] " + e.getMessage());
        }
    }
}
