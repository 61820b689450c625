/*
 * Requests device advertising identifiers from the MdidSdkHelper SDK and passes them on to an
 * OaidCallback. startOaidRequest starts the SDK with this object as its listener. The SDK answers
 * later through OnSupport, which formats the ids as text for the callback.
 */
package com.soltetec.newstar.support.utils.oaid;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidListener implements IIdentifierListener {

    public interface OaidCallback {
        void onOaidReceived(String info);
        void onVaidReceived(String vaid);
    }

    private OaidCallback callback;
    public  OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化 SDK，结果通过 OnSupport 回调返回
     */
    public void startOaidRequest(Context context) {
        long start = System.currentTimeMillis();
        int result = 0;
        // Any exception from initialization is swallowed, so after a failed start OnSupport may
        // never run and the caller is not told.
        try {
            result = initSdk(context);
        } catch (Exception ex) { }

        long end = System.currentTimeMillis() - start;
    }

    private int initSdk(Context context) {
        // This object is registered as the listener, so results arrive in OnSupport.
        return MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier supplier) {
        // Without a supplier, no id is read and neither callback runs.
        if (supplier == null) {
            return;
        }
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();

        StringBuilder builder = new StringBuilder();
        // Builds four "label: value" lines for onOaidReceived; a null id is appended as "null".
        // onVaidReceived then gets the raw OAID string.
        builder.append("support: ").append(isSupported ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        String idstext = builder.toString();
        if (callback != null) {
            callback.onOaidReceived(idstext);
            callback.onVaidReceived(oaid);
        }
    }
}
