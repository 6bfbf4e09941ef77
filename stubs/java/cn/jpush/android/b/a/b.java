// Stand-in for the push client library, which cannot run here: the calls a rich message page's script
// makes (none are made here).
package cn.jpush.android.b.a;

public class b {
}
