/*
 * Stand-in for the JPush Android SDK (cn.jpush.android.api), which no registry serves: hears how
 * setting the alias and tags ended (code 0 = success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
