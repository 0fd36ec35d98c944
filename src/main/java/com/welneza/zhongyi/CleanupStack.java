package com.welneza.zhongyi;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry of the screens that are open: BaseActivity pushes each screen it creates and pops it
 * by class when it finishes. removeActivity closes the stored screens of a class from elsewhere,
 * e.g. the cart once its order is paid. Entries are weak, so a screen the system destroyed
 * without finishing is not kept alive here.
 */
public class CleanupStack {
    private static final List<WeakReference<Activity>> stack = new ArrayList<>();

    private CleanupStack() {
    }

    public static synchronized void push(Activity activity) {
        if (activity != null) {
            stack.add(new WeakReference<>(activity));
        }
    }

    /**
     * Forgets the most recently pushed screen of the given class (without finishing it).
     */
    public static synchronized void pop(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity act = stack.get(i).get();
            if (act == null) {
                stack.remove(i);
            } else if (act.getClass() == cls) {
                stack.remove(i);
                return;
            }
        }
    }

    /**
     * Finishes every stored screen of the given class and forgets it.
     */
    public static void removeActivity(Class<?> cls) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (CleanupStack.class) {
            Iterator<WeakReference<Activity>> it = stack.iterator();
            while (it.hasNext()) {
                Activity act = it.next().get();
                if (act == null) {
                    it.remove();
                } else if (act.getClass() == cls) {
                    it.remove();
                    toFinish.add(act);
                }
            }
        }
        // Finished outside the lock: finish() pops by class, which finds nothing left of it.
        for (Activity act : toFinish) {
            if (!act.isFinishing()) {
                act.finish();
            }
        }
    }
}
