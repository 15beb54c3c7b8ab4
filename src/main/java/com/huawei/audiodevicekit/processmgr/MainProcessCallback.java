/*
 * Defines a one-method Binder callback with no arguments and no result, so one process can signal
 * another. Stub is the receiving side: a subclass implements onEvent, and onTransact unpacks each
 * incoming call into it. asInterface gives callers that same Stub when it lives in their own
 * process, or else a Proxy that packs each onEvent call into a Parcel and sends it through the
 * remote IBinder. Both ends must agree on DESCRIPTOR and the transaction code for a call to be
 * accepted.
 */
package com.huawei.audiodevicekit.processmgr;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MainProcessCallback extends IInterface {
    void onEvent() throws RemoteException;

    public static abstract class Stub extends Binder implements MainProcessCallback {
        private static final String DESCRIPTOR = "com.huawei.audiodevicekit.processmgr.IMainProcessCallback";
        static final int TRANSACTION_onEvent = 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a MainProcessCallback interface,
         * generating a proxy if needed.
         */
        public static MainProcessCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the Stub only when the binder lives in this process, so
            // calls then go straight to it with no Parcel traffic.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MainProcessCallback))) {
                return ((MainProcessCallback) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEvent: {
                    // Rejects the call unless the caller first wrote the same token with
                    // writeInterfaceToken, as Proxy.onEvent does.
                    data.enforceInterface(DESCRIPTOR);
                    this.onEvent();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements MainProcessCallback {
            public static MainProcessCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEvent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking two-way call; a false result means the remote
                    // side did not handle the code, and the call then falls back to sDefaultImpl
                    // if one was set.
                    boolean _status = mRemote.transact(TRANSACTION_onEvent, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent();
                        return;
                    }
                    // Rethrows here any exception the remote side reported in place of
                    // writeNoException.
                    reply.readException();
                } finally {
                    // Both parcels come from a shared pool and are returned on every path,
                    // including the early return and thrown exceptions.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static MainProcessCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
