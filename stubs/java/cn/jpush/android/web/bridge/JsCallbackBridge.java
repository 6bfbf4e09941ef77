// Stand-in for the push client library, which cannot run here: the calls a message page's script
// makes (none are made here).
package cn.jpush.android.web.bridge;

public class JsCallbackBridge {
}
