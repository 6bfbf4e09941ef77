package com.ralmetix.medicalimaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.chen.lib.threadpool.CommonThreadPoolFactory;
import com.ralmetix.medicalimaging.bean.usercenter.UserData;
import com.ralmetix.medicalimaging.fragment.A0_NormalFragment;
import com.ralmetix.medicalimaging.fragment.B0_LesionFragment;
import com.ralmetix.medicalimaging.fragment.C0_CommunityFragment;
import com.ralmetix.medicalimaging.fragment.D0_UserFragment;
import com.ralmetix.medicalimaging.fragment.LoginFragment;
import com.ralmetix.medicalimaging.request.HttpParams;
import com.ralmetix.medicalimaging.request.HttpUtil;
import com.ralmetix.medicalimaging.utils.AppUtils;
import com.ralmetix.medicalimaging.utils.ConfigUtil;
import com.ralmetix.medicalimaging.utils.ConstantsNew;
import com.ralmetix.medicalimaging.utils.DataUtils;
import com.ralmetix.medicalimaging.utils.DeviceUuidFactory;
import com.ralmetix.medicalimaging.utils.FlurryTypes;
import com.ralmetix.medicalimaging.utils.SpDefaultUtil;
import com.ralmetix.medicalimaging.utils.SystemUtil;
import com.ralmetix.medicalimaging.wdiget.MyDialog;
import com.ralmetix.medicalimaging.wdiget.ToastView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 主模块，目前已分为普通、病灶、社区、用户中心四大模块 
 */

public class RalmeTixMainActivity extends BaseActivity implements View.OnClickListener,LoginFragment.OnLoginSuccessListener,D0_UserFragment.OnSysMsgClickedListener
{

	private boolean isExit = false;

	Handler handler = new Handler() 
	{
		@Override
		public void handleMessage( Message msg ) 
		{
			super.handleMessage( msg );
			isExit = false;
		};
	};

	private LinearLayout bottomBar ;
	private String mForwordPage;

	

