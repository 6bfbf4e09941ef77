/*
 * Shows a list of downloadable image-atlas resources and starts their downloads, asking the user
 * to share to a social platform first when a resource requires it. On create it shows any cached
 * list, then sends a compressed and encrypted JSON request; didGetMessage decrypts and
 * decompresses the reply, caches the resource list and rebinds the list view. Tapping a resource
 * either downloads it at once or remembers it in mWaitDownloadResource and opens the share grid.
 * When the Weibo response reports success, a broadcast sent to this activity's own receiver starts
 * the download of the remembered resource.
 */
package com.ralmetix.medicalimaging.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralmetix.medicalimaging.BaseActivity;
import com.ralmetix.medicalimaging.R;
import com.ralmetix.medicalimaging.adapter.A0_LocalResourceListAdapter;
import com.ralmetix.medicalimaging.adapter.A0_SharePlatformAdapter;
import com.ralmetix.medicalimaging.bean.Resource;
import com.ralmetix.medicalimaging.bean.SharePlatform;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.parse.AbstractFastJsonParse;
import com.ralmetix.medicalimaging.queue.DownloadTask;
import com.ralmetix.medicalimaging.queue.DownloadTaskManager;
import com.ralmetix.medicalimaging.shareperf.LocalCache;
import com.ralmetix.medicalimaging.shareperf.RecordDownloadAbleState;
import com.ralmetix.medicalimaging.shareperf.RecordLoadingResource;
import com.ralmetix.medicalimaging.utils.AccessTokenKeeper;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.L;
import com.ralmetix.medicalimaging.utils.PlatformShareCallback;
import com.ralmetix.medicalimaging.wdiget.ToastView;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通资源的页面类
 *
 */
public class A0_NormalResourceActivity extends BaseActivity implements OnClickListener, OnItemClickListener, IWeiboHandler.Response{

