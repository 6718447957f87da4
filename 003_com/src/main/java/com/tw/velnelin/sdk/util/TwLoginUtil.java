package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.Login;
import com.qualatec.sdk.vo.RegisterInfo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DialogTool;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.IndentifyCodeTools;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.widget.MyEditText;
import com.tw.velnelin.sdk.widget.MyEditTextPwd;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TwLoginUtil {
	private Context context;
	private Dialog dialog;
	private TwCallback callback;
	private View loginView , dialogView ;
	private MyEditText userTxt;
	private MyEditTextPwd pwdTxt;
	private String showPwd = ( Math.random() + "" ).substring( 0 , 6 );
	private String pwd , user;
	private String realPwd = "";
	private LoginResultBean loginResultBean;

	private TextView tvRegisterSelectPoliy,channelName;
	private ImageView ivRegisterSelectPoliy;
	private boolean isAgreed = false;

	protected static final String  isSubmitSerStr         = "SubmitServiceString";

	public TwLoginUtil( Context context ){
		this.context = context;
	}

	public static TwLoginUtil getTwPayLoginUtil( Context context ){
		return new TwLoginUtil( context );
	}

	private Dialog getDialog( Context context ){
		isAgreed= CertificationUtil.getRegisterSelectPoliy(context);
		if( dialog == null ){
			dialog = new Dialog( context , Resource.getStyle( context , "MyDialog" ) );
		}
		return dialog;
	}

	public void doLoginDialog( TwCallback callback ){
		this.callback = callback;
		LayoutInflater inflater = LayoutInflater.from( context );
		dialog = getDialog( context );
		dialogView = Tools.setSDKDialogScreen(inflater , Resource.getLayout( context , "dialog_port" ), Resource.getLayout( context , "dialog" ));
		loginView = dialogView.findViewById( Resource.getId( context , "loginView" ) );

		tvRegisterSelectPoliy =(TextView)loginView.findViewById(Resource.getId(context, "login_mobile_policy"));
		ivRegisterSelectPoliy=(ImageView)loginView.findViewById(Resource.getId( context , "iv_login_selectpoliy" ));
		ivRegisterSelectPoliy.setOnClickListener(clickListener);
		String policyText=Resource.getString( context , "hrg_signup_policy_and" );
		SpannableString string=new SpannableString(policyText);
		string.setSpan(clickableSpan,5 , 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(clickableSpan2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		string.setSpan(clickableSpan3, 17, policyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvRegisterSelectPoliy.setMovementMethod(LinkMovementMethod.getInstance());
		tvRegisterSelectPoliy.setText(string);
		tvRegisterSelectPoliy.setHighlightColor(0x000000);
		setLoginedUserAndPwd();//设置自动填充
		selectShowView();// 选择显示的View
		dialog.setContentView(dialogView);
		Button moblieRegBtn = (Button)dialogView.findViewById(Resource.getId(context, "moblieRegBtn"));

		moblieRegBtn.setOnClickListener(clickListener);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(
					DialogInterface dialog , int keyCode , KeyEvent event ){
				switch( keyCode ){
					case KeyEvent.KEYCODE_BACK:
						if( AppSetBean.getChannelAppId().equals( "1000010" ) ){
							loginResultBean = new LoginResultBean();
							// 未登录
							loginResultBean.code = "05";
							callback.responseData( loginResultBean );
							TwLoginUtil.this.dialog.dismiss();
						}
						break;
					default:
						return false;
				}
				return true;
			}
		});
		dialog.setCancelable(false);// 使得继续点击外部不消失
		dialog.show();
		changeOption( isAgreed );
	}

	private void changeOption( boolean isCheck ){
		if( isCheck ){
			ivRegisterSelectPoliy.setBackgroundResource( Resource.getDrawable( context ,
					"hrg_account_policy_selected" ) );
		}else{
			ivRegisterSelectPoliy.setBackgroundResource( Resource.getDrawable( context ,
					"hrg_account_policy_normal" ) );
		}
	}

	/**
	 * @Title: selectShowView
	 * @Description: 设置是否显示一键注册按钮，并设置渠道名称和各按钮的点击事件.
	 */
	private void selectShowView(){
		if(!TwPaySetting.isIsQuickRegistration()){
			loginView.findViewById( Resource.getId( context , "oneKeyRegBtn" ) ).setVisibility( View.GONE );
		}
		loginView.setVisibility( View.VISIBLE );
		channelName = (TextView)loginView.findViewById( Resource.getId( context , "titleTxt" ) );
		if( Tools.getPackageName( context ).equals( "com.valvizo.pvz2cthdbk" ) ){
			switch( (int)TwPaySetting.channelId ){
				case 208:
					channelName.setText( "官网" );
					break;
				case 280:
					channelName.setText( "宝开周边包" );
					break;
				case 271:
					channelName.setText( "酷酷跑" );
					break;
				case 276:
					channelName.setText( "快手X" );
					break;
				case 267:
					channelName.setText( "摸摸鱼" );
					break;
				case 261:
					channelName.setText( "好游快爆" );
					break;
				case 272:
					channelName.setText( "新百度贴吧" );
					break;
				case 250:
					channelName.setText( "taptap" );
					break;
				default:
					channelName.setText( "" );
					break;
			}
		}

		ImageView dialogCloseBtn = (ImageView)dialogView.findViewById( Resource.getId( context , "closeImg" ) );
		dialogCloseBtn.setOnClickListener( clickListener );
		dialogCloseBtn.setVisibility(View.GONE);

		TextView dialogTitle = (TextView)dialogView.findViewById( Resource.getId( context , "titleTxt" ) );

		View is_quickLogin = loginView.findViewById( Resource.getId( context , "oneKeyRegBtn" ) );
		is_quickLogin.setOnClickListener( clickListener );
		loginView.findViewById( Resource.getId( context , "loginBtn" ) ).setOnClickListener( clickListener );
		loginView.findViewById( Resource.getId( context , "oneKeyRegBtn" ) ).setOnClickListener( clickListener );
		loginView.findViewById( Resource.getId( context , "findPwdTxt" ) ).setOnClickListener( clickListener );
	}

	/**
	 * @Title: setLoginedUserAndPwd
	 * @Description: dialog中设置已经登录上的用户和密码.
	 */
	private void setLoginedUserAndPwd(){
		userTxt = (MyEditText)loginView.findViewById( Resource.getId( context , "userNameTxt" ) );
		pwdTxt = (MyEditTextPwd)loginView.findViewById( Resource.getId( context , "userPwdTxt" ) );
		if( Tools.getLoginUserBean( context ) != null ){
			if( Tools.getLoginUserBean( context ).phone == null || Tools.getLoginUserBean( context ).phone.length() == 0 ){
				userTxt.setText(Tools.getLoginUserBean(context).userId);
			}else{
				userTxt.setText(Tools.getLoginUserBean(context).phone.substring(3,Tools.getLoginUserBean(context).phone.length()));
			}
		    pwdTxt.setText(showPwd);
		}
	}

	private void login(){
		String user = userTxt.getText();
		String pwd = pwdTxt.getText();
		if( user.equals( "" ) || pwd.equals( "" ) ){
			Tools.showToast( context , Resource.getString( context , "login_msg_null" ) );
			return;
		}
		String token = getToken();
		pwd = checkPwd( pwd );
		doLogin( user , token , pwd ,null);
	}

	public static boolean isValidPhoneNumber(String phoneNumber) {
		if (phoneNumber == null || phoneNumber.isEmpty()) {
			return false;
		}
		return Pattern.matches("^1[3-9]\\d{9}$", phoneNumber);
	}

	/**
	 * 验证密码：输入的是自动填充的显示密码时返回已保存的密码，否则返回输入密码的MD5.
	 */
	private String checkPwd( String pwd ){
		if( Tools.getLoginUserBean( context ) != null ){
			if( pwd.equals( showPwd ) ){
				return Tools.getLoginUserBean( context ).userPwd;
			}
		}
		realPwd = pwd;
		pwd=DigestUtil.encodeByMD5(realPwd);
		return pwd;
	}

	private String getToken(){
		String token = null;
		if( Tools.getLoginUserBean( context ) != null ){
			token = Tools.getLoginUserBean( context ).token;
		}
		return token;
	}

	private TwCallback loginTwCallback = new TwCallback(){
		@Override
		public void responseData( Object obj ){
			ReturnObject object = (ReturnObject)obj;
			loginResultBean = new LoginResultBean();
			String msg = "";
			if( object != null ){
				try{
					String resultCode = object.getResultCode();
					if( resultCode.equals( "0000" ) ){
					    DialogTool.dialogDimiss();
						JSONObject jsonObject = new JSONObject( Des.decrypt( object.getContent() ) );// 解密

						if (Des.decrypt(object.getContent()).indexOf("phone") != -1) {
							loginResultBean.code = "01";
							loginResultBean.userId = jsonObject.getString("userId");
							loginResultBean.nickName = jsonObject.getString("userNick");
							loginResultBean.token = jsonObject.getString("token");
							String phone=jsonObject.getString("phone");
							msg = Resource.getString(context, "quickly_login_tips");
							Tools.showToast(context, msg);
							Tools.setLoginUserBean(context, new UserBean(loginResultBean.userId, loginResultBean.token, pwd, loginResultBean.nickName,phone),realPwd );
							Tools.setLogined(context, true);
							// 用户信息录入终端信息统计表中
							RecordTerminal(context);
							callback.responseData( loginResultBean );
						}else {
							loginResultBean.code = "01";
							loginResultBean.userId = jsonObject.getString("userId");
							loginResultBean.nickName = jsonObject.getString("userNick");
							loginResultBean.token = jsonObject.getString("token");
							msg = Resource.getString(context, "quickly_login_tips");
							Tools.showToast(context, msg);
							Tools.setLoginUserBean(context, new UserBean(loginResultBean.userId,
									loginResultBean.token, pwd, loginResultBean.nickName,""),realPwd );
							Tools.setLogined(context, true);
							// 用户信息录入终端信息统计表中
							RecordTerminal(context);
							callback.responseData( loginResultBean );
						}
						TwLoginUtil.this.dialog.dismiss();

						// 手机号登录且尚未提交过时，提交该手机号
						if(isValidPhoneNumber(user)&&!com.qualatec.twOfflineSdk.tools.Tools.getData(isSubmitSerStr, context).equals(user)){
							TwRegUtil.doRegisterPhone( user,context );
						}

					}else if(resultCode.equals("0086")){
						DialogTool.dialogDimiss();
						String userNum = user;
						IndentifyCodeTools codeTools = new IndentifyCodeTools(context);
						codeTools.showIndentifyCodeDialog(userNum, new TwCallback() {
							@Override
							public void responseData(Object obj) {
								String indentifyCode = (String) obj;
								doLogin(user,null,pwd,indentifyCode);
							}
						});
					}else if (resultCode.equals("999999")) {
						DialogTool.dialogDimiss();
						loginResultBean.code = "04";
						Tools.setLogined(context, false);
						msg=Resource.getString(context, "interent_busy");
						Tools.showToast(context,msg);
					}else{
					    DialogTool.dialogDimiss();
						Tools.setLogined( context , false );
						// 失败
						loginResultBean.code = "02";
						msg = object.getContent();
						Tools.showToast( context , msg );
					}
				}catch( Exception e ){
				    DialogTool.dialogDimiss();
					loginResultBean.code = "04";
					Tools.setLogined( context , false );
					Tools.showToast( context , Resource.getString( context , "system_busy" ) );
				}
			}else{
			    DialogTool.dialogDimiss();
				loginResultBean.code = "04";
				Tools.setLogined( context , false );
				msg = Resource.getString( context , "system_busy" );
				Tools.showToast( context , msg );
			}
		}
	};

	/**
	 * @Title: doLogin
	 * @Description: 登录请求.
	 * @param user 用户账号
	 * @param token 已保存的登录token
	 * @param pwd 用户密码(MD5)
	 * @param indentifyCode 验证码
	 */
	private void doLogin( String user , String token , String pwd ,String indentifyCode){
		if( Tools.isNetworkAvailable( context ) ){// 有网络
			try{
				this.user=user;
				this.pwd=pwd;
				DialogTool.dialogShow( context , Resource.getString( context , "logining" ) );
				Login login = new Login();
				login.setPhone( user );
				login.setToken( token );
				login.setPassword( pwd );
				login.setIndentifyCode(indentifyCode);
				String resultText = login.toJson();
				HashMap<String , String> map_value = new HashMap<String , String>();
				map_value.put( "head" , TwPaySetting.getHead().encode() );
				map_value.put( "login" , Des.encrypt( resultText ) );
				map_value.put( "md5" , DigestUtil.encodeByMD5( (resultText + TwPaySetting.appKey) ) );
				HttpAsyncTask task = new HttpAsyncTask( loginTwCallback , map_value );
				task.execute( new Integer[]{1} );

			}catch( Exception e ){
				e.printStackTrace();
			}
		}else{// 无网络
			Tools.showToast( context , Resource.getString( context , "no_interent" ) );
		}
	}

	/**
	 * 用户信息录入终端信息统计表中
	 * 
	 * @param context
	 */
	private void RecordTerminal( Context context ){
		RecordTerminal recordTerminal = new RecordTerminal();
		recordTerminal.setUserId( Long.parseLong( Tools.getLoginUserBean( context ).userId ) );
		recordTerminal.setContext( context );
		recordTerminal.start();
	}

	/**
	 * @Title: doOneKeyRegister
	 * @Description: 一键注册统一接口.
	 */
	private void doOneKeyRegister(){
		try{
			DialogTool.dialogShow( context , Resource.getString( context , "registering" ) );
			RegisterInfo registerInfo = new RegisterInfo();
			pwd = String.format( Locale.US , "%06d" , new SecureRandom().nextInt( 1000000 ) );
			String md5Pwd = DigestUtil.encodeByMD5( pwd );
			registerInfo.setPassword( md5Pwd );
			registerInfo.setRegisterImei( Tools.getAndroidId( context ) );
			registerInfo.setRegisterIdfa( Tools.genarateUUID() );
			String info = registerInfo.toJson();
			String md5 = DigestUtil.encodeByMD5( (info + TwPaySetting.appKey) );
			HashMap<String , String> map_value = new HashMap<String , String>();
			map_value.put( "head" , TwPaySetting.getHead().encode() );
			map_value.put( "registerInfo" , Des.encrypt( info ) );
			map_value.put( "md5" , md5 );
			HttpAsyncTask task = new HttpAsyncTask( oneKeyTwCallback , map_value );
			task.execute( new Integer[]{3} );
		}catch( Exception e ){
			e.printStackTrace();
		}
	}

	private TwCallback oneKeyTwCallback = new TwCallback(){
		@Override
		public void responseData( Object obj ){
			ReturnObject object = (ReturnObject)obj;
			DialogTool.dialogDimiss();
			loginResultBean = new LoginResultBean();
			if( object != null ){
				if( object.getResultCode().equals( "0000" ) ){
					try{
						JSONObject jsonObject = new JSONObject( Des.decrypt( object.getContent() ) );
						loginResultBean.code = "01";
						loginResultBean.userId = jsonObject.getString("userId");
						loginResultBean.nickName = jsonObject.getString("userNick");
						loginResultBean.token = jsonObject.getString("token");
						TwCheckPwdUtil twCheckPwdUtil = new TwCheckPwdUtil( context , loginResultBean, pwd);
						TwCallback twCallback = new TwCallback(){
							@Override
							public void responseData( Object obj ){
								String pwd= (String)obj;
								String md5Pwd=DigestUtil.encodeByMD5(pwd);
								Tools.setLoginUserBean( context , new UserBean( loginResultBean.userId ,
										loginResultBean.token , md5Pwd , loginResultBean.nickName,"" ),pwd);
								Tools.setLogined( context , true );
								// 用户信息录入终端信息统计表中
								RecordTerminal( context );
								callback.responseData( loginResultBean );
								dialog.dismiss();
							}
						};
						twCheckPwdUtil.doCheckPwdDialog( twCallback );
					}catch( Exception e ){
						loginResultBean.code = "04";
						callback.responseData( loginResultBean );
						dialog.dismiss();
						e.printStackTrace();
					}
				}else{
					loginResultBean.code = "02";
					callback.responseData( loginResultBean );
					dialog.dismiss();
				}
			}else{
				loginResultBean.code = "02";
				callback.responseData( loginResultBean );
				dialog.dismiss();
			}
		}
	};


	ClickableSpan clickableSpan = new ClickableSpan(){
		@Override
		public void onClick( View widget ){
			com.qualatec.twOfflineSdk.tools.Tools.showWeb(context,"http://filead.example/tw/twyh.htm");
		}

		@Override
		public void updateDrawState( TextPaint ds ){
			super.updateDrawState( ds );
			ds.setUnderlineText( false );// 去掉下划线
			ds.bgColor = Color.TRANSPARENT;// 去掉点击阴影
		}
	};
	ClickableSpan clickableSpan2 = new ClickableSpan(){
		@Override
		public void onClick( View widget ){
			com.qualatec.twOfflineSdk.tools.Tools.showWeb( context , "http://filead.example/tw/twys.htm" );
		}

		@Override
		public void updateDrawState( TextPaint ds ){
			super.updateDrawState( ds );
			ds.setUnderlineText( false );// 去掉下划线

		}
	};
	ClickableSpan clickableSpan3 = new ClickableSpan(){
		@Override
		public void onClick( View widget ){
			com.qualatec.twOfflineSdk.tools.Tools.showWeb( context , "http://filead.example/tw/geren.htm" );
		}

		@Override
		public void updateDrawState( TextPaint ds ){
			super.updateDrawState( ds );
			ds.setUnderlineText( false );// 去掉下划线

		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick( View view ){
			if( view.getId() == Resource.getId( context , "moblieRegBtn" ) ){
				dialog.dismiss();
				TwRegUtil registerUtil = new TwRegUtil(context);
				registerUtil.doRegDialog( callback );
			}else if( view.getId() == Resource.getId( context , "findPwdTxt" ) ){

				Intent intent = new Intent( context ,WebActivity.class);
				intent.putExtra( "webTitle" , Resource.getString(context,"findPassword") );
				intent.putExtra( "webUrl" , genForgetPasswordUrl() );
				WebActivity.webType = 1;
				context.startActivity( intent );
			}else if( view.getId() == Resource.getId( context , "closeImg" ) ){
				loginResultBean = new LoginResultBean();
				// 用户关闭窗口
				loginResultBean.code = "05";
				callback.responseData( loginResultBean );
				dialog.dismiss();
			}else if( view.getId() == Resource.getId( context , "oneKeyRegBtn" ) ){ // 一键注册
				doOneKeyRegister();
			}else if(view.getId() == Resource.getId( context,"loginBtn")){
				if(!isAgreed){
					Toast.makeText(context,"请同意服务条款和隐私政策！",Toast.LENGTH_SHORT).show();
					return;
				}
				CertificationUtil.saveRegisterSelectPoliy(context,isAgreed);
				login();
			}else if(view.getId()==Resource.getId( context , "iv_login_selectpoliy" )){
				isAgreed=!isAgreed;
				changeOption(isAgreed);
			}
		}

	};

	private String genForgetPasswordUrl(){
		StringBuffer urlPath = new StringBuffer(HttpUrl.web_url);
		String md5 = DigestUtil.encodeByMD5((TwPaySetting.appId + TwPaySetting.appKey));
		urlPath.append("/sdk-api/user/forgetPassword");
		urlPath.append("?appId=").append(TwPaySetting.appId).append("&md5=").append(md5);
		return urlPath.toString();
	}

	public static void getQuickRegistration(String mAppid,String mChannelId){
		LogUtils.i("getQuickRegistration");
		int taskType = 7;
		HashMap<String,String> params = new HashMap<>();
		params.put("appId",mAppid);
		params.put("channelId",mChannelId);

		HttpAsyncTaskUtil.doRequest(taskType, params, new HttpTaskCallback() {
			@Override
			public void responseData(String data) {
				LogUtils.i("mccc response msg:"+data);
				if (data!=null && !data.isEmpty()){
					if(String.valueOf(data.charAt(0)).equals("1")){
						TwPaySetting.setIsQuickRegistration(true);
					}
				}
			}
		});
	}
	private String getUpdataPhone(){
		StringBuffer urlPath = new StringBuffer("http://tgpay.example/tw-sdk/bind_phone.jsp");
		return urlPath.toString();
	}
}
