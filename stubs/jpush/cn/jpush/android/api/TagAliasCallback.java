// Stand-in for JPush (cn.jpush.android.api): the result of the old setAlias form; code 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
