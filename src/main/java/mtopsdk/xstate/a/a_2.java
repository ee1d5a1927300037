package mtopsdk.xstate.a;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 状态存储的远程接口（IXState）
 */
public interface a_2 extends IInterface {

    /**
     * setValue
     */
    void a(String key, String value) throws RemoteException;

    /**
     * getValue
     */
    String b(String key) throws RemoteException;

    /**
     * removeKey
     */
    String a(String key) throws RemoteException;

    /**
     * init
     */
    void a() throws RemoteException;

    /**
     * unInit
     */
    void b() throws RemoteException;
}
