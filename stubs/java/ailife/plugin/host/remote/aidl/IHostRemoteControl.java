/*
 * Stand-in for the AIDL interface of the smart-home host app's plugin bridge
 * (HostRemoteControlService), which no registry serves: hand-written Binder form, client side.
 */
package ailife.plugin.host.remote.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHostRemoteControl extends IInterface {
    void pluginCallHost(String request, IHostCallback callback) throws RemoteException;

    final class Stub {
        static final String DESCRIPTOR = "ailife.plugin.host.remote.aidl.IHostRemoteControl";

        private Stub() {
        }

        public static IHostRemoteControl asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHostRemoteControl) {
                return (IHostRemoteControl) local;
            }
            return new IHostRemoteControl() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }

                @Override
                public void pluginCallHost(String request, IHostCallback callback) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(request);
                        data.writeStrongBinder(callback == null ? null : callback.asBinder());
                        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
            };
        }
    }
}
