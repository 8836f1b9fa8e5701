/*
 * Stand-in for the push SDK's TagAliasCallback (cn.jpush.android.api): told how setting the alias went.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