	private ListView mListView;
	/**
	 * Raw list of Resource beans, filled first from the local cache and then replaced by the
	 * network reply; list positions index into it directly.
	 */
	private List mResources;
	private A0_LocalResourceListAdapter mLocalResourceAdapter;
	private RecordLoadingResource mLoadingRecord;
	private LocalCache mLocalCache;	//仅仅用来存取 资源
	private Button mCancelShare;
	/**
	 * Created and registered in onCreate; onNewIntent and the Weibo branch of the share grid rely
	 * on it being non-null.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	private LinearLayout mShareArea;
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	/**
	 * Resource waiting for a successful share; set only when a share-gated resource has not yet
	 * been recorded as downloadable, and read by mReceiver.
	 */
	private Resource mWaitDownloadResource;
	private GridView mGridView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mProgressDialog comes from BaseActivity and may still be showing from the screen that
		// launched this one.
		if (null != mProgressDialog && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		setContentView(R.layout.a0_normal_resource_activity);
		mLoadingRecord = new RecordLoadingResource(this);
		mLocalCache = new LocalCache(this);
		
		// The receiver is registered before any share can happen so that the success broadcast
		// from onResponse is not lost; onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("android.intent.action.SHARED_START_DOWNLOAD");
		registerReceiver(mReceiver, filter );
		initViews();
		// Order matters: the cached list is bound first so the screen is not empty, and the
		// network reply later replaces both mResources and the adapter.
		initCacheData();	//数据回来之前，先显示缓存
		getNetData();		// 获取数据
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
		// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		if (savedInstanceState != null) {
			// Only when the activity is being re-created, for example after the process was killed
			// while the Weibo client was in front.
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	// 分享成功后开始下载等待中的资源
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Uses the resource saved when the share grid was opened, so a broadcast arriving
			// before any such tap has no resource to download.
			DownloadTask t = DownloadTaskManager.newDownloadTask(A0_NormalResourceActivity.this, mWaitDownloadResource);
			// Starts the download when the task has not been started yet or was cancelled earlier.
			if (t !=null && t.isStarted() == false || t.isCancelled()) {
				t.download();
			}
		}
	};


	/**
	 * 加载网络数据
	 */
	private void getNetData() {
		try {
			// Request pipeline: JSON string, UTF-8 bytes, compression, then encryption;
			// didGetMessage undoes encryption first and compression second on the bytes it
			// receives.
			byte[] b = DataUtils.ecrypt(DataUtils.compressData(createRequestJsonString().getBytes("UTF-8")));
			mlco.getDownloadResResult(this , b);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	private void createShareData() {
		// These three arrays are parallel and indexed by i, and i becomes the platform id that the
		// grid's switch uses (0, 1, 2), so their order and lengths must stay in step.
		int [] shareImages = new int []{R.drawable.umeng_socialize_wechat,R.drawable.umeng_socialize_sina_on,R.drawable.umeng_socialize_qzone_on};
		int [] shareImagesOff = new int []{R.drawable.umeng_socialize_wechat_gray,R.drawable.umeng_socialize_sina_off,R.drawable.umeng_socialize_qzone_off};
		String[] sharePlatformName = new String[] {"朋友圈","新浪微博", "QQ空间"} ;
		sharePlatforms = null;
		// Rebuilt on each tap that opens the grid, so the adapter always gets a fresh list of
		// three entries.
		sharePlatforms = new ArrayList<SharePlatform>();
		for (int i = 0; i < sharePlatformName.length; i++) {
			SharePlatform sp = new SharePlatform();
			sp.setShare_platform_id(i);
			sp.setShare_img(shareImages[i]);
			sp.setShare_img_off(shareImagesOff[i]);
			sp.setShare_platform_name(sharePlatformName[i]);
			sharePlatforms.add(sp);
		}
	}

	private void initCacheData() {
		// An empty or missing cache leaves the list unbound until the network reply arrives.
		String json = mLocalCache.read().get("resourcejson");
		System.err.println("本地保存的数据：" + json);
		if (!TextUtils.isEmpty(json)) {
			try {
				// A parse failure is only printed, so the list view keeps whatever adapter it had.
				mResources = AbstractFastJsonParse.getObjectList(json, Resource.class);
				adapterNetData();	// 数据回来后执行
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 生成微博分享的文本对象
	 */
	private TextObject getTextObj(String msg) {
		TextObject textObject = new TextObject();
		textObject.text = msg;
		return textObject;
	}

	/*
	 * 授权认证结束后执行的操作，把token 写入文件
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// An invalid token is not saved; the failure toast adds the returned code if one is
			// present.
			if (mAccessToken.isSessionValid()) {
				// 当前 Token 有效时，把Token存入文件
				AccessTokenKeeper.writeAccessToken(A0_NormalResourceActivity.this, mAccessToken);
				L.e("uid "+mAccessToken.getUid());
				Toast.makeText(A0_NormalResourceActivity.this, "认证成功"+mAccessToken.getToken(), Toast.LENGTH_SHORT).show();
			} else {
				String code = values.getString("code");
				String message = "失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(A0_NormalResourceActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(A0_NormalResourceActivity.this, "取消", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(A0_NormalResourceActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * 填充数据到 Adapter
	 */
	private void adapterNetData() {
		// A new adapter is built on each call, so the cache path and the network path each replace
		// the previous one.
		mLocalResourceAdapter = new A0_LocalResourceListAdapter(this,mResources);
		mListView.setAdapter(mLocalResourceAdapter);
	}
	/**
	 * activity 的跳转动画
	 */
	public void finish() {
		super.finish();
		// Applies the push-out animation to every close, including the one from the finish button.
		overridePendingTransition(0, R.anim.push_top_out);
	}
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_resource_finish:
				finish();
				break;
			case R.id.btn_share_cancel:
				// 关闭分享界面
				if (mShareArea.getVisibility() == View.VISIBLE) {
					mShareArea.setVisibility(View.GONE);
					Animation shareGone = AnimationUtils.loadAnimation(this, R.anim.push_top_out);
					mShareArea.setAnimation(shareGone);
				}
				break;
		}
	}

	private List<SharePlatform> sharePlatforms;
	private A0_SharePlatformAdapter shareAdapter;


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	// 资源点击，进行判断，是否这个 任务是否存在，如果已存在， 则不执行,不存在则添加
	private Resource mClickedResource;
	private Oauth2AccessToken mAccessToken;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One handler serves both the resource list and the share-platform grid, told apart by the
		// parent view id.
		switch (parent.getId()) {
			case R.id.lv_net_resource:
				Resource mResource = (Resource)mResources.get(position);
				mClickedResource = mResource;
				System.out.println("任务名称：" + mResource.getAtlas_keyword());
				DownloadTask t = DownloadTaskManager.newDownloadTask(A0_NormalResourceActivity.this,mResource);
				//	if task not exist
				if (t.isStarted() && !t.isCancelled()) {
					new ToastView(this, "该任务已经存在,请勿重复添加").showCenter();
					return;
				}

				String shareState = mResource.getIs_share();

				//1 不需要分享 2需要分享 3版本太低
				//2 判断此资源是否已可下载，如不可以，开通分享通道
				if (TextUtils.equals(shareState, "1")) {
					t.download();
				} else if (TextUtils.equals(shareState, "2")) {

					if (UserData.isLogged(this)) {
						RecordDownloadAbleState dbUtils = new RecordDownloadAbleState(this);
						//查表，这个资源是否已记录为可下载
						final String resourceNames = dbUtils.read().get("resourceNames");
						final boolean contains = resourceNames.contains(mResource.getAtlas_keyword());
						boolean downloadable = contains;
						if (downloadable) {
							t.download();
						} else {
							// Saved here so the download can start later, once onResponse reports
							// a successful share.
							mWaitDownloadResource = mResource;
							// 展开分享界面
							mShareArea.setVisibility(View.VISIBLE);
							Animation shareAppear = AnimationUtils.loadAnimation(this, R.anim.push_bottom_in);
							mShareArea.setAnimation(shareAppear);
							// Grid data is built only now, so sharePlatforms is set before any
							// grid tap can index into it.
							createShareData();
							shareAdapter = new A0_SharePlatformAdapter(this, sharePlatforms);
							mGridView.setAdapter(shareAdapter);
						}
					} else {
						new ToastView(this,"该资源需要登录后下载").showCenter();
					}
				} else if (TextUtils.equals(shareState, "3")) {
					new ToastView(this, "请将APP升级到最新版再尽心下载").showCenter();
				}
				break;
			case R.id.gv_share_platform:
				// The progress dialog is shown here and is not dismissed anywhere in this method.
				showProgress(R.string.hold_on, true);
					// 注意：在使用 ShareSDK 之前，请先调用 ShareSDK.initSDK() 方法，以完成初始化

					ShareSDK.initSDK(this);
					Platform.ShareParams sp = new Platform.ShareParams();
					String appName = this.getResources().getString(R.string.app_name);
					// mClickedResource is set by the list tap, so without one nothing is shared
					// and the share area stays open.
					if (mClickedResource != null) {
						String atlas_name = mClickedResource.getAtlas_name().trim();
						String shareData = "我刚刚在“示例应用”APP中免费下载了一套“" + atlas_name + "医学影像图谱”!";
						L.e("shareData "+shareData);
						PlatformShareCallback psc = new PlatformShareCallback(this,mClickedResource.getAtlas_keyword());
						// The grid position indexes sharePlatforms, and the stored id (0, 1 or 2,
						// from createShareData) picks the branch.
						switch (sharePlatforms.get(position).getShare_platform_id()) {
							case 0:
								// 微信朋友圈的分享内容标题
								sp.setTitle(shareData);
								// 微信朋友圈的分享内容
								sp.setText(shareData);
								// 分享链接
								sp.setUrl("http://www.app-site.example/share/soft");
								// 分享图片的网络地址
								sp.setImageUrl("http://static.app-site.example/share/images/share_soft.png");
								sp.setShareType(Platform.SHARE_WEBPAGE);
								Platform pp = ShareSDK.getPlatform (this, WechatMoments.NAME);
								pp.setPlatformActionListener(psc); // 设置分享事件回调
								pp.share(sp);
								break;
							case 1:
								// With no valid saved token this tap only starts authorization;
								// AuthListener saves the token, and the user has to tap Weibo
								// again to share.
								if (AccessTokenKeeper.readAccessToken(this).isSessionValid()) {
									WeiboMessage weiboMessage = new WeiboMessage();
									weiboMessage.mediaObject = getTextObj( appName +"\t"+shareData+" "+"http://www.app-site.example/share/soft");
									SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
									// The current time in milliseconds serves as the transaction
									// id of the request.
									request.transaction = String.valueOf(System.currentTimeMillis());
									request.message = weiboMessage;
									mWeiboShareAPI.sendRequest(this, request);
								} else {
									mSsoHandler.authorize(new AuthListener());
								}
								break;
							case 2:
								// title标题
								sp.setTitle(appName);
								// titleUrl是标题的网络链接
								sp.setTitleUrl("http://www.app-site.example/share/soft");
								// 分享链接
								sp.setUrl("http://www.app-site.example/share/soft");
								// text是分享文本
								sp.setText(shareData);
								// 分享图片的网络地址
								sp.setImageUrl("http://static.app-site.example/share/images/share_soft.png");
								// site是分享此内容的网站名称
								sp.setSite(appName);
								// siteUrl是分享此内容的网站地址
								sp.setSiteUrl("http://www.app-site.example/share/soft");
								Platform qzone = ShareSDK.getPlatform (QZone.NAME);
								qzone.setPlatformActionListener(psc); // 设置分享事件回调
								// 执行图文分享
								qzone.share(sp);
								break;

						}
						// Hidden after any of the three branches, including the one that only
						// starts authorization.
						mShareArea.setVisibility(View.GONE);

					}
				break;
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {

		// Only code 0 triggers the broadcast that mReceiver turns into a download; cancel and
		// failure just show a toast.
		switch (baseResp.errCode) {
			case 0: // 分享成功
				// 只有在 提示成功的情况下 进行此操作
				new ToastView("分享成功").showCenter();
				sendBroadcast(new Intent("android.intent.action.SHARED_START_DOWNLOAD"));
				break;
			case 1: // 取消分享
				new ToastView("取消分享").showCenter();
				break;
			case 2: // 分享失败
				new ToastView("分享失败" + baseResp.errMsg).showCenter();
				break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	/**
	 * 创建请求参数的 Json 字符串
	 *
	 */
	private String createRequestJsonString() {
		JSONObject mJsonObject = new JSONObject();
		String str = "";
		try {
			// Top-level request has command, request, user, device and soft objects; the reply is
			// expected to hold "result" and "response".
			mJsonObject.put("command", "package/download");
			mJsonObject.put("request", "");
			// user json 对象
			JSONObject mUserJson = new JSONObject();
			mUserJson.put("uid", UserData.getUid(A0_NormalResourceActivity.this));
			mUserJson.put("nickname", UserData.getNickname(A0_NormalResourceActivity.this));
			mJsonObject.put("user", mUserJson);
			// device json 对象
			JSONObject mDeviceJson = new JSONObject();
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the phone-state permission and may return null on devices without
			// telephony.
			mDeviceJson.put("imei", tm.getDeviceId());
			mDeviceJson.put("idfa", new DeviceUuidFactory(this).getDeviceUuid().toString());
			mDeviceJson.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo(A0_NormalResourceActivity.this));
			mDeviceJson.put("platform", "android");
			mJsonObject.put("device", mDeviceJson);
			// soft_version json 对象
			JSONObject mSoftVersionJson = new JSONObject();
			mSoftVersionJson.put("productId", "3001");
			mSoftVersionJson.put("coopId", AppUtils.getCoopId(A0_NormalResourceActivity.this));
			mSoftVersionJson.put("version", AppUtils.getVersionName(A0_NormalResourceActivity.this));
			mJsonObject.put("soft", mSoftVersionJson);

			String msg = mJsonObject.toString().trim();
			System.out.println("原始数据长度：" + msg.length());
			str = URLEncoder.encode(mJsonObject.toString().trim(), "UTF-8");
			// Returns the plain JSON text; on a JSONException, thrown before str is reassigned,
			// the method returns an empty string instead.
			return mJsonObject.toString().trim();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	@Override
	protected void didGetMessage(Message msg) {
		// msg.obj must be a byte array, the encrypted and compressed reply to the request from
		// getNetData.
		byte[] resultByte = (byte[]) msg.obj;
		System.err.println("byte长度是：" + resultByte.length);
		try {
			// Reverse of getNetData's order: decrypt first, then decompress, then decode as UTF-8.
			byte[] descryptJieya1 = DataUtils.decrypt(resultByte);
			System.err.println("byte1长度：" + descryptJieya1.length);
			byte[] descryptJieya2 = DataUtils.decompressData(descryptJieya1);
			System.err.println("byte2长度：" + descryptJieya2.length);
			System.err.println(new String(descryptJieya2, "UTF-8"));
			try {
				JSONObject jsonObject = new JSONObject(new String(descryptJieya2, "UTF-8"));
				JSONObject json_result = jsonObject.getJSONObject("result");
				String code = json_result.getString("code");
				// Only result code "0" updates the cache and the list; any other code leaves the
				// cached list on screen.
				if (TextUtils.equals(code, "0")) {
					JSONObject json_response = jsonObject.getJSONObject("response");
					String data = json_response.getString("resource_list");
					// 数据缓存
					mLocalCache.save(data);
					System.out.println("子json数据是:" + data);
					mResources = AbstractFastJsonParse.getObjectList(data, Resource.class);
					//填充数据
					adapterNetData();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (DataFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		findViewById(R.id.tv_resource_finish).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.lv_net_resource);
		mShareArea = (LinearLayout) findViewById(R.id.ll_share_area);
		mGridView = (GridView)findViewById(R.id.gv_share_platform);
		mCancelShare = (Button) findViewById(R.id.btn_share_cancel);
		mGridView.setOnItemClickListener(this);
		mCancelShare.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		// Must run before any grid tap, because the Weibo branch calls mSsoHandler.authorize
		// without a null check.
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://open.weibo.com/apps/YOUR_WEIBO_APP_KEY/privilege/oauth",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mSsoHandler = new SsoHandler(A0_NormalResourceActivity.this, mAuthInfo);
	}

}