	@Override
	public void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getIntentData();
		setContentView( R.layout.main );
		AppUtils.setAppStart(true);
		initViews();
		forwordLogic();
		checkToUpdate();
		HttpParams.sendRegisterRequest();

	}

	/**
	 * 检查app update
	 */
	private void checkToUpdate() 
	{
		try 
		{
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createUpdateJSONString().getBytes("UTF-8")));
			mlco.getUpdateVersionResult(RalmeTixMainActivity.this, data);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}

	}

	/**
	 * 处理跳转逻辑
	 */
	private void forwordLogic() 
	{
		if ( TextUtils.isEmpty( mForwordPage ) )
		{
			if ( !UserData.isLogged( RalmeTixMainActivity.this ) ) 
			{
				forwordToLogin();
			}
			else
				
				forwordToForum(true);
		}
		else if ( TextUtils.equals( mForwordPage, "centerPage" ) )
		{
			if ( UserData.isLogged( RalmeTixMainActivity.this ) ) 
			{
				forwordToUserCenter();
			}
			else
				forwordToLogin();
		}
	}

	private void getIntentData() 
	{
		Intent intent = getIntent();
		mForwordPage = intent.getStringExtra( "forword" );
	}

	/**
	 * 初始化View
	 */
	private void initViews() 
	{
		bottomBar = (LinearLayout) findViewById( R.id.bottomBar );
		bottomBar.addView( addBottomBar() );
	}

	/**
	 * 处理底部导航栏点击事件
	 */
	public void onClick( View v )
	{

		super.onClick( v );
		switch ( v.getId() )
		{
		case R.id.rl_tabnormal:
			FlurryTypes.onEvent( "go_normal_page" );
			forwordToNormal();
			break;
		case R.id.rl_tablesion:
			FlurryTypes.onEvent( "go_disease_page" );
			forwordToLesion(); // 进入病灶详细列表页面
			break;
		case R.id.rl_tabcommunity:
			FlurryTypes.onEvent( "go_comment_page" );
			forwordToForum(findViewById( R.id.forum_fragment ).getVisibility() == View.VISIBLE);
			break;
		case R.id.rl_tabuser:
			if ( !UserData.isLogged( RalmeTixMainActivity.this ) ) 
			{

				FlurryTypes.onEvent( "go_login_page" );
				forwordToLogin(); // 跳转到注册、登录页面
			}
			else{
				FlurryTypes.onEvent( "go_uercenter_page" );
				forwordToUserCenter(); // 登录之后跳转到个人页面
			}
			break;
		default:
			break;
		}

	}

	private void forwordToNormal()
	{
		if( mProgressDialog.isShowing() )
		{
			mProgressDialog.dismiss();
		}
		findViewById( R.id.fragment_normal ).setVisibility( View.VISIBLE );
		findViewById( R.id.fragment_lesion ).setVisibility( View.GONE );
		findViewById( R.id.user_center ).setVisibility( View.GONE );
		findViewById( R.id.forum_fragment ).setVisibility( View.GONE );

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		Fragment fragment = fm.findFragmentById( R.id.fragment_normal );
		if ( fragment instanceof A0_NormalFragment )
		{
			changeTabState( "TabNormalActivity" );
			((A0_NormalFragment)fragment).refreshUI();
			tx.show( fragment );
		}
		else
		{
			fragment = new A0_NormalFragment();
			changeTabState( "TabNormalActivity" );
			tx.replace( R.id.fragment_normal, fragment, "TabNormalActivity" );
			tx.commitAllowingStateLoss();
		}
		FlurryTypes.onEvent( "tab_normal_click" );
	}

	private void forwordToLesion() 
	{
		findViewById( R.id.fragment_normal ).setVisibility( View.GONE );
		findViewById( R.id.fragment_lesion ).setVisibility( View.VISIBLE );
		findViewById( R.id.user_center ).setVisibility( View.GONE );
		findViewById( R.id.forum_fragment ).setVisibility( View.GONE );

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		Fragment fragment = fm.findFragmentById( R.id.fragment_lesion );

		if ( fragment instanceof B0_LesionFragment )
		{
			changeTabState( "TabLesionActivity" );
			tx.show( fragment );
		}
		else
		{
			fragment = new B0_LesionFragment( mlco );
			changeTabState( "TabLesionActivity" );
			tx.replace( R.id.fragment_lesion, fragment, "TabLesionActivity" );
			tx.commitAllowingStateLoss();

		}
		FlurryTypes.onEvent( "tab_lesion_click" );

	}

	private void forwordToForum( boolean isCurrent )
	{
		findViewById( R.id.fragment_normal ).setVisibility( View.GONE );
		findViewById( R.id.fragment_lesion ).setVisibility( View.GONE );
		findViewById( R.id.user_center ).setVisibility( View.GONE );
		findViewById( R.id.forum_fragment ).setVisibility( View.VISIBLE );

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		Fragment fragment = fm.findFragmentById( R.id.forum_fragment );
		if ( fragment instanceof C0_CommunityFragment )
		{
			changeTabState( "TabCommunityActivity" );
			if (isCurrent) {
				((C0_CommunityFragment)fragment).extraRefresh();
			}
			tx.show( fragment );
		}
		else
		{
			fragment = new C0_CommunityFragment();
			changeTabState( "TabCommunityActivity" );
			tx.replace( R.id.forum_fragment, fragment, "TabCommunityActivity" );
			tx.commitAllowingStateLoss();

		}
		FlurryTypes.onEvent( "tab_forum_click" );

	}
	
	private void forwordToLogin() 
	{
		findViewById( R.id.fragment_normal ).setVisibility( View.GONE );
		findViewById( R.id.fragment_lesion ).setVisibility( View.GONE );
		findViewById( R.id.forum_fragment ).setVisibility( View.GONE );
		findViewById( R.id.user_center ).setVisibility( View.VISIBLE );

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		Fragment fragment = fm.findFragmentById( R.id.user_center );

		if ( fragment instanceof LoginFragment )
		{
			((LoginFragment)fragment).setmOnLoginSuccessListener( this );
			changeTabState( "TabUserActivity" );
			tx.show( fragment );
		}
		else
		{
			fragment = new LoginFragment();
			((LoginFragment)fragment).setmOnLoginSuccessListener( this );
			changeTabState( "TabUserActivity" );
			tx.replace( R.id.user_center, fragment );
			tx.commitAllowingStateLoss();
		}

	}

	private void forwordToUserCenter()
	{
		findViewById( R.id.fragment_normal ).setVisibility( View.GONE );
		findViewById( R.id.fragment_lesion ).setVisibility( View.GONE );
		findViewById( R.id.forum_fragment ).setVisibility( View.GONE );
		findViewById( R.id.user_center ).setVisibility( View.VISIBLE );

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		Fragment fragment = fm.findFragmentById( R.id.user_center );

		if ( fragment instanceof D0_UserFragment )
		{
			((D0_UserFragment)fragment).setOnSysMsgClickedListener( this );
			changeTabState( "TabUserActivity" );
			((D0_UserFragment)fragment).onFreshen();
			tx.show( fragment );
		}
		else
		{
			fragment = new D0_UserFragment();
			((D0_UserFragment)fragment).setOnSysMsgClickedListener( this );
			((D0_UserFragment)fragment).hasSysMsg(hasMsg);
			changeTabState( "TabUserActivity" );
			tx.replace( R.id.user_center, fragment );
			tx.commitAllowingStateLoss();

		}
		iv_message_1.setVisibility( View.GONE );
		FlurryTypes.onEvent( "tab_usercenter_click" );
	}
	
	@Override
	protected void onNewIntent( Intent intent ) 
	{
		super.onNewIntent( intent );
		setIntent( intent );
		getIntentData();
		forwordLogic();
	}



	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if ( keyCode == KeyEvent.KEYCODE_BACK )
		{

			if ( isExit )
			{
				System.out.println("退出时候清除空间");
				HttpUtil.cancelAllRequest();
				CommonThreadPoolFactory.shutDownAllPools();
				AppUtils.setAppStart(false);
				ToastView.cancel();
				finish();
				return false;
			}
			isExit = true;
			ToastView mToastView;
			String string = this.getBaseContext().getResources().getString( R.string.again_exit );
			mToastView = new ToastView( getApplicationContext(), string );
			mToastView.setGravity( Gravity.CENTER, 0, 0 );
			mToastView.show();
			handler.sendEmptyMessageDelayed( 0, 3000 );
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	} 

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) 
	{
		super.onActivityResult( requestCode, resultCode, data );
		System.out.println("请求代码："+requestCode+",返回代码："+resultCode);
		if ( requestCode == ConfigUtil.REQUEST_CODE_CAMERA ) 
		{
			onCommunityResult(requestCode,resultCode,data);
		}
		if ( requestCode == ConfigUtil.REQUEST_CODE_GALLERY ) 
		{
			onCommunityResult(requestCode,resultCode,data);
		}

		if (requestCode == ConfigUtil.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) 
		{
			forwordToUserCenter();
		}
		if(requestCode==ConfigUtil.REQUEST_CODE_LOGINOUT && resultCode == RESULT_OK )
		{
			onLoginOut();
		}
		if(requestCode==ConfigUtil.REQUEST_CODE_EDITMESSAGE && resultCode==RESULT_OK) 
		{
			onLoginOut();
		}
		if(requestCode==ConfigUtil.REQUEST_CODE_THREADDETAIL && resultCode==RESULT_OK )
		{
			onCommunityResult(requestCode,resultCode,data);
		}
		if(requestCode==ConfigUtil.REQUEST_CODE_SENDTHREAD && resultCode==RESULT_OK )
		{
			onCommunityResult(requestCode,resultCode,data);
		}
		if ( requestCode == ConfigUtil.REQUEST_CODE_EDITMESSAGE && resultCode == 10008 )
		{
			Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.user_center );
			if ( fragment instanceof D0_UserFragment ) 
			{
				( (D0_UserFragment)fragment ).onActivityResult( requestCode, resultCode, data );
			}
		}
		if(requestCode==ConfigUtil.REQUEST_ENETER_FORUM_DEITAL && resultCode==RESULT_OK)
		{
			onCommunityResult(requestCode,resultCode,data);
		}
	}

	/**
	 * 退出后
	 */
	private void onLoginOut() 
	{
		if ( UserData.isLogged( RalmeTixMainActivity.this ) ) 
		{
			forwordToUserCenter();
		}
		else
			forwordToLogin();
	}

	private void onCommunityResult(int requestCode, int resultCode, Intent data) 
	{
		Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.forum_fragment );
		if ( fragment instanceof C0_CommunityFragment ) 
		{
			((C0_CommunityFragment)fragment).onActivityResult( requestCode, resultCode, data );
		}
	}

	@Override
	protected void didGetMessage(Message msg) 
	{
		byte[] data = (byte[])msg.obj;
		byte[] byts2 = DataUtils.decrypt(data);
		System.out.println("byts2的长度是1："+byts2.length);
		try 
		{
			String res = new String(DataUtils.decompressData(byts2),"UTF-8");
			JSONObject jo = new JSONObject(res);
			System.out.println("接口返回数据是："+res);
			System.out.println("命令是："+jo.getString("command"));
			if ( TextUtils.equals(jo.getString("command"), "message/notification") ) 
			{
				System.err.println("查询消息数量结果是："+res);
				if (TextUtils.equals(jo.optJSONObject("result").optString("code"), "0")) 
				{

					int systemCount = 0,personalCount = 0,attentionCount = 0;
					JSONObject jobj = jo.optJSONObject("notice");
					if ( jobj != null )
					{
						systemCount = Integer.parseInt(jobj.optString("system"));
						personalCount = Integer.parseInt(jobj.optString("personal"));
						attentionCount = Integer.parseInt(jobj.optString("attention")); // 支持attention
						// 保存SysMsgCount到本地
						SpDefaultUtil.put("systemCount", systemCount);
						SpDefaultUtil.put("personalCount", personalCount);
						SpDefaultUtil.put("attentionCount", attentionCount);
					}
					
					int totalCount = systemCount + personalCount + attentionCount; // 支持attention
					if ( totalCount == 0 ) 
					{
						iv_message_1.setVisibility( View.GONE );
					}
					else
						iv_message_1.setVisibility( View.VISIBLE );
					hasMsg = totalCount;
					Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.user_center );
					if ( fragment instanceof D0_UserFragment ) 
					{
						((D0_UserFragment) fragment).setIconShow(hasMsg);
					}
				}

			}
//query病灶部位列表
			else if ( TextUtils.equals(jo.getString("command"), "disease/partlist") ) 
			{
				
				Fragment fragment = getSupportFragmentManager().findFragmentById( R.id.fragment_lesion );
				if ( !( fragment instanceof B0_LesionFragment) ) return ;
				((B0_LesionFragment) fragment).didGetMessage(res);
			}
			else if( TextUtils.equals(jo.getString("command"), "softupgrade/android_update") )
			{
				JSONObject un_result = jo.getJSONObject("result");
				if ( TextUtils.equals( un_result.getString("code"), "0") ) 
				{
					JSONObject response = jo.optJSONObject("response");
					
					final String version_code = response.optString("version_code"),
							update_content = response.getString("update_content"),
							download_url = response.getString("downloadurl"),
							is_force = response.getString("is_force");
				
					System.out.println( "当前版本号是：" + AppUtils.getVersionCode(this) );

					if(Integer.parseInt(version_code) > AppUtils.getVersionCode(this))
					{
						final MyDialog dialog = new MyDialog(RalmeTixMainActivity.this,"检测到新版本!",update_content);
						dialog.show();
						dialog.negative.setOnClickListener( new View.OnClickListener()
						{
							public void onClick( View v )
							{
								FlurryTypes.onEvent( "go_unupdate_app" );
								if ( TextUtils.equals( is_force, "1" ) ) 
								{
									finish();
									return ;
								}
								dialog.dismiss();
							}
						});
						dialog.positive.setOnClickListener( new View.OnClickListener()
						{
							public void onClick( View v )
							{
								FlurryTypes.onEvent( "go_update_app" );
								SystemUtil.openWebView(download_url,RalmeTixMainActivity.this);
								if ( !TextUtils.equals( is_force, "1" ) ) 
									dialog.dismiss();
							}
						});
					}
				}
				
			}

		} 
		catch (DataFormatException e) 
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
	
			e.printStackTrace();
		}

	}
	private String createJSONString() 
	{
		JSONObject request = new JSONObject();
		String data = "";
		try 
		{
			request.put("command", "message/notification");

			JSONObject main = new JSONObject();
			main.put("user_id", UserData.getUid(this));
			request.put("request", main );

			JSONObject jo = new JSONObject();
			jo.put("uid", UserData.getUid(this));
			jo.put("nickname", UserData.getNickname(this));
			request.put("user", jo);

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			JSONObject device = new JSONObject();
			device.put("imei", imei);
			device.put("idfa", new DeviceUuidFactory(this).getDeviceUuid().toString());
			device.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo( this ));
			device.put("platform", "android");
			request.put("device", device);

			JSONObject soft = new JSONObject();
			soft.put("productId", "3001");
			soft.put("coopId", AppUtils.getCoopId(this));
			soft.put("version", AppUtils.getVersionName(this));
			request.put("soft", soft);
			System.out.println("原始数据长度："+request.toString().trim().length());
			data = URLEncoder.encode(request.toString().trim(),"UTF-8");
			return request.toString().trim();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}


		return data;
	}

	private String createUpdateJSONString() 
	{
		JSONObject jo = new JSONObject();
		String data = "";
		try 
		{
			jo.put("command","softupgrade/android_update");
			jo.put("request", "");

			JSONObject user = new JSONObject();
			user.put("uid", UserData.getUid(this));
			user.put("nickname", UserData.getNickname(this));
			jo.put("user", user);

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			JSONObject device = new JSONObject();
			device.put("imei", imei);
			device.put("idfa", new DeviceUuidFactory(this).getDeviceUuid().toString());
			device.put("macAddress", ConstantsNew.getLocalMacAddressFromWifiInfo( this ));
			device.put("platform", "android");
			jo.put("device", device);

			JSONObject soft = new JSONObject();
			soft.put("productId", "3001");
			soft.put("coopId", AppUtils.getCoopId(this));
			soft.put("version", AppUtils.getVersionName(this));
			jo.put("soft", soft);
			System.out.println("原始数据长度："+jo.toString().trim().length());
			data = URLEncoder.encode(jo.toString().trim(),"UTF-8");
			return jo.toString().trim();
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}


		return data;
	}

	
	private int  hasMsg = 0;
	@Override
	protected void onResume() 
	{
		super.onResume();
		if ( UserData.isLogged(this) ) 
		{
			getSysMsgCountData();
		}
	}
	private void getSysMsgCountData() 
	{
		try 
		{
			byte[] data = DataUtils.ecrypt(DataUtils.compressData(createJSONString().getBytes("UTF-8")));
			mlco.getSysMsgCountResult(this, data, ConstantsNew.BASE_URL + ConstantsNew.MESSAGE_NOTIFICATION);
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onLoginSuccess()
	{
		if ( UserData.isLogged( RalmeTixMainActivity.this ) ) 
		{
			forwordToUserCenter();
		}
		else
			forwordToLogin();

	}

	@Override
	public void onSysMsgClicked()
	{
		iv_message_1.setVisibility( View.GONE );
	}



}
