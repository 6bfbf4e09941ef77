// Stand-in for the push client library, which cannot run here: a pending alias and tags request.
package cn.jpush.android.api;

import java.util.Set;

public final class b {
	public String a;
	public Set<String> b;
	public TagAliasCallback c;
}
