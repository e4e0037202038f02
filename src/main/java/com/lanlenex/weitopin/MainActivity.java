/*
 * Main converter screen. onCreate finds the layout's views, attaches the two text watchers,
 * creates the QQ share client and schedules a silent update check five seconds later. The View
 * handlers convert, copy, paste, clear and share text. checkForUpdate serves both the automatic
 * and the menu-driven check, which differ only in the static showUpToDateNotice flag set just
 * before the call and in whether progressDialog is showing.
 */
package com.lanlenex.weitopin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.lanlenex.weitopin.update.ArabicLatinConverter;
import com.lanlenex.weitopin.update.HttpUtil;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.net.URLEncoder;

public class MainActivity extends Activity {
	/**
	 * AutoCheckTask sets this to false and ManualCheckTask sets it to true right before
	 * checkForUpdate; it decides whether the up-to-date dialog and the failure toast appear.
	 */
	static boolean showUpToDateNotice = false;
	private Tencent qqShareApi;
	/**
	 * Created only by the menu's manual check and never cleared, so later checks call dismiss on
	 * the old dialog again.
	 */
	private ProgressDialog progressDialog;
	Button convertButton;
	Button pasteButton;
	Button clearButton;
	Button copyButton;
	Button shareButton;
	private EditText inputEdit;
	private EditText outputEdit;
	private CheckBox modeCheckBox;
	/**
	 * Both watchers are built during construction, before onCreate assigns the views, and are
	 * attached only in onCreate.
	 */
	private TextWatcher outputWatcher = new ButtonVisibilityWatcher(this);
	private TextWatcher inputWatcher = new InputTextWatcher(this);

