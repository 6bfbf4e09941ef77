package com.ralmetix.medicalimaging.activity;

/**
 * A system message that is a link: the "url" extra shown in a WebView, the same page as a topic.
 */
public class D0_SysMsgWebActivity extends SubJectDetailActivity {
}
