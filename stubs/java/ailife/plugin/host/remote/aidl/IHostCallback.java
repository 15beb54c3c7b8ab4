/*
 * Stand-in for the AIDL callback of the smart-home host app's plugin bridge, which no registry
 * serves: hand-written Binder form.
 */
package ailife.plugin.host.remote.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHostCallback extends IInterface {
    void onSuccess(int code, String msg, String data) throws RemoteException;

    void onFailure(int code, String msg, String data) throws RemoteException;

    abstract class Stub extends Binder implements IHostCallback {
        static final String DESCRIPTOR = "ailife.plugin.host.remote.aidl.IHostCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.FIRST_CALL_TRANSACTION || code == IBinder.FIRST_CALL_TRANSACTION + 1) {
                data.enforceInterface(DESCRIPTOR);
                int result = data.readInt();
                String msg = data.readString();
                String value = data.readString();
                if (code == IBinder.FIRST_CALL_TRANSACTION) {
                    onSuccess(result, msg, value);
                } else {
                    onFailure(result, msg, value);
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
