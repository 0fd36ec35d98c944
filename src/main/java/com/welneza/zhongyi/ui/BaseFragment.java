package com.welneza.zhongyi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the app's fragments: a ready flag that holds from the moment the view and the activity
 * exist until the view is destroyed, and a toast usable from any thread.
 */
public class BaseFragment extends Fragment {

    /** True between onActivityCreated and onDestroyView. */
    protected boolean ready = false;
    private Toast toast;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ready = true;
    }

    @Override
    public void onDestroyView() {
        ready = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Shows the text in one reused toast; does nothing once the fragment has left its activity.
     */
    public void showToast(final String s) {
        final android.app.Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(activity.getApplicationContext(), s, Toast.LENGTH_SHORT);
                }
                toast.setText(s);
                toast.show();
            }
        });
    }
}
