// Stands in for the RxPermissions library (com.tbruyelle.rxpermissions2), which the package registry does not serve.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Asks Android for runtime permissions through a headless fragment and emits one
 * {@link Permission} per name; names already granted are emitted at once.
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsRequest";

    private final FragmentManager fragmentManager;

    public RxPermissions(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    public RxPermissions(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> getRequestFragment().request(permissions, emitter));
    }

    private RequestFragment getRequestFragment() {
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Headless fragment that issues the system request and receives its result.
     */
    public static class RequestFragment extends Fragment {

        private final SparseArray<ObservableEmitter<Permission>> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            ArrayList<String> ask = new ArrayList<>();
            for (String name : permissions) {
                // Unlike the library, a permission revoked by policy is not reported denied up
                // front; it is asked for like any ungranted one.
                if (ContextCompat.checkSelfPermission(getActivity(), name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    ask.add(name);
                }
            }
            if (ask.isEmpty()) {
                emitter.onComplete();
                return;
            }
            // support fragments only accept request codes in the lower 16 bits
            int requestCode = nextRequestCode++ & 0xff;
            // The library uses one fixed request code and one subject per permission name; here
            // each request keeps its own emitter.
            pending.put(requestCode, emitter);
            requestPermissions(ask.toArray(new String[ask.size()]), requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            ObservableEmitter<Permission> emitter = pending.get(requestCode);
            if (emitter == null) {
                return;
            }
            pending.remove(requestCode);
            for (int i = 0; i < permissions.length; i++) {
                emitter.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