	/** Shares the app via the Tencent QQ SDK. */
	private void shareToQq() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "维文转换拼音");
		params.putString("summary", "有了这套软件我再也没有看不懂维文的烦恼了，大家快来试试吧");
		params.putString("targetUrl", "http://www.converter.example/w2p/w2p.apk");
		params.putString("imageUrl", "http://www.converter.example/w2p/w2p_ad.gif");
		params.putString("appName", "维转拼");
		// The listener only logs the outcome; nothing in the activity reacts to success or
		// failure.
		qqShareApi.shareToQQ(this, params, new ShareUiListener(this));
	}

	/**
	 * Asks the update server whether a newer version is available; prompts the
	 * user to update if found.
	 */
	final void checkForUpdate() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating "" turns a null device ID into the text null instead of passing null
			// to the encoder.
			String IMEI = tm.getDeviceId() + "";
			String handphoneinfo = Build.MANUFACTURER + "||" + Build.MODEL + "||" + Build.VERSION.SDK + "||"
					+ Build.VERSION.RELEASE;

			String strRet = HttpUtil.postRequest("http://api.converter.example/url.php?me=w2p&bb=" + getVersionCode() + "&imei="
					+ URLEncoder.encode(IMEI) + "&xh=" + URLEncoder.encode(handphoneinfo));

			// The spinner is dismissed before parsing, so it closes whatever the reply holds; the
			// catch repeats this for failures.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The reply is split on ^: field 0 is the status, and for ok, field 2 is the newest
			// version code and field 3 the APK URL. For example, ok^a^12^b with installed version
			// 10 opens the update prompt for URL b, while a server value of 10 or lower leads to
			// the up-to-date branch.
			String status = strRet.split("\\^")[0];
			if (status.equals("ok")) {
				String version = strRet.split("\\^")[2];
				String apkurl = strRet.split("\\^")[3];
				// A non-numeric version field throws NumberFormatException, which the catch
				// handles as a failed check.
				if (getVersionCode() < Integer.parseInt(version)) {
					new AlertDialog.Builder(this)
							.setMessage("发现新版本，您是否马上更新？\n\r请注意：这版本也许很快下线，建议您马上更新！")
							.setTitle("更新提示")
							.setPositiveButton("马上更新", new UpdateConfirmListener(this, apkurl))
							.setNegativeButton("取消", new CancelClickListener(this)).show();
				} else {
					// Only the manual check reports that nothing newer exists.
					if (showUpToDateNotice) {
						new AlertDialog.Builder(this).setTitle("系统提示").setMessage("恭喜您，您使用的最新版系统！")
								.setPositiveButton("知道了", null).show();
					}
				}
			} else if (status.equals("PostErr")) {
				// PostErr is turned into an exception so it shares the catch's handling; any
				// status other than ok or PostErr ends the method with no message.
				throw new IOException("update check failed");
			}
		} catch (Exception ex) {
			// Network, parsing and index errors all land here, for example a reply with fewer than
			// four fields; the toast appears only for a manual check.
			ex.printStackTrace();
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (showUpToDateNotice) {
				Toast.makeText(this, "检测失败，请检查网络后重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressLint("NewApi")
	public void GoCopy(View view) {
		@SuppressWarnings("deprecation")
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(outputEdit.getText().toString());
	}

	public void GoDel(View view) {
		// Emptying the output makes ButtonVisibilityWatcher hide clear, copy and share and show
		// paste again.
		inputEdit.setText("");
		outputEdit.setText("");
	}

	public void GoFenXiang(View view) {
		shareToQq();
	}

	public void GoStar(View view) {
		String content = inputEdit.getText().toString();
		// The checked mode uses toLatinDigraphs and the unchecked mode uses toKeyboardLatin;
		// unlike WeiToPin.GoStar, the result is not passed through capitalizeFirst.
		if (modeCheckBox.isChecked()) {
			content = ArabicLatinConverter.toLatinDigraphs(content);
			outputEdit.setText(content);
		} else {
			content = ArabicLatinConverter.toKeyboardLatin(content);
			outputEdit.setText(content);
		}
		Toast.makeText(this, "如果满意把我分享给好友哦！", Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("NewApi")
	public void GoTie(View view) {
		@SuppressWarnings("deprecation")
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		inputEdit.setText(cmb.getText());

	}

	public int getVersionCode() {
		// Stays 0 when the package lookup fails, which makes any positive server version look
		// newer.
		int curVersionCode = 0;
		try {
			curVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return curVersionCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weitopin);
		// editText2 holds the input and editText1 the output; WeiToPin uses the same mapping on
		// the same layout.
		inputEdit = findViewById(R.id.editText2);
		outputEdit = findViewById(R.id.editText1);
		convertButton = findViewById(R.id.button1);
		pasteButton = findViewById(R.id.button2);
		clearButton = findViewById(R.id.button3);
		copyButton = findViewById(R.id.button4);
		shareButton = findViewById(R.id.button5);
		modeCheckBox = findViewById(R.id.checkBox1);
		// Only the input field gets the font loaded from assets.
		Typeface weiwenFont=Typeface .createFromAsset(this.getAssets(),"fonts/UKIJTuT.ttf");
		inputEdit.setTypeface(weiwenFont);
		inputEdit.addTextChangedListener(inputWatcher);
		outputEdit.addTextChangedListener(outputWatcher);
		qqShareApi = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Five seconds after creation, AutoCheckTask runs the silent update check.
		new Handler().postDelayed(new AutoCheckTask(this), 5000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int id = item.getItemId();
		if (id == R.id.action_lianxi) {
			new AlertDialog.Builder(this).setTitle("关于").setMessage("看到很多民考汉朋友们看不懂维文而找人念我就开发了这套小应用，希望我的软件对您有帮助！\n\r如果遇到什么问题或者您有更好的建议随时可以联系我。\n\r我的QQ：123456789 ").setPositiveButton("知道了", null).show();

		} else if (id == R.id.action_gengxin) {
			// Shows a cancelable spinner and waits 500 ms before ManualCheckTask runs the check,
			// so the dialog can appear first; checkForUpdate dismisses it.
			progressDialog = ProgressDialog.show(this, null, "检测中，请稍后...", true, true);
			new Handler().postDelayed(new ManualCheckTask(this), 500);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
