/*
 * Builds each row of a push-message list in code instead of inflating a layout. Each row is a
 * framed card with a nine-patch asset as its background. A header holds a 45 dp thumbnail, loaded
 * from the message's local media file, beside two single-line text lines. A footer holds three 18
 * dp icons on the left and a text view on the right. Built rows are tagged with their message, and
 * getView reuses a recycled view only when that tag is the same object, so a row is built once per
 * message instance.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.data.PushMessage;
import cn.jpush.android.data.RichMessage;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.PushUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MessageListAdapter extends ArrayAdapter<PushMessage> {
	/**
	 * Asset names and an error text used by getView, filled once when the class loads.
	 */
	private static final String[] STRINGS;

	// 解密内置字符串
	static {
		String[] encoded = { "", "", "" };
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			char[] chars = encoded[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
					case 0:
						key = 105;
						break;
					case 1:
						key = 77;
						break;
					case 2:
						key = 4;
						break;
					case 3:
						key = 116;
						break;
					default:
						key = 11;
						break;
				}
				chars[j] = (char) (key ^ chars[j]);
			}
			STRINGS[i] = new String(chars).intern();
		}
	}

	private Context context = null;

	public MessageListAdapter(Context context, int nothing, List<PushMessage> messages) {
	    // The resource id handed to ArrayAdapter is not used to inflate rows, because getView
	    // below builds every view itself; the second constructor argument is ignored.
	    super(context, Integer.MIN_VALUE, messages);
	    this.context = context;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushMessage message = this.getItem(position);
		// A recycled row that shows another message is built again for this one.
		if (convertView == null || convertView.getTag() != message) {
			int padding;
			FrameLayout outerMostLayout;
			LinearLayout contentLayout;
			
			{
				// All sizes go through dipToPx so the card keeps the same physical size across
				// screen densities; 5 dp is the inner padding on every side.
				padding = PushUtils.dipToPx(this.context, 5);
			}

			outerMostLayout = new FrameLayout(context);
			contentLayout =  new LinearLayout(context);

			{
				contentLayout.setPadding(padding, padding, padding, padding);
				contentLayout.setOrientation(LinearLayout.VERTICAL);
			}
			
			try {
				// The nine-patch chunk lets the background stretch around content of any height. A
				// null decode throws a RuntimeException, which the IOException catch does not
				// take, so it leaves getView; an IOException leaves the card without a background.
				InputStream stream = context.getResources().getAssets().open(STRINGS[2]);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				if (bitmap == null) {
					throw new RuntimeException(STRINGS[1]);
				}
				NinePatchDrawable drawable = new NinePatchDrawable(this.context.getResources(),
						new NinePatch(bitmap, bitmap.getNinePatchChunk(), null));
				outerMostLayout.setBackgroundDrawable(drawable);
				
				stream.close();
			} catch (IOException e) {
			}

			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				
				LinearLayout titleLayout;
				{
					titleLayout = new LinearLayout(context);
					titleLayout.setOrientation(LinearLayout.HORIZONTAL);
					contentLayout.addView(titleLayout, params);
				}

				{
					ImageView imageView = new ImageView(context);
					imageView.setBackgroundColor(Color.GREEN);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// The cast requires every list item to be a RichMessage; when the media file
					// is missing or can't be decoded, decodeFile returns null and the green
					// background fills the 45 by 45 dp square.
					Bitmap bitmap = BitmapFactory.decodeFile(((RichMessage)message).media.localPath);
					if(bitmap != null){
						imageView.setImageBitmap(bitmap);
					}
					int dimension = PushUtils.dipToPx(this.context, 45);
					titleLayout.addView(imageView, new LinearLayout.LayoutParams(dimension, dimension));
				}

				LinearLayout titleAndSummaryLayout = new LinearLayout(context);
				{
					{
						titleAndSummaryLayout.setOrientation(LinearLayout.VERTICAL);
					}
					
					TextView title = new TextView(context);
					TextView summary = new TextView(context);
					{
						title.setTextSize(22);
						title.setSingleLine();
						title.setEllipsize(TextUtils.TruncateAt.END);
					}

					{
						summary.setSingleLine();
						summary.setEllipsize(TextUtils.TruncateAt.END);
					}
					
					{
						title.setText(message.messageId);
						summary.setText(message.messageId);
					}

					titleAndSummaryLayout.addView(title);
					titleAndSummaryLayout.addView(summary);
				}

				{
					LinearLayout.LayoutParams titleAndSummaryLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// Vertical centring keeps the text block level with the 45 dp thumbnail; 5 dp
					// margins on each side separate it from the image.
					titleAndSummaryLayoutParams.gravity = Gravity.CENTER_VERTICAL;
					titleAndSummaryLayoutParams.leftMargin = PushUtils.dipToPx(context,5);
					titleAndSummaryLayoutParams.rightMargin = PushUtils.dipToPx(context,5);
					titleLayout.addView(titleAndSummaryLayout, titleAndSummaryLayoutParams);
				}
			}

			{
				RelativeLayout bottomLayout = new RelativeLayout(this.context);

				{
					int dimension = PushUtils.dipToPx(this.context, 18);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dimension, dimension);

					LinearLayout linearLayout = new LinearLayout(context);
					{
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						// Three icons are loaded from the same asset, opened anew each time; a
						// failed open leaves that ImageView empty, but it is still added, so the
						// footer always has three 18 dp slots.
						for (int i = 0; i < 3; ++i) {
							ImageView imageView = new ImageView(this.context);
							try {
								InputStream inputStream = this.context.getAssets().open(STRINGS[0]);
								imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
							} catch (IOException e) {
								MessageListAdapter.class.getSimpleName();
								e.getMessage();
								Logger.warn();
							}
							linearLayout.addView(imageView, params);
						}
					}
					
					RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The icon strip is pinned left and the text view right, both vertically
					// centred in a footer that spans the full card width.
					linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					
					bottomLayout.addView(linearLayout, linearLayoutParams);

					TextView scoreTextView = new TextView(context);
					RelativeLayout.LayoutParams scoreTextViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					scoreTextViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					scoreTextViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					bottomLayout.addView(scoreTextView, scoreTextViewLayoutParams);
				}

				LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				bottomLayoutParams.topMargin = PushUtils.dipToPx(this.context,5);
				contentLayout.addView(bottomLayout,bottomLayoutParams);
			}

			FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			{
				contentLayoutParams.gravity = Gravity.CENTER;
				// One 2 dp margin is computed once and copied to all four sides, so the nine-patch
				// frame shows an even border around the content.
				contentLayoutParams.topMargin = PushUtils.dipToPx(this.context,2);
				contentLayoutParams.leftMargin = contentLayoutParams.topMargin;
				contentLayoutParams.bottomMargin = contentLayoutParams.topMargin;
				contentLayoutParams.rightMargin = contentLayoutParams.topMargin;
				
				outerMostLayout.addView(contentLayout, contentLayoutParams);
			}
			
			// The tag is what the reuse test at the top compares against, so it must be set before
			// the view is returned.
			outerMostLayout.setTag(message);
			convertView = outerMostLayout;
		}
		
		return convertView;
	}
	
	
}
