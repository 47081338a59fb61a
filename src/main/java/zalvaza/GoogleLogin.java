/*
 * Runs Google sign-in for the game. googleSignIn builds a client that requests an ID token, a
 * server auth code and the email, then tries a silent sign-in. If that fails, it launches the
 * interactive sign-in activity with request code LOGIN_CODE, and the result returns only if the
 * activity passes it to onGoogleLoginActivtiyResult. Both paths store the id, token and auth code
 * in the singleton's fields and pass the id and auth code to JSBridge. Failures go to
 * JSBridge.onLoginFail, and FirebaseMgr events mark each stage.
 */
package zalvaza;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.cocos.game.AppActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleLogin {

	/** ======================== 谷歌登录处理 ========================*/

	// 单例代码
	public static GoogleLogin getInstance() {
		if (instance == null) {
			instance = new GoogleLogin();// 如果没有创建单例就创建一个
		}
		return instance;
	}

	private static GoogleLogin instance;

	final String CONTACTS_SCOPE = "https://www.googleapis.com/auth/user.gender.read";
	// 判断是否登录成功 返回值
	final int LOGIN_CODE = 100;
	// 权限申请 返回值 , 暂未使用
	final int PERMISSION_CODE = 101;
	// google login client
	public GoogleSignInClient googleSignInClient;
	// google id
	public String googleId;
	// google_id_token 用于校验
	public String googleIdToken;
	// 谷歌验证码校验
	public String googleAuthCode;
	// 内购 productid 校验
	public String productId;
	// 内购 purchaseToken 校验
	public String purchaseToken;
	// 用户ID
	public int uid;
	// 充值的价格
	public float productPrice;

	// 谷歌登录初始化
	public void googleSignIn(String clientId) {
		FirebaseMgr.getInstance().TrackEvent("google_login_ready",null);	
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				// 此选项可确保返回的 GoogleSignInAccount 对象中适当填充 Google ID 令牌等
				.requestIdToken(clientId)
				// 请求用户的服务端auth code
				.requestServerAuthCode(clientId, false)
				.requestEmail() // 请求邮箱 用户的
				.build();

		// silentSignIn and startSignInIntent both use this client, so googleSignIn must be called
		// before either of them.
		googleSignInClient = GoogleSignIn.getClient(AppActivity.appActivity, gso);
		silentSignIn();
	}

	// 尝试静默登录（如果当前客户端未登录）
	private void silentSignIn() {
		Log.d(GlobalParam.LOG, "---开始静默登录--");
		// The listener is tied to the activity, so the Tasks API removes it when that activity
		// stops.
		googleSignInClient.silentSignIn().addOnCompleteListener(AppActivity.appActivity,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							FirebaseMgr.getInstance().TrackEvent("google_login_success",null);

							GoogleSignInAccount account = task.getResult();
							googleId = account.getId();
							googleIdToken = account.getIdToken();
							// ServerAuthCode 默认获取
							 googleAuthCode = account.getServerAuthCode();
							Log.d(GlobalParam.LOG, "谷歌ID:" + googleId);
							Log.d(GlobalParam.LOG, "谷歌AuthCode received:" + (googleAuthCode != null));
							// The auth code may be null; only the presence of the code is logged,
							// never its value.
							JSBridge.onLoginCall(googleId,googleAuthCode);
						} else {
							// 静默登录失败。这意味着，需要执行交互式登录流
							Log.d(GlobalParam.LOG, "---静默登录失败，吊起主动登录--");
							// Falls back to the interactive flow, whose result comes back through
							// onActivityResult rather than this listener.
							startSignInIntent();
						}
					}
				});
	}

	// 启动显式登录流
	private void startSignInIntent() {
		Intent signInIntent = googleSignInClient.getSignInIntent();
		if (signInIntent == null) {
			return;
		}
		AppActivity.appActivity.startActivityForResult(signInIntent, LOGIN_CODE);
	}

	/**
	 * Only results carrying LOGIN_CODE are handled here; results for other request codes are
	 * ignored.
	 */
	public void onGoogleLoginActivtiyResult(int requestCode, int resultCode, Intent intent) {
		Log.d(GlobalParam.LOG, "谷歌登录结果：" + resultCode);

		// Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
		if (requestCode == LOGIN_CODE) {
			// 登录未返回 RESULT_OK 时视为失败
			
			if (resultCode!= Activity.RESULT_OK  ) {
				// Any result other than RESULT_OK, including a cancel, is reported as a failed
				// login.
				FirebaseMgr.getInstance().TrackEvent("google_login_failed",null);	
				JSBridge.onLoginFail();
				return;
			}
			Log.d(GlobalParam.LOG, "谷歌登陆成功~~");
			FirebaseMgr.getInstance().TrackEvent("google_login_success",null);	
			// The Task returned from this call is always completed, no need to attach a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
			handleSignInResult(task);
		}
	}

	// 登录结果处理，获取用户信息
	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// ApiException：校验是否访问敏感数据和用户提示的抽象级别的
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			// 获取用户信息
			googleId = account.getId();
			googleIdToken = account.getIdToken();
			 googleAuthCode = account.getServerAuthCode();
			
			Log.d(GlobalParam.LOG, "谷歌ID:" + googleId);
			Log.d(GlobalParam.LOG, "谷歌IdToken received:" + (googleIdToken != null));
			Log.d(GlobalParam.LOG, "谷歌ServerAuthCode received:" + (googleAuthCode != null));
			JSBridge.onLoginCall(googleId,googleAuthCode);
		} catch (ApiException e) {
			e.printStackTrace();
			JSBridge.onLoginFail();
		}
	}

	private void requestAccountInfo(GoogleSignInAccount account) {
	}
}
