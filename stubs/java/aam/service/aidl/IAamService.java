/*
 * Stand-in for the AIDL service interface of the audio accessory manager system app
 * (com.huawei.audioaccessorymanager), which no registry serves: hand-written Binder form
 * (the client side; the service lives in that app, which this machine lacks).
 */
package aam.service.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAamService extends IInterface {
    Bundle send(byte method, Bundle args) throws RemoteException;

    void sendAsync(byte method, Bundle args) throws RemoteException;

    void registerCallback(IAamCallback callback) throws RemoteException;

    void unregisterCallback(IAamCallback callback) throws RemoteException;

    final class IAamServiceStub {
        static final String DESCRIPTOR = "aam.service.aidl.IAamService";

        private IAamServiceStub() {
        }

        public static IAamService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAamService) {
                return (IAamService) local;
            }
            return new Proxy(binder);
        }

        private static final class Proxy implements IAamService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel call(int code, byte method, Bundle args, IBinder callback, boolean oneway)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = oneway ? null : Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (callback != null) {
                        data.writeStrongBinder(callback);
                    } else {
                        data.writeByte(method);
                        data.writeBundle(args);
                    }
                    remote.transact(code, data, reply, oneway ? IBinder.FLAG_ONEWAY : 0);
                    if (reply != null) {
                        reply.readException();
                    }
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public Bundle send(byte method, Bundle args) throws RemoteException {
                Parcel reply = call(IBinder.FIRST_CALL_TRANSACTION, method, args, null, false);
                try {
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void sendAsync(byte method, Bundle args) throws RemoteException {
                call(IBinder.FIRST_CALL_TRANSACTION + 1, method, args, null, true);
            }

            @Override
            public void registerCallback(IAamCallback callback) throws RemoteException {
                call(IBinder.FIRST_CALL_TRANSACTION + 2, (byte) 0, null, callback.asBinder(), false).recycle();
            }

            @Override
            public void unregisterCallback(IAamCallback callback) throws RemoteException {
                call(IBinder.FIRST_CALL_TRANSACTION + 3, (byte) 0, null, callback.asBinder(), false).recycle();
            }
        }
    }
}
