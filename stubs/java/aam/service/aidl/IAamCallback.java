/*
 * Stand-in for the AIDL callback interface of the audio accessory manager system app
 * (com.huawei.audioaccessorymanager), which no registry serves: hand-written Binder form.
 */
package aam.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAamCallback extends IInterface {
    void aamServiceCallback(byte method, Bundle args) throws RemoteException;

    abstract class AamCallbackStub extends Binder implements IAamCallback {
        static final String DESCRIPTOR = "aam.service.aidl.IAamCallback";
        static final int TRANSACTION_CALLBACK = IBinder.FIRST_CALL_TRANSACTION;

        public AamCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_CALLBACK) {
                data.enforceInterface(DESCRIPTOR);
                aamServiceCallback(data.readByte(), data.readBundle(getClass().getClassLoader()));
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
