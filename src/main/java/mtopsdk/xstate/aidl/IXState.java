/*
 * Declares a Binder interface for a key-value string state store, plus a Stub that unpacks
 * incoming transactions into calls on those methods. Transaction codes map to methods as 1
 * getValue, 2 removeKey, 3 setValue, 4 init and 5 unInit. Each handled call first checks the
 * interface token, then reads its string arguments in order, runs the method, writes the
 * no-exception marker and, for getValue and removeKey, the returned string. Unknown codes fall
 * through to Binder's default handling.
 */
package mtopsdk.xstate.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 状态存储的远程接口（IXState）
 */
public interface IXState extends IInterface {

    void setValue(String key, String value) throws RemoteException;

    String getValue(String key) throws RemoteException;

    String removeKey(String key) throws RemoteException;

    void init() throws RemoteException;

    void unInit() throws RemoteException;

    /**
     * {@link IXState} 的远程调用存根
     *
     */
    abstract class Stub extends Binder implements IXState {

        /**
         * Registers this object as the local implementation under the descriptor, so a
         * same-process queryLocalInterface can return it directly.
         */
        public Stub() {
            this.attachInterface(this, "mtopsdk.xstate.aidl.IXState");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the descriptor query with the same string callers must write as their
                // interface token.
                case INTERFACE_TRANSACTION:
                    reply.writeString("mtopsdk.xstate.aidl.IXState");
                    return true;

                case 3: {
                    data.enforceInterface("mtopsdk.xstate.aidl.IXState");
                    String key = data.readString();
                    // Strings are read in the order the caller wrote them: key first, then the
                    // value to store.
                    String state = data.readString();
                    setValue(key, state);
                    reply.writeNoException();
                    return true;
                }

                case 1: {
                    data.enforceInterface("mtopsdk.xstate.aidl.IXState");
                    String key = data.readString();
                    String state = getValue(key);
                    reply.writeNoException();
                    // The result follows the no-exception marker, so the caller must read that
                    // marker before the string.
                    reply.writeString(state);
                    return true;
                }

                case 2: {
                    data.enforceInterface("mtopsdk.xstate.aidl.IXState");
                    String key = data.readString();
                    String state = removeKey(key);
                    reply.writeNoException();
                    reply.writeString(state);
                    return true;
                }

                case 4: {
                    data.enforceInterface("mtopsdk.xstate.aidl.IXState");
                    init();
                    reply.writeNoException();
                    return true;
                }

                case 5: {
                    data.enforceInterface("mtopsdk.xstate.aidl.IXState");
                    unInit();
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
