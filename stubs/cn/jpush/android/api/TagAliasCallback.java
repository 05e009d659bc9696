// Stand-in for the JPush push client (cn.jpush.android.api.TagAliasCallback): the answer to an
// alias/tags request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** responseCode 0 means the alias and tags were set. */
	void gotResult(int responseCode, String alias, Set<String> tags);
}
