/*
 * Builds a rich-message screen entirely in code and can later swap its scrolling body for a web
 * page. The constructor loads optional bitmaps from the app's assets, then nests views: a bordered
 * column holding a title bar with icon and title, a scroll area with text sections, a thumbnail
 * strip and a banner image, and a bar with two buttons. The package-level icon and banner fields
 * let RichPushImageHandler swap images after construction. showWebPage clears the scroll area,
 * hides the title bar and first button and shows a WebView that destroyWebView releases.
 */
package cn.jpush.android.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.b.a.a;
import cn.jpush.android.b.a.b;
import cn.jpush.android.b.a.f;
import cn.jpush.android.util.x;

import java.io.IOException;
import java.util.Random;

public final class RichPushView extends LinearLayout
{
  private static final String[] texts;
  /**
   * Shared by every instance: null after the static block, then replaced by each showWebPage call.
   */
  public static f jsBridge;
  private float density;
  private Context context;
  private WebView webView;
  private int screenWidth;
  private LinearLayout titleBar;
  private LinearLayout scrollContent;
  private ScrollView scrollView;
  private LinearLayout buttonBar;
  private LinearLayout imageContainer;
  private LinearLayout bottomContainer;
  private LinearLayout contentLayout;
  private TextView titleView;
  private TextView headerText;
  private TextView subtitleView;
  private TextView bodyText;
  private TextView infoLine1;
  private TextView infoLine2;
  private TextView infoLine3;
  private Button firstButton;
  private Button actionButton;
  /**
   * Asset bitmaps used by addThumbnails; either stays null when its asset cannot be read, and an
   * image view given null then shows nothing.
   */
  private Bitmap thumbnail = null;
  private Bitmap fallbackBitmap = null;
  /**
   * Package-visible so RichPushImageHandler can apply a bitmap set here to the icon (what 0) or
   * banner (what 1) view.
   */
  ImageView iconView;
  Bitmap iconBitmap;
  ImageView bannerView;
  Bitmap bannerBitmap;
  private d callback;
  /**
   * Each pair picks the two extra strip images: 0 means thumbnail, anything else fallbackBitmap;
   * e.g. {0, 1} shows one of each.
   */
  private int[][] patterns = { { 0, 0 }, { 1, 1 }, { 0, 1 } };

