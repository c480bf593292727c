// Stand-in for RxPermissions for RxJava 2 (com.tbruyelle.rxpermissions2, not served by any
// registry): asks the system for the missing permissions through a headless fragment and emits
// whether every asked permission is granted.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Emits once: true only when every permission is granted; the missing ones are asked first. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(mActivity, permission)) {
                        missing.add(permission);
                    }
                }
                // Called with no permissions, this stub emits true, whereas RxPermissions rejects
                // an empty permission list with an IllegalArgumentException.
                if (missing.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                getFragment().ask(permissions, missing.toArray(new String[0]), emitter);
            }
        });
    }

    private RxPermissionsFragment getFragment() {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Headless fragment that asks the system and reads its answer. */
    public static class RxPermissionsFragment extends Fragment {

        private final SparseArray<String[]> mAsked = new SparseArray<>();
        private final SparseArray<ObservableEmitter<Boolean>> mEmitters = new SparseArray<>();
        private int mNextRequestCode = 1;

        void ask(String[] all, String[] missing, ObservableEmitter<Boolean> emitter) {
            int requestCode = mNextRequestCode++;
            mAsked.put(requestCode, all);
            mEmitters.put(requestCode, emitter);
            requestPermissions(missing, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            String[] all = mAsked.get(requestCode);
            ObservableEmitter<Boolean> emitter = mEmitters.get(requestCode);
            if (emitter == null) {
                return;
            }
            mAsked.remove(requestCode);
            mEmitters.remove(requestCode);
            boolean granted = true;
            for (String permission : all) {
                granted &= isGranted(requireContext(), permission);
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
