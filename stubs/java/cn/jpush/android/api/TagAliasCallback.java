// Stand-in for the push client library, which cannot run here: the answer to an alias and tags request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