  /**
   * Set in the constructor to a random row of patterns, 0 to 2, before addThumbnails reads it.
   */
  private int patternIndex = 0;
  /**
   * Created with the instance, so it runs on the looper of the thread that constructs the view.
   */
  Handler imageHandler = new RichPushImageHandler(this);

  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      decoded[index] = decode(encoded[index]);
    }
    texts = decoded;
    jsBridge = null;
  }

  // Strings are stored XOR-encoded with a repeating five-value key.
  private static String decode(String paramString) {
    char[] chars = paramString.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      // Same scheme as MessageStore but with different keys, so the two decode routines are not
      // interchangeable.
      switch (index % 5) {
        case 0:
          key = 106;
          break;
        case 1:
          key = 40;
          break;
        case 2:
          key = 93;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 54;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public RichPushView(Context paramContext, d paramData) {
    super(paramContext, null);
    x.c();
    this.context = paramContext;
    this.callback = paramData;
    // Pixel width and density are cached: each button takes half the width and the banner size is
    // scaled by density.
    this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    this.density = this.context.getResources().getDisplayMetrics().density;

    // Both assets share one try block, so a failure on texts[1] skips texts[6] too and leaves both
    // bitmaps null.
    try
    {
      this.thumbnail = BitmapFactory.decodeStream(this.context.getAssets().open(texts[1]));
      this.fallbackBitmap = BitmapFactory.decodeStream(this.context.getAssets().open(texts[6]));
    }
    catch (IOException localIOException1)
    {
    }

    // Must run before addThumbnails below, which indexes patterns with this value.
    this.patternIndex = new Random().nextInt(this.patterns.length);

    // The same match-parent params serve this view and contentLayout.
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    setLayoutParams(localLayoutParams);

    setOrientation(LinearLayout.VERTICAL);
    setPadding(5, 5, 5, 5);

    this.contentLayout = new LinearLayout(this.context);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setGravity(Gravity.CENTER);
    this.contentLayout.setPadding(1, 1, 1, 1);
    // The 1-pixel padding over a grey background draws a thin border around all content.
    this.contentLayout.setBackgroundColor(Color.rgb(117, 117, 117));

    addView(this.contentLayout, localLayoutParams);

    // Fixed height of 75 pixels, not scaled by density, unlike the banner.
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 75);
    this.titleBar = new LinearLayout(this.context);

    this.titleBar.setBackgroundColor(Color.rgb(0, 160, 200));
    this.titleBar.setPadding(5, 5, 5, 5);
    this.titleBar.setOrientation(LinearLayout.HORIZONTAL);
    this.titleBar.setGravity(Gravity.CENTER);
    this.contentLayout.addView(this.titleBar, localLayoutParams1);

    // The icon is 72 by 72 pixels, stretched to fit by FIT_XY.
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(72, 72);
    this.iconView = new ImageView(this.context);

    this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);

    try
    {
      // Default icon from assets; if it cannot be read the icon stays empty until the handler
      // supplies iconBitmap.
      Bitmap localBitmap = BitmapFactory.decodeStream(this.context.getAssets().open(texts[7]));
      if (localBitmap != null)
        this.iconView.setImageBitmap(localBitmap);
    }
    catch (IOException localIOException2)
    {
    }

    this.titleBar.addView(this.iconView, localLayoutParams2);

    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.titleView = new TextView(this.context);

    this.titleView.setMaxEms(10);
    this.titleView.setMaxLines(1);
    this.titleView.setSingleLine(true);

    this.titleView.setTextColor(Color.BLACK);
    this.titleView.setPadding(15, 0, 0, 0);
    this.titleView.setTextSize(20.0F);

    this.titleBar.addView(this.titleView, localLayoutParams3);

    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    this.scrollView = new ScrollView(this.context);
    // Weight 1 lets the scroll area take the height left between title bar and button bar.
    localLayoutParams4.weight = 1.0F;

    this.contentLayout.addView(this.scrollView, localLayoutParams4);

    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.scrollContent = new LinearLayout(this.context);
    this.scrollContent.setOrientation(LinearLayout.VERTICAL);
    this.scrollView.addView(this.scrollContent, localLayoutParams5);

    LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Reused for headerText and subtitleView, so each of these sections sits 1 pixel below the one
    // before.
    localLayoutParams6.setMargins(0, 1, 0, 0);

    this.headerText = new TextView(this.context);
    this.headerText.setPadding(20, 5, 0, 5);
    this.headerText.setBackgroundColor(Color.rgb(229, 229, 229));
    this.headerText.setText(texts[0]);

    this.headerText.setTextColor(Color.BLACK);

    this.headerText.setTextSize(15.0F);

    this.scrollContent.addView(this.headerText, localLayoutParams6);

    LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams7.setMargins(0, 1, 0, 0);

    // Row that holds the three info lines on the left and the thumbnail column on the right.
    LinearLayout localLinearLayout1 = new LinearLayout(this.context);
    localLinearLayout1.setBackgroundColor(Color.rgb(247, 248, 249));

    localLinearLayout1.setGravity(Gravity.CENTER);
    this.scrollContent.addView(localLinearLayout1, localLayoutParams7);

    LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // Weight 1 on the info column gives it the row's spare width, pushing bottomContainer to the
    // right.
    localLayoutParams9.weight = 1.0F;

    LinearLayout localLinearLayout2 = new LinearLayout(this.context);
    localLinearLayout2.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout1.addView(localLinearLayout2, localLayoutParams9);

    // infoLine1 to infoLine3 share localLayoutParams8 and differ only in padding, with extra space
    // above the first and below the last.
    this.infoLine1 = new TextView(this.context);

    this.infoLine1.setPadding(20, 10, 5, 5);
    this.infoLine1.setTextColor(Color.BLACK);
    this.infoLine1.setTextSize(12.0F);
    localLinearLayout2.addView(this.infoLine1, localLayoutParams8);

    this.infoLine2 = new TextView(this.context);
    this.infoLine2.setPadding(20, 5, 5, 5);
    this.infoLine2.setTextColor(Color.BLACK);
    this.infoLine2.setTextSize(12.0F);
    localLinearLayout2.addView(this.infoLine2, localLayoutParams8);
    this.infoLine3 = new TextView(this.context);
    this.infoLine3.setPadding(20, 5, 5, 10);
    this.infoLine3.setTextColor(Color.BLACK);
    this.infoLine3.setTextSize(12.0F);
    localLinearLayout2.addView(this.infoLine3, localLayoutParams8);

    LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams9.weight = 1.0F;
    this.bottomContainer = new LinearLayout(this.context);
    this.bottomContainer.setOrientation(LinearLayout.VERTICAL);
    this.bottomContainer.setGravity(Gravity.CENTER);
    // Right padding of 100 pixels keeps the thumbnail column off the row's right edge.
    this.bottomContainer.setPadding(0, 0, 100, 0);
    localLinearLayout1.addView(this.bottomContainer, localLayoutParams10);

    // Relies on thumbnail, fallbackBitmap and patternIndex being set above.
    addThumbnails(this.bottomContainer);

    this.subtitleView = new TextView(this.context);
    this.subtitleView.setBackgroundColor(Color.rgb(229, 229, 229));

    this.headerText.setTextSize(15.0F);
    this.subtitleView.setPadding(20, 5, 5, 5);

    this.subtitleView.setTextColor(Color.BLACK);
    this.subtitleView.setText(texts[3]);
    this.scrollContent.addView(this.subtitleView, localLayoutParams6);

    LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    localLayoutParams11.setMargins(0, 1, 0, 0);

    this.bodyText = new TextView(this.context);

    this.bodyText.setBackgroundColor(Color.rgb(247, 248, 249));

    this.bodyText.setTextSize(12.0F);

    this.bodyText.setPadding(20, 20, 20, 20);

    this.bodyText.setTextColor(Color.BLACK);
    this.scrollContent.addView(this.bodyText, localLayoutParams11);

    LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.imageContainer = new LinearLayout(this.context);
    this.imageContainer.setOrientation(LinearLayout.VERTICAL);

    this.imageContainer.setGravity(Gravity.CENTER);
    // Top padding separates the banner from the body text.
    this.imageContainer.setPadding(0, 20, 0, 0);
    this.scrollContent.addView(this.imageContainer, localLayoutParams12);

    // Banner size in device pixels is 220 by 300 times density, e.g. 440 by 600 at density 2.0;
    // the int cast drops fractions.
    LinearLayout.LayoutParams localLayoutParams13 = new LinearLayout.LayoutParams((int)(220.0F * this.density), (int)(300.0F * this.density));
    this.bannerView = new ImageView(this.context);

    this.bannerView.setScaleType(ImageView.ScaleType.FIT_XY);
    try
    {
      // Default banner from assets, replaced when the handler gets what 1 with bannerBitmap set.
      Bitmap localBitmap1 = BitmapFactory.decodeStream(this.context.getAssets().open(texts[5]));
      if (localBitmap1 != null)
        this.bannerView.setImageBitmap(localBitmap1);
    }
    catch (IOException localIOException3)
    {
    }

    this.imageContainer.addView(this.bannerView, localLayoutParams13);
    LinearLayout.LayoutParams localLayoutParams14 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.buttonBar = new LinearLayout(this.context);

    this.buttonBar.setBackgroundColor(Color.rgb(0, 160, 200));
    this.buttonBar.setPadding(5, 5, 5, 5);

    this.buttonBar.setOrientation(LinearLayout.HORIZONTAL);
    this.buttonBar.setGravity(Gravity.CENTER);
    this.contentLayout.addView(this.buttonBar, localLayoutParams14);

    // Each button gets half the screen width, e.g. 540 pixels each on a 1080-pixel screen.
    LinearLayout.LayoutParams localLayoutParams15 = new LinearLayout.LayoutParams(this.screenWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);

    this.firstButton = new Button(this.context);
    this.firstButton.setText(texts[2]);
    this.buttonBar.addView(this.firstButton, localLayoutParams15);

    this.actionButton = new Button(this.context);
    // setButtonListener attaches only to this button.
    this.actionButton.setText(texts[4]);
    this.buttonBar.addView(this.actionButton, localLayoutParams15);
  }

  /**
   * Adds a horizontal image strip to the given vertical container and, below it, a label with a
   * random number. The strip holds three thumbnails when that asset loaded, followed by two images
   * chosen by the current pattern.
   */
  private void addThumbnails(LinearLayout paramLinearLayout) {
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    LinearLayout localLinearLayout = new LinearLayout(this.context);
    localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    localLinearLayout.setGravity(Gravity.CENTER);
    paramLinearLayout.addView(localLinearLayout, localLayoutParams);

    // Skipped when the thumbnail asset failed to load, so the strip then holds only the two
    // pattern images.
    if (this.thumbnail != null) {
      for (int i = 0; i < 3; ++i) {
        ImageView localImageView1 = new ImageView(this.context);
        localImageView1.setImageBitmap(this.thumbnail);
        localLinearLayout.addView(localImageView1, localLayoutParams);
      }
    }
    // For patternIndex 2 the pair is {0, 1}: a thumbnail, then fallbackBitmap.
    int[] arrayOfInt = this.patterns[this.patternIndex];
    if (arrayOfInt.length == 2) {
      ImageView localImageView2 = new ImageView(this.context);
      localImageView2.setImageBitmap((arrayOfInt[0] == 0) ? this.thumbnail : this.fallbackBitmap);
      localLinearLayout.addView(localImageView2, localLayoutParams);
      ImageView localImageView3 = new ImageView(this.context);
      localImageView3.setImageBitmap((arrayOfInt[1] == 0) ? this.thumbnail : this.fallbackBitmap);
      localLinearLayout.addView(localImageView3, localLayoutParams);
    }
    else
    {
      for (int i = 0; i < 2; ++i) {
        ImageView localImageView2 = new ImageView(this.context);
        localImageView2.setImageBitmap(this.fallbackBitmap);
        localLinearLayout.addView(localImageView2, localLayoutParams);
      }
    }
    Random localRandom = new Random();
    TextView localTextView = new TextView(this.context);
    localTextView.setPadding(10, 5, 5, 5);
    localTextView.setTextSize(15.0F);
    // nextInt(2000) yields 0 to 1999, so the label shows 200 to 2199 followed by texts[12]; e.g.
    // 150 gives 350.
    localTextView.setText(String.valueOf(200 + localRandom.nextInt(2000)) + texts[12]);
    paramLinearLayout.addView(localTextView, localLayoutParams);
  }

  /**
   * Does nothing unless showWebPage has created a WebView.
   */
  public final void destroyWebView() {
    if (this.webView != null)
      this.webView.destroy();
  }

  /**
   * The listener goes to actionButton, the one button showWebPage leaves visible.
   */
  public final void setButtonListener(View.OnClickListener paramOnClickListener)
  {
    if (this.actionButton != null)
      this.actionButton.setOnClickListener(paramOnClickListener);
  }
  /**
   * Replaces the scroll area's content with a WebView loading paramString and hides the title bar
   * and first button, so the page fills the space above the button bar.
   */
  @SuppressLint({"NewApi"})
  public final void showWebPage(String paramString, boolean paramBoolean1, boolean paramBoolean2) {
    new StringBuilder(texts[8]).append(paramString).toString();
    x.c();
    if (this.scrollContent != null) {
      this.titleBar.setVisibility(View.GONE);
      // Removes header, info row, body and banner, so handler banner updates no longer show after
      // this call.
      this.scrollContent.removeAllViews();
      LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      localLayoutParams.weight = 1.0F;
      this.webView = new WebView(this.context);
      // The cache is cleared and LOAD_NO_CACHE set, so the page is fetched from the network each
      // time.
      this.webView.clearCache(true);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setDefaultTextEncodingName(texts[9]);
      this.webView.getSettings().setSupportZoom(true);
      this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
      // Overwrites the shared static field, so it holds the bridge of the view that called this
      // last.
      jsBridge = new f(this.context, this.callback);
      // Removes any interface registered under the name texts[11] before the chrome client is
      // installed.
      this.webView.removeJavascriptInterface(texts[11]);
      this.webView.setWebChromeClient(new a(texts[10], b.class));
      this.webView.loadUrl(paramString);
      // Focus is requested so the page can take input right away.
      this.webView.requestFocus();
      this.scrollContent.addView(this.webView, localLayoutParams);
      this.firstButton.setVisibility(View.GONE);
      this.actionButton.setVisibility(View.VISIBLE);
    }
  }
  /**
   * Delegates unchanged to LinearLayout.
   */
  @Override
  protected final void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }

  @Override
  protected final void onMeasure(int paramInt1, int paramInt2) {
    super.onMeasure(paramInt1, paramInt2);
  }
}
