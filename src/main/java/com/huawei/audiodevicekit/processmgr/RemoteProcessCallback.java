/*
 * Defines a Binder callback with two calls for sending events across a process boundary: one
 * carries an optional Bundle and the other carries no data. Stub receives transactions and
 * dispatches them by code. Proxy, returned by asInterface for a binder from another process,
 * writes each call into a Parcel and blocks until the reply arrives. Codes 1 and 2 select the two
 * methods, and both ends must agree on them and on DESCRIPTOR.
 */
package com.huawei.audiodevicekit.processmgr;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteProcessCallback extends IInterface {
    void onBundleEvent(Bundle data) throws RemoteException;

    void onRemoteEvent() throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteProcessCallback {
        private static final String DESCRIPTOR = "com.huawei.audiodevicekit.processmgr.IRemoteProcessCallback";
        /**
         * These codes are matched in onTransact, so changing either value breaks calls between a
         * Proxy and a Stub that disagree.
         */
        static final int TRANSACTION_onBundleEvent = 1;
        static final int TRANSACTION_onRemoteEvent = 2;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a RemoteProcessCallback interface,
         * generating a proxy if needed.
         */
        public static RemoteProcessCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof RemoteProcessCallback))) {
                return ((RemoteProcessCallback) iin);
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
                case TRANSACTION_onBundleEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0;
                    // The leading int says whether a Bundle follows: 0 gives null, and any other
                    // value reads the Bundle, mirroring the 1 or 0 written by Proxy.onBundleEvent.
                    if ((0 != data.readInt())) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onBundleEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRemoteEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onRemoteEvent();
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, so the caller's transact can report
            // them as unhandled.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteProcessCallback {
            public static RemoteProcessCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void onBundleEvent(Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // For example, onBundleEvent(null) writes only the token and 0, and the Stub
                    // side calls onBundleEvent(null); a non-null Bundle writes 1 followed by the
                    // Bundle's contents.
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(TRANSACTION_onBundleEvent, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the caller's own Bundle object directly, not one
                        // read back from the Parcel.
                        getDefaultImpl().onBundleEvent(data);
                        return;
                    }
                    // Rethrows any exception the remote onBundleEvent reported in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRemoteEvent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(TRANSACTION_onRemoteEvent, _data, _reply, 0);
                    // Uses the same rule as onBundleEvent: the default is called only when
                    // transact returns false and sDefaultImpl is non-null.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onRemoteEvent();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Returns the fallback shared by every Proxy of this interface; it stays null unless some
         * code assigns Proxy.sDefaultImpl.
         */
        public static RemoteProcessCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
}
