/*
 * Runs one checkout screen for many paid services, chosen by the integer c_go_lb in the starting
 * Intent together with optional price, grade, title, text, count and type extras. onCreate sends a
 * user with no logged-in account to UserLogin and closes the page when the application's payment
 * switch is not "1"; otherwise onInit sets texts, a default price and visible controls for the
 * category and wires every button. Categories 0 and 8 pay through the Alipay SDK: the server
 * builds the order, PayTask runs on a worker thread, and load_handler checks the result on the
 * main thread before a countdown closes the page. Other categories are paid from the stored cash
 * balance, or from a picked coupon, by saveuseraddzata on a worker thread, which posts the order
 * and then adjusts balance and membership fields held on the pubapplication instance.
 */
package com.ixvevio.wx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixvevio.wx.tools.AliPayResult;
import com.ixvevio.wx.tools.MD5;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 　　 * <b>设置广告等功能： </b>
 　　 * <p>
 * 1、设置广告等功能
 　　 * <p>
 　　 */

public class UserAdDZ extends Activity {
	Button btn_useraddz_qrdz, btn_useraddz_yhm, btn_useraddz_sjvip;
	EditText edt_useraddz_mob, edt_useraddz_text, edt_useraddz_kcfy,
			edt_useraddz_name;
	TextView txt_loadshownum_num, txt_useraddz_yhmhm, txt_useraddz_hyfw_jf,
			txt_useraddz_hyfw_zxgg, txt_useraddz_hyfw_mp, txt_useraddz_kyxj,
			txt_useraddz_redhint;
	LinearLayout lay_useraddz_hyfw, lay_useraddz_bzsm, lay_useraddz_webpay,
			lay_useraddz_name;
	/**
	 * Selects the service being bought. The branches below handle 0 recharge, 2 advanced template,
	 * 3 custom card, 4 super fan adding, 8 member service, 9 ordinary member, 10 custom video, 11
	 * invitation unlock, 12 commissioned production, 13 copy unlock and 14 photo printing or
	 * custom goods; any other value keeps this default name and the generic layout.
	 */
	private int c_tmp_cur_lb = 1;
	private String c_tmp_cur_lbname = "广告定制";
	/**
	 * Price in whole yuan. It starts at 0 so onInit can tell "no price passed" and fill in the
	 * category default; the rush checkbox, the member-discount result and the owned-feature XML
	 * all change it later.
	 */
	private int c_tmp_cur_price = 0;
	private String c_tmp_cur_grade = "0", c_tmp_cur_gotitle = "",
			c_tmp_cur_gotext = "", c_tmp_cur_gonum = "", c_tmp_cur_gotype = "";
	int c_tmp_cur_zffs = 1; // 1－支付宝，2-优惠券
	/**
	 * Order number and amount text from the last Alipay request. load_handler matches the SDK
	 * result against these two values, so they must stay unchanged between alipay_mob and the
	 * SDK_PAY_FLAG message.
	 */
	String c_cur_tmp_order = "", c_cur_tmp_price = "";
	/**
	 * Set by the rush checkbox; saveuseraddzata then adds a rush note with the rush fee to the
	 * order text.
	 */
	boolean c_tmp_wtjj_flag = false;
	/**
	 * Two overlays added over the page in onInit: a plain loading view and a countdown view shown
	 * after a successful Alipay payment.
	 */
	private View loadshowFramelayout = null, loadshownumFramelayout = null;
	/**
	 * Seconds left on the post-payment countdown; pubfornum lowers it once per second and finishes
	 * the page when it reaches 0.
	 */
	int i_loadshownum_num = 6;
	/**
	 * Request codes for startActivityForResult and message codes for load_handler. SDK_PAY_FLAG
	 * and LOG_PAY_FLAG are set far from 1 and 2, the what values that load_Thread sends, so the
	 * handler's switch can tell them apart.
	 */
	private final int RETURN_PAY_CODE = 2000, RETURN_ZFCG_CODE = 2001,
			RETURN_SJVIP_CODE = 2002, RETURN_YHQ_CODE = 2003,
			SDK_PAY_FLAG = 1000, LOG_PAY_FLAG = 1001;

	/**
	 * Gates the page on login and on the payment switch, copies the launch extras into fields, and
	 * only then builds the UI, because onInit reads these fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.useraddz);
		pubapplication.getInstance().addActivity(this); // 把当前页面加入Activity类中管理
		// On API levels above 10, logs disk and network access on the main thread, and ends the
		// process when a leaked SQLite object is found, because the VM policy uses penaltyDeath.
		if (Build.VERSION.SDK_INT > 10) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
					.detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
					.build());
		}
		// No stored user id means not logged in: open UserLogin and close this page, without
		// building it.
		if (((pubapplication) getApplication()).c_pub_cur_user.length() == 0) {
			Intent mainIntent = new Intent();
			mainIntent.setClass(UserAdDZ.this, UserLogin.class);
			UserAdDZ.this.startActivity(mainIntent);
			UserAdDZ.this.finish();
		} else {
			// Only the string "1" enables payments; any other value shows a notice and closes the
			// page.
			if (((pubapplication) getApplication()).c_cur_jf_isktzf
					.equalsIgnoreCase("1")) {
				Bundle bundle = this.getIntent().getExtras();
				// getInt gives 0 when the key is missing, so a launch without c_go_lb opens the
				// recharge layout.
				c_tmp_cur_lb = bundle.getInt("c_go_lb"); // 0－会员充值，1－广告定制
				String tmp_grade = bundle.getString("c_go_grade");
				String tmp_price = bundle.getString("c_go_price");
				c_tmp_cur_gotitle = bundle.getString("c_go_title");
				c_tmp_cur_gotext = bundle.getString("c_go_text");
				// Type and count are optional extras; when they are absent the fields keep "", so
				// the later length checks and string joins never meet null.
				if (bundle.getString("c_go_type") != null) {
					c_tmp_cur_gotype = bundle.getString("c_go_type");
				}
				if (bundle.getString("c_go_num") != null) {
					c_tmp_cur_gonum = bundle.getString("c_go_num");
				}
				if (tmp_grade.length() > 0
						&& ((pubapplication) getApplication()).isNum(tmp_price)) {
					c_tmp_cur_grade = tmp_grade;
				}
				// A price extra is used only when it is non-empty, not "0" and numeric by isNum.
				// For example "0" or "" leaves the price at 0, and onInit then uses the category
				// default, such as 200 for a recharge.
				if (tmp_price.length() > 0
						&& !tmp_price.equalsIgnoreCase("0")
						&& ((pubapplication) getApplication()).isNum(tmp_price)) {
					c_tmp_cur_price = Integer.valueOf(tmp_price);
				}
				onInit();
			} else {
				((pubapplication) getApplication()).showpubDialog(this, "提示",
						"您好，暂时不支持支付功能！");
				finish();
			}
		}
	}

	/**
	 * Builds the whole page for the current category. The order matters: the overlays are attached
	 * first, the category block then sets price and texts, and the price is clamped and shown
	 * before the listeners that read it are attached.
	 */
	private void onInit() {
		loadshowFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshow, null);
		final RelativeLayout useraddz_RLayout = (RelativeLayout) this
				.findViewById(R.id.useraddz_RLayout);
		// Both overlays fill the root RelativeLayout and start hidden; closeloadshowpar and the
		// payment handler switch them on later.
		useraddz_RLayout.addView(this.loadshowFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		this.loadshowFramelayout.setVisibility(View.GONE);
		loadshownumFramelayout = super.getLayoutInflater().inflate(
				R.layout.loadshownum, null);
		useraddz_RLayout.addView(this.loadshownumFramelayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		txt_loadshownum_num = (TextView) loadshownumFramelayout
				.findViewById(R.id.txt_loadshownum_num);
		this.loadshownumFramelayout.setVisibility(View.GONE);
		edt_useraddz_mob = (EditText) findViewById(R.id.edt_useraddz_mob);
		edt_useraddz_mob.setText(((pubapplication) getApplication()).c_pub_cur_mob);
		TextView txt_useraddz_text = (TextView) findViewById(R.id.txt_useraddz_text);
		edt_useraddz_text = (EditText) findViewById(R.id.edt_useraddz_text);
		txt_useraddz_kyxj = (TextView) findViewById(R.id.txt_useraddz_kyxj);
		txt_useraddz_kyxj.setText("￥"
				+ ((pubapplication) getApplication()).c_pub_userxj_count
				+ "元");
		edt_useraddz_kcfy = (EditText) findViewById(R.id.edt_useraddz_kcfy);
		TextView txt_useraddz_kcfyhint = (TextView) findViewById(R.id.txt_useraddz_kcfyhint);
		TextView txt_useraddz_title = (TextView) findViewById(R.id.txt_useraddz_title);
		LinearLayout lay_useraddz_kyxj = (LinearLayout) findViewById(R.id.lay_useraddz_kyxj);
		LinearLayout lay_useraddz_lxfs = (LinearLayout) findViewById(R.id.lay_useraddz_lxfs);
		TextView txt_useraddz_hint = (TextView) findViewById(R.id.txt_useraddz_hint);
		txt_useraddz_redhint = (TextView) findViewById(R.id.txt_useraddz_redhint);
		btn_useraddz_qrdz = (Button) findViewById(R.id.btn_useraddz_qrdz);
		lay_useraddz_webpay = (LinearLayout) findViewById(R.id.lay_useraddz_webpay);
		lay_useraddz_webpay.setVisibility(View.GONE);
		LinearLayout lay_useraddz_hyfw = (LinearLayout) findViewById(R.id.lay_useraddz_hyfw);
		lay_useraddz_hyfw.setVisibility(View.GONE);
		txt_useraddz_hyfw_jf = (TextView) findViewById(R.id.txt_useraddz_hyfw_jf);
		txt_useraddz_hyfw_mp = (TextView) findViewById(R.id.txt_useraddz_hyfw_mp);
		txt_useraddz_hyfw_zxgg = (TextView) findViewById(R.id.txt_useraddz_hyfw_zxgg);
		TextView txt_useraddz_hyfw_jffy = (TextView) findViewById(R.id.txt_useraddz_hyfw_jffy);
		TextView txt_useraddz_hyfw_mpfy = (TextView) findViewById(R.id.txt_useraddz_hyfw_mpfy);
		TextView txt_useraddz_hyfw_zxggfy = (TextView) findViewById(R.id.txt_useraddz_hyfw_zxggfy);
		TextView txt_useraddz_hyfw_mpdzfy = (TextView) findViewById(R.id.txt_useraddz_hyfw_mpdzfy);
		TextView txt_useraddz_hyfw_zsxmfy = (TextView) findViewById(R.id.txt_useraddz_hyfw_zsxmfy);
		LinearLayout lay_useraddz_dzsp = (LinearLayout) findViewById(R.id.lay_useraddz_dzsp);
		lay_useraddz_dzsp.setVisibility(View.GONE);
		TextView txt_useraddz_dzsp = (TextView) findViewById(R.id.txt_useraddz_dzsp);
		lay_useraddz_bzsm = (LinearLayout) findViewById(R.id.lay_useraddz_bzsm);
		txt_useraddz_yhmhm = (TextView) findViewById(R.id.txt_useraddz_yhmhm);
		btn_useraddz_yhm = (Button) findViewById(R.id.btn_useraddz_yhm);
		lay_useraddz_name = (LinearLayout) findViewById(R.id.lay_useraddz_name);
		lay_useraddz_name.setVisibility(View.GONE);
		edt_useraddz_name = (EditText) findViewById(R.id.edt_useraddz_name);
		TextView txt_useraddz_jjflag = (TextView) findViewById(R.id.txt_useraddz_jjflag);
		// Declared final so the anonymous listener can read its checked state. The checkbox is
		// only made visible for category 12.
		final CheckBox chk_useraddz_jjflag = (CheckBox) findViewById(R.id.chk_useraddz_jjflag);
		chk_useraddz_jjflag.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (chk_useraddz_jjflag.isChecked()) {
					c_tmp_wtjj_flag = true;
					// Checking adds the rush fee, and unchecking takes the same amount off again,
					// so the total stays consistent across toggles. For example, a price of 50
					// with a rush fee of "30" gives 80, and 50 again after unchecking.
					c_tmp_cur_price += Integer
							.valueOf(((pubapplication) getApplication()).c_cur_hyfy_wtjj);
					edt_useraddz_kcfy.setText("" + c_tmp_cur_price);
				} else {
					c_tmp_wtjj_flag = false;
					c_tmp_cur_price -= Integer
							.valueOf(((pubapplication) getApplication()).c_cur_hyfy_wtjj);
					edt_useraddz_kcfy.setText("" + c_tmp_cur_price);
				}
			}
		});
		Button btn_useraddz_help = (Button) findViewById(R.id.btn_useraddz_help);
		// The amount field is read-only by default; only the recharge branch below makes it
		// editable.
		edt_useraddz_kcfy.setEnabled(false);
		// Recharge: a title extra replaces the default name, and a missing price falls back to 200
		// yuan.
		if (c_tmp_cur_lb == 0) {
			c_tmp_cur_lbname = "会员充值";
			if (c_tmp_cur_gotitle.length() > 0) {
				c_tmp_cur_lbname = c_tmp_cur_gotitle;
			}
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = 200;
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("充值金额：");
			if (c_tmp_cur_gotext.length() > 0) {
				txt_useraddz_hint.setText(c_tmp_cur_gotext);
			} else {
				txt_useraddz_hint
						.setText("注：请在上面的充值金额中输入您本次想充值的费用，目前是通过支付宝进行充值支付"
								+ "(充值的钱不能直接提现，会涉及到刷卡套现、网银来回手续费及年费)。"
								+ "支付成功后自动会把费用充值到你的钱包中。如有疑问请致电"
								+ ((pubapplication) getApplication()).c_pub_zx_tel
								+ "咨询或QQ咨询："
								+ ((pubapplication) getApplication()).c_pub_qt_qq
								+ "，谢谢！" + "\n\n"
								+ ((pubapplication) getApplication()).c_pub_webdomain_m
								+ "\n示例工作室 提供支持");
			}
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			edt_useraddz_text.setText(c_tmp_cur_lbname);
			lay_useraddz_kyxj.setVisibility(View.GONE);
			lay_useraddz_lxfs.setVisibility(View.GONE);
			edt_useraddz_kcfy.setEnabled(true);
			btn_useraddz_help.setVisibility(View.VISIBLE);
			// An empty contact field is prefilled with "13", so the value sent with the Alipay
			// order is never empty.
			if (edt_useraddz_mob.getText().length() == 0) {
				edt_useraddz_mob.setText("13");
			}
		} else if (c_tmp_cur_lb == 2) {
			c_tmp_cur_lbname = "高级模板功能";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = Integer
						.valueOf(((pubapplication) getApplication()).c_cur_hyfy_gjmp);
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("开通费用：");
			txt_useraddz_hint
					.setText("注：开通高级微名片功能收费" + c_tmp_cur_price
							+ "元，一次缴费永久使用，"
							+ "您可以随时自己更改您的名片内容与样式，高级微名片为您的生意插上网络的翅膀。");
			btn_useraddz_qrdz.setText("确认开通" + c_tmp_cur_lbname);
			lay_useraddz_lxfs.setVisibility(View.GONE);
			// An empty contact field is prefilled with "mb" for this category.
			if (edt_useraddz_mob.getText().length() == 0) {
				edt_useraddz_mob.setText("mb");
			}
		} else if (c_tmp_cur_lb == 3) { // 个性名片定制
			c_tmp_cur_lbname = "个性名片定制";
			// This category ignores any passed price: 260 yuan when the stored card grade is "0",
			// otherwise 180.
			if (((pubapplication) getApplication()).c_pub_cur_mpgrade
					.equalsIgnoreCase("0")) {
				c_tmp_cur_price = 260;
			} else {
				c_tmp_cur_price = 180;
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("定制费用：");
			txt_useraddz_hint.setText("注：应广大会员要求，开通个性名片定制服务，由我们专业的设计人员为您专门定制精美的微名片，收费标准："
					+ c_tmp_cur_price
					+ "元/套。一次付费，永久使用，提交订单后一个工作日内，设计师会主动与您联系，三个工作日完成，咨询QQ："
					+ ((pubapplication) getApplication()).c_pub_zx_qq);
			btn_useraddz_qrdz.setText("确认定制个性名片");
		} else if (c_tmp_cur_lb == 4) { // 开通超级加粉
			c_tmp_cur_lbname = "开通超级加粉";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = Integer
						.valueOf(((pubapplication) getApplication()).c_cur_hyfy_cjjf);
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("开通费用：");
			txt_useraddz_hint
					.setText("注：开通微信超级加粉功能收费" + c_tmp_cur_price
							+ "元(开通后不改不退)，一次缴费永久使用，24小时加粉爽翻天，疯狂换群更是加粉不断，还有推广佣金赚不停。");
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			lay_useraddz_lxfs.setVisibility(View.GONE);
		} else if (c_tmp_cur_lb == 8) {
			c_tmp_cur_lbname = "开通会员服务";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = Integer
						.valueOf(((pubapplication) getApplication()).c_cur_hyfy_grhy);
			}
			txt_useraddz_hyfw_jffy.setText("含￥"
					+ ((pubapplication) getApplication()).c_cur_hyfy_cjjf
					+ "元");
			txt_useraddz_hyfw_mpfy.setText("含￥"
					+ ((pubapplication) getApplication()).c_cur_hyfy_gjmp
					+ "元");
			txt_useraddz_hyfw_zxggfy.setText("含￥"
					+ ((pubapplication) getApplication()).c_cur_hyfy_ggys
					+ "元");
			txt_useraddz_hyfw_mpdzfy.setText("含￥"
					+ ((pubapplication) getApplication()).c_cur_hyfy_mpdz
					+ "元");
			txt_useraddz_hyfw_zsxmfy.setText("含￥"
					+ ((pubapplication) getApplication()).c_cur_hyfy_xmzs
					+ "元");
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("会员费用：");
			txt_useraddz_hint
					.setText("注：为了更好的为个体微商或是企业群体解决营销推广问题，我们以专业的团队针对个人与企业提供具有针对性的会员制营销推广服务，为您提供一整套的营销推广解决方案，从技术平台构架到后期的专人指点，让您解决适应移动互联网发展的营销需求。"
							+ "收费标准：" + c_tmp_cur_price
							+ "元(开通后不改不退)。提交订单后（超级加粉及高级名片会自动先开通）其它在一个工作日内，工作人员会主动与您联系咨询"
							+ "QQ："
							+ ((pubapplication) getApplication()).c_pub_zx_qq);
			btn_useraddz_qrdz.setText("确认开通会员服务");
			lay_useraddz_kyxj.setVisibility(View.GONE);
			btn_useraddz_help.setVisibility(View.VISIBLE);
			lay_useraddz_bzsm.setVisibility(View.GONE);
			// Fetches which included features the user already owns, without the loading overlay.
			// The handler's case 2 then lowers the price by the fee of each owned one.
			load_Thread(2, 0); // 读个人会员费用
		} else if (c_tmp_cur_lb == 9) {
			c_tmp_cur_lbname = "开通普通会员";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = Integer
						.valueOf(((pubapplication) getApplication()).c_cur_hyfy_pthy);
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("开通费用：");
			txt_useraddz_hint
					.setText("注：开通普通会员功能收费"
							+ c_tmp_cur_price
							+ "元(开通后不改不退)，可以使用加粉功能；创建微名片功能；下载小视频；转发段子及转发文章功能。");
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			lay_useraddz_lxfs.setVisibility(View.GONE);
			btn_useraddz_help.setVisibility(View.VISIBLE);
			lay_useraddz_bzsm.setVisibility(View.GONE);
		} else if (c_tmp_cur_lb == 10) { // 定制小视频
			c_tmp_cur_lbname = "定制小视频";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = 50;
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("定制小视频：");
			String tmp_hyhint = "";
			if (((pubapplication) getApplication()).c_pub_cur_uservip
					.equalsIgnoreCase("1")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("2")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("6")) {
				tmp_hyhint = "您是VIP会员已享受半价优惠(部分小视频则免费在线制作)。";
			} else if (((pubapplication) getApplication()).c_pub_cur_uservip
					.equalsIgnoreCase("3")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("5")) {
				tmp_hyhint = "您是普通会员已享受8折优惠(部分小视频则免费在线制作)。";
			} else {
				if (((pubapplication) getApplication()).c_cur_jf_isktsy
						.equalsIgnoreCase("1")) {
					tmp_hyhint = "升级普通会员可享受8折优惠，部分小视频则免费在线制作(您当前不是普通会员，如果已经升级您可以关闭app重新打开看看)。";
				} else {
					tmp_hyhint = "升级VIP会员可享受5折优惠，部分小视频则免费在线制作(您当前不是VIP会员，如果已经升级您可以关闭app重新打开看看)。";
				}
			}
			// The red hint is shown only when "|hyfw|" occurs in c_cur_dhcd_flag after its first
			// character, because the test is indexOf > 0.
			if (((pubapplication) getApplication()).c_cur_dhcd_flag
					.indexOf("|hyfw|") > 0) {
				txt_useraddz_redhint.setText(tmp_hyhint);
			}
			txt_useraddz_hint.setText("注：定制该小视频收费" + c_tmp_cur_price
					+ "元(定制后不改不退)，支付成功后我们会在2个工作日"
					+ "(周末及节假日除外)内进行制作，制作完成后会在你的定制列表中，你到时直接去下载即可。");
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			lay_useraddz_lxfs.setVisibility(View.GONE);
			btn_useraddz_help.setText("充值记录");
			btn_useraddz_help.setVisibility(View.VISIBLE);

		} else if (c_tmp_cur_lb == 11) { // 请柬解锁
			c_tmp_cur_lbname = "请柬解锁";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = 50;
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("请柬解锁费：");
			String tmp_aaa = "注：开通该请柬解锁使用收费" + c_tmp_cur_price
					+ "元(充值解锁的费用不改不退)，支付成功后您就可以把您自助做好的精美请柬分享给好友了。";
			txt_useraddz_hint.setText(tmp_aaa);
			if (((pubapplication) getApplication()).c_pub_cur_uservip
					.equalsIgnoreCase("1")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("2")
					|| ((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("6")) {
				tmp_aaa = "您是VIP会员已享受半价优惠。";
			} else if (((pubapplication) getApplication()).c_pub_cur_uservip
					.equalsIgnoreCase("5")) {
				tmp_aaa = "您是普通会员已享受8折优惠，升级VIP会员可享受5折优惠。";
			} else {
				tmp_aaa = "升级VIP会员可享受半价优惠" + "(您当前不是VIP会员，如果已经升级您可以关闭app重新打开看看)。";
			}
			// A c_cur_yhm_hint of "0" disables the coupon notice. Otherwise the @user@ and @yhm@
			// markers are filled in for members, and the result goes above the discount text. For
			// example, a VIP user gets "VIP会员" and "10"; a code-5 user gets "普通会员" and "3"; any
			// other user gets no coupon notice.
			if (!((pubapplication) getApplication()).c_cur_yhm_hint
					.equalsIgnoreCase("0")) {
				String tmp_yhm_hint = ((pubapplication) getApplication()).c_cur_yhm_hint;
				if (((pubapplication) getApplication()).c_pub_cur_uservip
						.equalsIgnoreCase("1")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("2")
						|| ((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("6")) {
					tmp_yhm_hint = tmp_yhm_hint
							.replace("@user@", "VIP会员");
					tmp_yhm_hint = tmp_yhm_hint.replace("@yhm@", "10");
					tmp_aaa = tmp_yhm_hint + "\n\n" + tmp_aaa;
				} else if (((pubapplication) getApplication()).c_pub_cur_uservip
						.equalsIgnoreCase("5")) {
					tmp_yhm_hint = tmp_yhm_hint
							.replace("@user@", "普通会员");
					tmp_yhm_hint = tmp_yhm_hint.replace("@yhm@", "3");
					tmp_aaa = tmp_yhm_hint + "\n\n" + tmp_aaa;
				}
			}
			txt_useraddz_redhint.setText(tmp_aaa);
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			lay_useraddz_lxfs.setVisibility(View.GONE);
			btn_useraddz_help.setText("充值记录");
			btn_useraddz_help.setVisibility(View.VISIBLE);
			txt_useraddz_yhmhm.setVisibility(View.VISIBLE);
			btn_useraddz_yhm.setVisibility(View.VISIBLE);
		} else if (c_tmp_cur_lb == 12) { // 委托制作
			c_tmp_cur_lbname = "委托制作";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = 50;
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			chk_useraddz_jjflag.setVisibility(View.VISIBLE);
			txt_useraddz_jjflag.setVisibility(View.VISIBLE);
			txt_useraddz_kcfyhint.setText("委托制作费：");
			txt_useraddz_hint.setText("注：委托该请柬制作收费" + c_tmp_cur_price
					+ "元(委托制作的费用不改不退)，确认定制支付成功后一般两个工作日内会有工作人员与您联系"
					+ "获取您的素材，然后在两个工作日内为您完成制作服务，如未有人和您联系请直接联系我们客服"
					+ "(主栏目“我的”页面最下面有在线QQ或微信号)。");
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			btn_useraddz_help.setText("充值记录");
			btn_useraddz_help.setVisibility(View.VISIBLE);
			lay_useraddz_bzsm.setVisibility(View.GONE);
		} else if (c_tmp_cur_lb == 13) { // 委托复制解锁
			c_tmp_cur_lbname = "委托复制解锁";
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = 50;
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_kcfyhint.setText("复制解锁费：");
			txt_useraddz_hint.setText("注：委托复制相同模板解锁使用收费" + c_tmp_cur_price
					+ "元(复制解锁的费用不改不退)，确认支付成功后一般两个工作日内会有工作人员会帮你复制"
					+ c_tmp_cur_gonum
					+ "个相同模板(复制的模板最好只修改文字，如果修改了图片或删除了模板，则相同复制模板中的图片可能都会被修改或删除)"
					+ "，然后您到时打开这些模板去修改一下分享给不同的好友。");
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			lay_useraddz_lxfs.setVisibility(View.GONE);
			btn_useraddz_help.setText("充值记录");
			btn_useraddz_help.setVisibility(View.VISIBLE);
		} else if (c_tmp_cur_lb == 14) { // 照片印刷个性定制
			if (c_tmp_cur_gotitle.length() > 0) {
				lay_useraddz_dzsp.setVisibility(View.VISIBLE);
				txt_useraddz_dzsp.setText(c_tmp_cur_gotitle);
			}
			if (((pubapplication) getApplication()).c_pub_cur_mob.length() > 7) {
				edt_useraddz_mob
						.setText(((pubapplication) getApplication()).c_pub_cur_mob);
			}
			if (((pubapplication) getApplication()).c_pub_cur_address.length() > 7) {
				edt_useraddz_text
						.setText(((pubapplication) getApplication()).c_pub_cur_address);
			}
			if (c_tmp_cur_price == 0) {
				c_tmp_cur_price = 50;
			}
			// The printing wording is used only when "照片印刷" occurs inside the title after position
			// 0; a title that starts with it falls through to the custom-goods wording.
			if (c_tmp_cur_gotitle.indexOf("照片印刷") > 0) {
				c_tmp_cur_lbname = "照片印刷";
				txt_useraddz_kcfyhint.setText("冲印费用：");
				txt_useraddz_hint
						.setText("注：照片冲印收费"
								+ c_tmp_cur_gonum
								+ "份共"
								+ c_tmp_cur_price
								+ "元(冲印费用不改不退)，确认支付成功后工作人员会在两个工作日内和您联系索取照片并安排冲印；冲印完成后到时会快递给你。\n提示：个人资料中如果留了联系地址这里快递地址会自动读取。");
			} else {
				c_tmp_cur_lbname = "个性定制";
				txt_useraddz_kcfyhint.setText("定制制作费：");
				txt_useraddz_hint
						.setText("注：委托个性制作收费"
								+ c_tmp_cur_gonum
								+ "份共"
								+ c_tmp_cur_price
								+ "元(定制的费用不改不退)，确认支付成功后一般需要3~5个工作日进行制作(不含快递时间)，由于是个性定制需重新制作不能加急，制作完成后到时会快递给你。\n提示：个人资料中如果留了联系地址这里快递地址会自动读取。");
			}
			txt_useraddz_title.setText(c_tmp_cur_lbname);
			txt_useraddz_text.setText("快递地址：");
			edt_useraddz_text.setHint("请输入详细的联系地址及联系人，方便快递给你");
			edt_useraddz_mob.setHint("请输入您的手机号码");

			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			btn_useraddz_help.setText("充值记录");
			btn_useraddz_help.setVisibility(View.VISIBLE);
			lay_useraddz_name.setVisibility(View.VISIBLE);
		}

		// Every category's hint gets the same note about a recharge not yet showing in the
		// balance.
		txt_useraddz_hint.setText(txt_useraddz_hint.getText().toString()
				+ "\n\n如果您已充值但这里没有可用现金，请退出app应用再重新登录试一下，一般都会显示您已充值的可用现金，如果还没有显示有可能你已经开通功能了。");
		// The price is clamped at 0 here, before it is displayed.
		if (c_tmp_cur_price < 0) {
			c_tmp_cur_price = 0;
		}
		edt_useraddz_kcfy.setText("" + c_tmp_cur_price);
		// Clears the hint while the field has focus and restores a category-specific hint when
		// focus leaves an empty field; the text listener below does the same.
		edt_useraddz_mob.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 获取焦点
					edt_useraddz_mob.setHint("");
				} else {
					if (edt_useraddz_mob.length() == 0) {
						if (c_tmp_cur_lb == 14) {
							edt_useraddz_mob.setHint("请输入您的手机号码");
						} else {
							edt_useraddz_mob.setHint("输入联系方式或QQ号");
						}
					}
				}

			}
		});
		edt_useraddz_text.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) { // 获取焦点
					edt_useraddz_text.setHint("");
				} else {
					if (edt_useraddz_text.length() == 0) {
						if (c_tmp_cur_lb == 14) {
							edt_useraddz_text.setHint("请输入详细的联系地址及联系人，方便快递给你");
						} else {
							edt_useraddz_text.setHint("简要输入您想定制的需求内容(可不填)");
						}
					}
				}

			}
		});
		ImageView btn_useraddz_return = (ImageView) findViewById(R.id.btn_useraddz_return);
		btn_useraddz_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				chkexiteditdialog();
			}
		});
		// Recharge and member service go to Alipay. Every other category is charged from the
		// balance or a coupon after the input checks and a confirmation dialog.
		btn_useraddz_qrdz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (c_tmp_cur_lb == 0 || c_tmp_cur_lb == 8) { // 会员充值
					// The amount must be 1 to 5 characters long. For example "99999" passes and
					// "100000" is rejected with a toast.
					if (edt_useraddz_kcfy.getText().toString().length() > 0
							&& edt_useraddz_kcfy.getText().toString().length() < 6) {
						// Membership codes 1 and 2 cannot buy the member service again.
						if (c_tmp_cur_lb == 8
								&& (((pubapplication) getApplication()).c_pub_cur_uservip
										.equalsIgnoreCase("1") || ((pubapplication) getApplication()).c_pub_cur_uservip
										.equalsIgnoreCase("2"))) {
							((pubapplication) getApplication()).showpubDialog(
									UserAdDZ.this, "提示", "您已经是VIP会员，不能重复开通，谢谢！");
						} else {
							// The button is disabled and relabelled while the payment runs;
							// load_handler's SDK_PAY_FLAG and 99 cases, or the failed check in
							// alipay_mob, restore it.
							btn_useraddz_qrdz.setText("正在调用支付宝支付，请稍等...");
							btn_useraddz_qrdz.setClickable(false);
							alipay_mob();
						}
					} else {
						((pubapplication) getApplication())
								.showpubToast("对不起，请正确输入您要充值的金额！");
					}
				} else {
					String tmp_hint = "";
					// Later checks overwrite earlier messages. For category 14 with both name and
					// address empty, the last assignment wins and the user is asked for name and
					// address.
					if ((c_tmp_cur_lb == 12 || c_tmp_cur_lb == 14)
							&& edt_useraddz_mob.getText().toString().length() == 0) {
						tmp_hint = "请先填写您的联系方式。";
					}
					if (c_tmp_cur_lb == 14) {
						if (edt_useraddz_name.getText().toString().length() == 0) {
							tmp_hint = "请先填写您的收件人姓名。";
						}
						if (edt_useraddz_text.getText().toString().length() == 0) {
							tmp_hint = "请先填写您的收件人姓名和快递地址。";
						}
					}
					if (tmp_hint.length() == 0) {
						boolean tmp_retu = false;
						String tmp_zfhint_a = "对不起，您的可用现金不足，无法"
								+ c_tmp_cur_lbname + "！";
						String tmp_zfhint_b = "确认定制后将从您的现金上扣除" + c_tmp_cur_price
								+ "元作为" + c_tmp_cur_lbname + "费用？";
						// In coupon mode the order is confirmed as soon as a coupon number is
						// shown. In cash mode the stored balance string is parsed as a float and
						// must be at least the price; for example a balance of "49.5" against 50
						// gives the "not enough cash" toast.
						if (c_tmp_cur_zffs == 2) { // 优惠券
							if (txt_useraddz_yhmhm.getText().toString().length() > 0) {
								tmp_zfhint_b = "确认使用该优惠券作为解锁" + c_tmp_cur_lbname
										+ "费用吗？";
								tmp_retu = true;
							} else {
								tmp_zfhint_a = "对不起，没有可用的优惠券，无法"
										+ c_tmp_cur_lbname + "！";
							}
						} else {
							if (Float
									.valueOf(((pubapplication) getApplication()).c_pub_userxj_count) >= c_tmp_cur_price) {
								tmp_retu = true;
							}
						}
						if (tmp_retu) { // 现金足则提问是否确认
							Dialog dialog = new AlertDialog.Builder(
									UserAdDZ.this)
									.setTitle(R.string.hello)
									.setMessage(tmp_zfhint_b)
									.setPositiveButton(
											R.string.queren_btn,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// An ordinary member, code 5, cannot buy the
													// ordinary membership again. Every other confirmed
													// order goes to load_Thread with code 1, which shows
													// the overlay and runs saveuseraddzata off the main
													// thread.
													if (c_tmp_cur_lb == 9
															&& ((pubapplication) getApplication()).c_pub_cur_uservip
																	.equalsIgnoreCase("5")) { // 普通会员
														((pubapplication) getApplication())
																.showpubDialog(
																		UserAdDZ.this,
																		"提示",
																		"您已经是普通会员，不能重复开通，谢谢！");
													} else {
														load_Thread(1, 1);
													}
												}
											})
									.setNegativeButton(
											R.string.quxiao_btn,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
												}
											}).create();
							dialog.show();
						} else { // 现金不足则提示
							((pubapplication) getApplication())
									.showpubToast(tmp_zfhint_a);
						}
					} else {
						((pubapplication) getApplication()).showpubDialog(
								UserAdDZ.this, "提示", tmp_hint);
					}
				}
			}
		});
		// Opens the web pay page in webmain for result. It uses the user's own domain when one is
		// set, and the request is signed with an MD5 over a fixed prefix plus the user id.
		Button btn_useraddz_mobwebpay = (Button) findViewById(R.id.btn_useraddz_mobwebpay);
		btn_useraddz_mobwebpay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String tmp_weburl = ((pubapplication) getApplication()).c_cur_user_domain;
				if (tmp_weburl.length() == 0) {
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				String c_ac = MD5.lowMD5("SALT_PLACEHOLDER_LOGIN"
						+ ((pubapplication) getApplication()).c_pub_cur_user);
				String c_title = c_tmp_cur_lbname, c_price = c_tmp_cur_price
						+ "", tmp_lm = "1";
				// Member service is sent with c_lm 21 and its plain title; every other category
				// uses c_lm 1 and adds "充值" to the title.
				if (c_tmp_cur_lb == 8) { // 会员
					tmp_lm = "21";
				} else {
					c_title = c_title + "充值";
				}
				String tmp_url = tmp_weburl
						+ "/user/payuser.asp?i_save=yes&c_uid="
						+ ((pubapplication) getApplication()).c_pub_cur_user
						+ "&c_name="
						+ ((pubapplication) getApplication()).c_pub_cur_name
						+ "&c_mob="
						+ ((pubapplication) getApplication()).c_pub_cur_mob
						+ "&c_title=" + c_title + "&c_price=" + c_price
						+ "&c_lm=" + tmp_lm + "&c_ac=" + c_ac;
				// The last argument 1 makes callopenweb start webmain for RETURN_PAY_CODE, so a
				// RESULT_OK return reloads and shows the balance.
				callopenweb(tmp_url, 0, 0, "", "", "", 1);
			}
		});
		Button btn_useraddz_mobwxpay = (Button) findViewById(R.id.btn_useraddz_mobwxpay);
		btn_useraddz_mobwxpay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Copies the account id to the clipboard before the dialog, so the user can paste
				// it when searching in the launched app.
				ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(((pubapplication) getApplication()).c_pub_wx_gzh); // 复制
				Dialog d_cur_dialog = new AlertDialog.Builder(UserAdDZ.this)
						.setTitle("提示：微信公众号已复制到剪切板中")
						.setMessage(
								"您先搜索微信公众号“"
										+ ((pubapplication) getApplication()).c_pub_wx_gzh
										+ "”或“"
										+ ((pubapplication) getApplication()).c_pub_wx_gzhname
										+ "”，如果没有关注则关注进去，里面有微信支付链接，打开即可进行微信充值支付。")
						.setPositiveButton("确认->马上打开",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent();
										// The positive button opens the com.tencent.mm launcher
										// activity as a new task through an explicit component.
										ComponentName cmp = new ComponentName(
												"com.tencent.mm",
												"com.tencent.mm.ui.LauncherUI");
										intent.setAction(Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_LAUNCHER);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setComponent(cmp);
										startActivity(intent);
									}
								})
						.setNegativeButton("取消->我再看看",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create();
				d_cur_dialog.show();
			}
		});
		Button btn_useraddz_xjcz = (Button) findViewById(R.id.btn_useraddz_xjcz);
		// The "recharge cash" button is hidden once the parsed balance covers the price. For
		// example a balance of 80 hides it for a price of 50.
		if (Float.valueOf(((pubapplication) getApplication()).c_pub_userxj_count) >= c_tmp_cur_price) {
			btn_useraddz_xjcz.setVisibility(View.GONE);
		}
		// Opens a second copy of this page as a recharge, category 0, prefilled with the current
		// price, so the user can top up exactly the cost of this order.
		btn_useraddz_xjcz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserAdDZ.this, UserAdDZ.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				bundle.putString("c_go_grade", "0");
				bundle.putString("c_go_price", c_tmp_cur_price + "");
				bundle.putString("c_go_num", "");
				bundle.putString("c_go_type", "");
				bundle.putString("c_go_title", "");
				bundle.putString("c_go_text", "");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		btn_useraddz_help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For categories 10 to 14 this button reads "充值记录" and opens the money list; for
				// the rest it opens the membership help page.
				if (c_tmp_cur_lb == 10 || c_tmp_cur_lb == 11
						|| c_tmp_cur_lb == 12 || c_tmp_cur_lb == 13
						|| c_tmp_cur_lb == 14) { // 小视频及请柬定制
					Intent intent = new Intent();
					intent.setClass(UserAdDZ.this, UserMoneryList.class);
					Bundle bundle = new Bundle();
					bundle.putString("c_go_lm", "");
					bundle.putString("c_go_lmid", "");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					readhyfy();
				}
			}
		});
		Button btn_useraddz_hysm = (Button) findViewById(R.id.btn_useraddz_hysm);
		// Sets the label of the explanation button. The enterprise card case is detected by
		// comparing the title with the txt_kt_qymp string resource, ignoring case.
		if (c_tmp_cur_lb == 8) {
			btn_useraddz_hysm.setText("VIP会员说明");
			btn_useraddz_hysm.setVisibility(View.VISIBLE);
		} else if (c_tmp_cur_lb == 9) { // 普通会员
			btn_useraddz_hysm.setText("普通会员说明");
			btn_useraddz_hysm.setVisibility(View.VISIBLE);
		} else if (c_tmp_cur_lb == 0 && c_tmp_cur_gotitle.length() > 0
				&& c_tmp_cur_gotitle.equalsIgnoreCase(getResources()
						.getString(R.string.txt_kt_qymp))) { // 企业微名片
			btn_useraddz_hysm.setText("企业微名片服务说明");
			btn_useraddz_hysm.setVisibility(View.VISIBLE);
		} else {
			btn_useraddz_hysm.setVisibility(View.GONE);
		}
		btn_useraddz_hysm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				readhyfy();
			}
		});
		Button btn_useraddz_hzfs = (Button) findViewById(R.id.btn_useraddz_hzfs);
		// Opens the member-service page for result; a RESULT_OK return closes this page through
		// RETURN_ZFCG_CODE.
		btn_useraddz_hzfs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(UserAdDZ.this, UserHyfw.class);
				Bundle bundle = new Bundle();
				bundle.putInt("c_go_lb", 0);
				bundle.putString("c_go_value", "");
				bundle.putString("c_go_linkid", "");
				intent.putExtras(bundle);
				startActivityForResult(intent, RETURN_ZFCG_CODE);
			}
		});
		// The upgrade button is hidden by default and can appear only for categories 10 and 11,
		// for users whose code is not 1, 2, 5 or 6.
		btn_useraddz_sjvip = (Button) findViewById(R.id.btn_useraddz_sjvip);
		btn_useraddz_sjvip.setVisibility(View.GONE);
		if (c_tmp_cur_lb == 10 || c_tmp_cur_lb == 11) {
			if (!((pubapplication) getApplication()).c_pub_cur_uservip
					.equalsIgnoreCase("1")
					&& !((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("2")
					&& !((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("5")
					&& !((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("6")) {
				btn_useraddz_sjvip.setVisibility(View.VISIBLE);
			}
			if (((pubapplication) getApplication()).c_cur_jf_isktsy
					.equalsIgnoreCase("1")) {
				btn_useraddz_sjvip.setText("升级普通会员");
			} else {
				btn_useraddz_sjvip.setText("升级VIP会员");
			}
		}
		// Opens this same page as an ordinary-member purchase, category 9, or a member-service
		// purchase, category 8, depending on c_cur_jf_isktsy. RETURN_SJVIP_CODE then applies the
		// member discount to the current price.
		btn_useraddz_sjvip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((pubapplication) getApplication()).c_cur_jf_isktsy
						.equalsIgnoreCase("1")) {
					Intent intent = new Intent();
					intent.setClass(UserAdDZ.this, UserAdDZ.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 9);
					bundle.putString("c_go_grade", "1");
					bundle.putString("c_go_price",
							((pubapplication) getApplication()).c_cur_hyfy_pthy);
					intent.putExtras(bundle);
					startActivityForResult(intent, RETURN_SJVIP_CODE);
				} else {
					Intent intent = new Intent();
					intent.setClass(UserAdDZ.this, UserAdDZ.class);
					Bundle bundle = new Bundle();
					bundle.putInt("c_go_lb", 8);
					bundle.putString("c_go_grade", "1");
					bundle.putString("c_go_price",
							((pubapplication) getApplication()).c_cur_hyfy_grhy);
					intent.putExtras(bundle);
					startActivityForResult(intent, RETURN_SJVIP_CODE);
				}
			}
		});
		// The coupon list writes the chosen coupon into the application's c_cur_web_imgurl, so it
		// is cleared first. After RESULT_OK, onActivityResult reads it as the coupon number.
		btn_useraddz_yhm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((pubapplication) getApplication()).c_cur_web_imgurl = ""; // 清空，用于接收选中的优惠券
				Intent intent = new Intent();
				intent.setClass(UserAdDZ.this, UserYHQList.class);
				startActivityForResult(intent, RETURN_YHQ_CODE);
			}
		});
		Button btn_useraddz_cjwt = (Button) findViewById(R.id.btn_useraddz_cjwt);
		btn_useraddz_cjwt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Help topic code c_w: 1 for categories 11 to 14, 2 for category 10, and 3 for
				// everything else.
				String c_cur_go_lm = "3";
				if (c_tmp_cur_lb == 11 || c_tmp_cur_lb == 12
						|| c_tmp_cur_lb == 13 || c_tmp_cur_lb == 14) { // 请柬相关
					c_cur_go_lm = "1";
				} else if (c_tmp_cur_lb == 10) { // 小视频
					c_cur_go_lm = "2";
				}
				String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
				if (tmp_weburl.length() == 0) {
					tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
				}
				tmp_weburl += ((pubapplication) getApplication()).c_wyx_help_qjcjwt
						+ "?c_lm="
						+ getResources().getString(R.string.name_lm)
						+ "&user="
						+ ((pubapplication) getApplication()).c_pub_cur_user
						+ "&c_w=" + c_cur_go_lm;
				callopenweb(tmp_weburl, 0, 0, "", "", "", 0);
			}
		});
		Button btn_useraddz_yjfk = (Button) findViewById(R.id.btn_useraddz_yjfk);
		btn_useraddz_yjfk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(UserAdDZ.this, UserYjfk.class);
				bundle.putString("c_go_txt", "");
				bundle.putInt("c_go_lm", 0);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Opens a URL in webmain if the network is up, else shows a network toast. tmp_z and tmp_s are
	 * zoom and share flags and the tmp_s_ strings are share data, all passed on as extras; tmp_fh
	 * 1 means start for RETURN_PAY_CODE. The loading overlay is shown and then hidden one second
	 * later.
	 */
	private void callopenweb(String c_url, int tmp_z, int tmp_s,
			String tmp_s_url, String tmp_s_name, String tmp_s_text, int tmp_fh) {
		if (((pubapplication) getApplication())
				.isNetworkAvailable()) { // 判断网络是否正常
			closeloadshowpar(true); // 开启进入时的loading界面
			Intent intent = new Intent();
			intent.setClass(UserAdDZ.this, webmain.class);
			Bundle bundle = new Bundle();
			bundle.putInt("c_zoom", tmp_z); // 缩放
			bundle.putInt("c_share", tmp_s);
			bundle.putString("c_cur_url", c_url);
			bundle.putString("c_share_url", tmp_s_url);
			bundle.putString("c_share_name", tmp_s_name);
			bundle.putString("c_share_text", tmp_s_text);
			intent.putExtras(bundle);
			if (tmp_fh == 1) {
				startActivityForResult(intent, RETURN_PAY_CODE);
			} else {
				startActivity(intent);
			}
			closeloadshowpar(false); // 关闭进入时的loading界面
		} else { // 网络不可用
			((pubapplication) getApplication()).showpubToast(getResources()
					.getString(R.string.net_message));
		}
	}

	/**
	 * Chooses a help page from the category: enterprise card help or general member help for
	 * category 0, the ordinary-member table for category 9, and the member-service page for any
	 * other category.
	 */
	private void readhyfy() {
		String tmp_weburl = ((pubapplication) getApplication()).c_pub_cur_webmain_m;
		if (tmp_weburl.length() == 0) {
			tmp_weburl = ((pubapplication) getApplication()).c_pub_webdomain_m;
		}
		String tmp_url = "";
		if (c_tmp_cur_lb == 0) {
			if (c_tmp_cur_gotitle.length() > 0
					&& c_tmp_cur_gotitle.equalsIgnoreCase(getResources()
							.getString(R.string.txt_kt_qymp))) { // 企业微名片
				tmp_url = tmp_weburl
						+ "/help/gswmp.asp?c_fs=1&user="
						+ ((pubapplication) getApplication()).c_pub_cur_user
						+ "&c_app=a"
						+ getResources().getString(R.string.name_lm);
			} else {
				tmp_url = tmp_weburl
						+ ((pubapplication) getApplication()).c_wyx_help_hyfwsm
						+ "?c_w=9&c_user="
						+ ((pubapplication) getApplication()).c_pub_cur_user;
			}
		} else if (c_tmp_cur_lb == 9) {
			tmp_url = tmp_weburl
					+ ((pubapplication) getApplication()).c_wyx_help_hyfwb
					+ "?c_dj=2&c_fs=1&c_app=a"
					+ getResources().getString(R.string.name_lm) + "&c_user="
					+ ((pubapplication) getApplication()).c_pub_cur_user;
		} else {
			tmp_url = tmp_weburl
					+ ((pubapplication) getApplication()).c_wyx_help_hyfw
					+ "?c_app=a" + getResources().getString(R.string.name_lm)
					+ "&c_user="
					+ ((pubapplication) getApplication()).c_pub_cur_user;
		}
		callopenweb(tmp_url, 0, 0, "", "", "", 0);
	}

	/**
	 * Runs on a load_Thread worker. It posts one order with data kind "17" and, when the server
	 * answers "1", updates the cached balance and membership, shows a toast, sets RESULT_OK and
	 * finishes; any other answer or an exception only shows a failure toast.
	 */
	private void saveuseraddzata() {
		String tmp_lb = "17";
		String tmp_cjly = "", tmp_price = String.valueOf(c_tmp_cur_price), tmp_fs = String
				.valueOf(c_tmp_cur_lb), tmp_yhm = "";
		// The c_fs field is normally the category number. For example 2 is sent as "2", but 10 is
		// sent as "a", 11 and 12 as "b", 13 as "c" and 14 as "d", so the server tells 11 and 12
		// apart by other fields.
		if (c_tmp_cur_lb == 10) { // 定制小视频
			tmp_fs = "a";
		} else if (c_tmp_cur_lb == 11) { // 请柬解锁
			tmp_fs = "b";
			if (c_tmp_cur_zffs == 2) { // 优惠券
				tmp_yhm = txt_useraddz_yhmhm.getText().toString();
			}
		} else if (c_tmp_cur_lb == 12) { // 委托制作
			tmp_fs = "b";
		} else if (c_tmp_cur_lb == 13) { // 委托复制解锁
			tmp_fs = "c";
		} else if (c_tmp_cur_lb == 14) { // 照片印刷及个性定制
			tmp_fs = "d";
		}
		// For categories 11 to 14 the order text is prefixed with a source tag from c_go_type: "2"
		// or "4" give (Z), "5" or "6" give (W), and anything else, including "", gives (E).
		if (c_tmp_cur_lb == 11 || c_tmp_cur_lb == 12 || c_tmp_cur_lb == 13
				|| c_tmp_cur_lb == 14) {
			if (c_tmp_cur_gotype.equalsIgnoreCase("2")
					|| c_tmp_cur_gotype.equalsIgnoreCase("4")) {
				tmp_cjly = "(Z)";
			} else if (c_tmp_cur_gotype.equalsIgnoreCase("5")
					|| c_tmp_cur_gotype.equalsIgnoreCase("6")) {
				tmp_cjly = "(W)";
			} else {
				tmp_cjly = "(E)";
			}
		}
		// The rush note joins the tag. For example category 12, type "5", a rush fee of "30" and
		// text "abc" become "(W)(加急30元)abc".
		if (c_tmp_wtjj_flag == true) { // 加急
			tmp_cjly += "(加急"
					+ ((pubapplication) getApplication()).c_cur_hyfy_wtjj
					+ "元)";
		}
		String tmp_grade = String.valueOf(c_tmp_cur_grade);
		boolean tmp_return = false;
		// c_ac hashes a fixed prefix, the data kind and the application's current date from
		// GetNowDate(1); that date is also sent as c_acdate. c_ac2 hashes the user, price, c_fs
		// and coupon number, so changing any of them after signing gives a different hash.
		String c_ac = MD5.lowMD5("SALT_PLACEHOLDER_SAVEDATA" + tmp_lb
				+ ((pubapplication) getApplication()).GetNowDate(1));
		String c_ac2 = MD5.lowMD5("SALT_PLACEHOLDER_SAVE" + tmp_lb
				+ ((pubapplication) getApplication()).c_pub_cur_user
				+ tmp_price + tmp_fs + tmp_yhm);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_lb", tmp_lb);
		map.put("c_uid", ((pubapplication) getApplication()).c_pub_cur_user);
		map.put("c_price", tmp_price);
		map.put("c_fs", tmp_fs);

		map.put("c_g", tmp_grade);
		map.put("c_ktzt", c_tmp_cur_gonum);
		map.put("c_mob", edt_useraddz_mob.getText().toString());
		String tmp_t = tmp_cjly + edt_useraddz_text.getText().toString();
		// For printing and custom goods, the recipient name goes in parentheses after the address,
		// and the product title goes in front, joined with "；".
		if (c_tmp_cur_lb == 14) {
			tmp_t = tmp_t + "(" + edt_useraddz_name.getText().toString() + ")";
			if (c_tmp_cur_gotitle.length() > 0) {
				tmp_t = c_tmp_cur_gotitle + "；" + tmp_t;
			}
		}
		map.put("c_text", tmp_t);
		// The referrer id is sent only for categories 2, 4, 8, 9 and 11.
		if (c_tmp_cur_lb == 2 || c_tmp_cur_lb == 4 || c_tmp_cur_lb == 8
				|| c_tmp_cur_lb == 9 || c_tmp_cur_lb == 11) {
			map.put("c_tjuser",
					((pubapplication) getApplication()).c_pub_cur_tjuser);
		}
		map.put("c_yhm", tmp_yhm); // 优惠券
		map.put("c_cjtype", c_tmp_cur_gotype);
		map.put("c_app", "a" + getResources().getString(R.string.name_lm));
		map.put("c_ac2", c_ac2);
		map.put("c_ac", c_ac);
		map.put("c_acdate", ((pubapplication) getApplication()).GetNowDate(1));
		try {
			String tmp_domain = ((pubapplication) getApplication()).c_cur_user_domain;
			if (tmp_domain.length() == 0) {
				tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
			}
			final String returnid = pubfunc.sendPostRequest(tmp_domain
					+ ((pubapplication) getApplication()).c_save_pubdata_m_url,
					map, "utf-8", 6);
			// Only the exact reply "1" counts as success; the "http_error_400" marker, any other
			// text and any exception leave tmp_return false.
			if (!returnid.equalsIgnoreCase("http_error_400")) {
				if (returnid.equalsIgnoreCase("1")) {
					tmp_return = true;
				}
			}
		} catch (Exception ex) {
		}
		if (tmp_return) { // 成功
			// Coupon orders keep the balance. The if covers only the deduction, so the trim of
			// trailing zeros below runs in both modes.
			if (c_tmp_cur_zffs != 2) // 优惠券支付不扣现金
			((pubapplication) getApplication()).c_pub_userxj_count = String
					.valueOf(Float
							.valueOf(((pubapplication) getApplication()).c_pub_userxj_count)
							- c_tmp_cur_price);
			// Float arithmetic turns "200" minus 50 into "150.0". When everything after the dot
			// parses to 0, the text is cut back to "150"; "150.5" stays as it is.
			if (((pubapplication) getApplication()).c_pub_userxj_count.indexOf(".") > 0) {
				String tmp_aa = ((pubapplication) getApplication()).c_pub_userxj_count
						.substring(((pubapplication) getApplication()).c_pub_userxj_count
								.indexOf(".") + 1);
				if (Integer.valueOf(tmp_aa) == 0) {
					((pubapplication) getApplication()).c_pub_userxj_count = ((pubapplication) getApplication()).c_pub_userxj_count
							.substring(
									0,
									((pubapplication) getApplication()).c_pub_userxj_count
											.indexOf("."));
				}
			}
			// The advanced template stores the new card grade and saves the combined "ismp:grade"
			// string through UpdateSQLUser.
			if (c_tmp_cur_lb == 2) {
				((pubapplication) getApplication()).c_pub_cur_mpgrade = tmp_grade;
				String tmp_mp = ((pubapplication) getApplication()).c_pub_cur_ismp
						+ ":"
						+ ((pubapplication) getApplication()).c_pub_cur_mpgrade;
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user, "",
						"", "", "", "", "", "", "", "", "", "", "", "", 1, 1,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", tmp_mp, "", "", "", "", "", "", "");
				((pubapplication) getApplication())
						.showpubToast(c_tmp_cur_lbname + "成功！你可以直接选择模板。");
				setResult(RESULT_OK);
			} else if (c_tmp_cur_lb == 4) {
				((pubapplication) getApplication()).showpubToast(c_tmp_cur_lbname
						+ "成功！您已经进入了超级加粉功能中。");
				setResult(RESULT_OK);
			} else if (c_tmp_cur_lb == 8) { // 用户会员
				((pubapplication) getApplication()).c_pub_cur_uservip = "1";
				((pubapplication) getApplication()).c_pub_cur_mpgrade = tmp_grade;
				String tmp_mp = ((pubapplication) getApplication()).c_pub_cur_ismp
						+ ":"
						+ ((pubapplication) getApplication()).c_pub_cur_mpgrade;
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user, "",
						"", "", "", "", "", "", "", "", "", "", "", "", 1, 1,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", tmp_mp, "", "",
						((pubapplication) getApplication()).c_pub_cur_uservip,
						"", "", "", "");
				((pubapplication) getApplication())
						.showpubToast(c_tmp_cur_lbname + "成功！请等待我们与您联系。");
			} else if (c_tmp_cur_lb == 9) { // 普通会员
				((pubapplication) getApplication()).c_pub_cur_uservip = "5";
				((pubapplication) getApplication()).UpdateSQLUser(
						((pubapplication) getApplication()).c_pub_cur_user, "",
						"", "", "", "", "", "", "", "", "", "", "", "", 1, 1,
						"", "", "", "", "", "", "", "", "", "", "", "", "", "",
						"", "", "", "",
						((pubapplication) getApplication()).c_pub_cur_uservip,
						"", "", "", "");
				((pubapplication) getApplication()).showpubToast(c_tmp_cur_lbname
						+ "成功！");
			} else if (c_tmp_cur_lb == 10) {
				((pubapplication) getApplication()).c_cur_tmp_zfshow_flag = true;
				((pubapplication) getApplication())
						.showpubToast(c_tmp_cur_lbname + "支付成功！请提交视频制作内容，"
								+ "如果已经提交内容请耐心等待，我们会在2个工作日内进行制作或者到右上角我的定制"
								+ "列表中去下载查看，谢谢！");
			} else if (c_tmp_cur_lb == 11) {
				((pubapplication) getApplication()).c_cur_tmp_zfshow_flag = true;
				((pubapplication) getApplication()).showpubToast(c_tmp_cur_lbname
						+ "支付成功！请可以去分享了，谢谢！");
				// A coupon unlock clears the cached coupon XML held on the application.
				if (c_tmp_cur_zffs == 2) { // 优惠券
					((pubapplication) getApplication()).c_cur_tmp_webyhqxml = "";
				}
			} else {
				((pubapplication) getApplication()).showpubToast(c_tmp_cur_lbname
						+ "成功！请等待我们与您联系。");
			}
			// Every successful category ends here with RESULT_OK; category 2 and 4 set it before
			// this as well.
			setResult(RESULT_OK);
			finish();
		} else {
			if (c_tmp_cur_zffs == 2) { // 优惠券
				((pubapplication) getApplication()).showpubToast(c_tmp_cur_lbname
						+ "失败！请检查您的优惠券是否已使用或已过期！");
			} else {
				((pubapplication) getApplication()).showpubToast(c_tmp_cur_lbname
						+ "失败！请检查您输入是否有误！");
			}
		}
	}

	/**
	 * Parses the owned-features XML for category 8. A date_count of "0" leaves the price unchanged
	 * and returns false. For each lists entry, every non-"0" flag subtracts that feature's fee and
	 * marks the row as owned. For example a price of 1000 with a template fee of "100" and
	 * c_mpflag "1" becomes 900. Any parse or lookup exception is caught and gives false.
	 */
	private boolean readuservipdatatoxml(String tmp_xml) {
		boolean tmp_return = false;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
			try {
				dbf.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (Exception fe) {
			}
			DocumentBuilder builder = dbf.newDocumentBuilder();
			InputStream xmlss = new ByteArrayInputStream(tmp_xml.getBytes());
			Document doc = builder.parse(xmlss);
			Element root = doc.getDocumentElement();
			// Each flag is read from the first child text node of its first element, so a missing
			// tag or empty element throws and ends the parse through the catch.
			if (!root.getElementsByTagName("date_count").item(0).getFirstChild()
					.getNodeValue().equalsIgnoreCase("0")) {
				NodeList books = root.getElementsByTagName("lists");
				if (books.getLength() > 0) {
					for (int i = 0; i < books.getLength(); i++) {
						Element book = (Element) books.item(i);
						String c_mpflag = book.getElementsByTagName("c_mpflag")
								.item(0).getFirstChild().getNodeValue();
						String c_jfflag = book.getElementsByTagName("c_jfflag")
								.item(0).getFirstChild().getNodeValue();
						String c_adflag = book.getElementsByTagName("c_adflag")
								.item(0).getFirstChild().getNodeValue();
						if (!c_mpflag.equalsIgnoreCase("0")) { // 高级模板名片
							c_tmp_cur_price = c_tmp_cur_price
									- Integer
											.valueOf(((pubapplication) getApplication()).c_cur_hyfy_gjmp);
							txt_useraddz_hyfw_mp.setText("已开通");
						}
						if (!c_jfflag.equalsIgnoreCase("0")) { // 超级加粉
							c_tmp_cur_price = c_tmp_cur_price
									- Integer
											.valueOf(((pubapplication) getApplication()).c_cur_hyfy_cjjf);
							txt_useraddz_hyfw_jf.setText("已开通");
						}
						if (!c_adflag.equalsIgnoreCase("0")) { // 开通资讯广告
							c_tmp_cur_price = c_tmp_cur_price
									- Integer
											.valueOf(((pubapplication) getApplication()).c_cur_hyfy_ggys);
							txt_useraddz_hyfw_zxgg.setText("已开通");
						}
						edt_useraddz_kcfy.setText("" + c_tmp_cur_price);
					}
					tmp_return = true;
				} else {
					tmp_return = true;
				}
			}
		} catch (Exception e) {
		}
		return tmp_return;
	}

	/**
	 * Asks before leaving. Confirm finishes the page and cancel only closes the dialog; both the
	 * back arrow and the back key use it.
	 */
	private void chkexiteditdialog() {
		Dialog dialog = new AlertDialog.Builder(UserAdDZ.this)
				.setTitle(R.string.hello)
				.setMessage("您还没有点击确认" + c_tmp_cur_lbname + "，是否离开页面？")
				.setPositiveButton(R.string.queren_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 确认则关闭页面
								UserAdDZ.this.finish();
							}
						})
				.setNegativeButton(R.string.quxiao_btn,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		dialog.show();
	}

	/**
	 * Starts an Alipay payment for categories 0 and 8. The amount comes from the amount field and
	 * the subject from the text field, or a fixed title for category 8. The server builds the
	 * order string, and PayTask runs on a worker thread only when that string contains this
	 * partner, seller, order number and amount.
	 */
	private void alipay_mob() {
		String tmp_aaa = edt_useraddz_text.getText().toString();
		if (c_tmp_cur_lb == 8) {
			tmp_aaa = "开通会员服务";
		}
		String tmp_title = tmp_aaa.toString();
		String tmp_remark = ((pubapplication) getApplication()).c_pub_cur_user
				+ " - " + tmp_title;
		String tmp_mob = edt_useraddz_mob.getText().toString();
		c_cur_tmp_price = edt_useraddz_kcfy.getText().toString(); // 元
		// The amount text is at most 5 characters by the click check, so it fits an int; the same
		// text is kept in c_cur_tmp_price for the result check.
		c_tmp_cur_price = Integer.valueOf(c_cur_tmp_price);
		String tmp_user = ((pubapplication) getApplication()).c_pub_cur_user;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String accountid = sdf.format(new Date()).toString();
		// The order number is "android-", the user id, "-" and a 14-digit yyyyMMddHHmmss local
		// time. Two payments by the same user in one second get the same number.
		c_cur_tmp_order = "android-" + tmp_user + "-" + accountid;
		final String payInfo = checkalipayorderata("", tmp_title, tmp_remark,
				c_cur_tmp_price, c_cur_tmp_order, tmp_mob);
		boolean tmp_retust = false;
		// The "@" prefix makes a match at position 0 give index 1, so the > 0 test also accepts an
		// order string that starts with the partner field.
		if (("@" + payInfo)
				.indexOf("partner=\""
						+ ((pubapplication) getApplication()).mAlipay_PARTNER
						+ "\"") > 0
				&& payInfo
						.indexOf("seller_id=\""
								+ ((pubapplication) getApplication()).mAlipay_SELLER
								+ "\"") > 0
				&& payInfo.indexOf("out_trade_no=\"" + c_cur_tmp_order + "\"") > 0
				&& payInfo.indexOf("total_fee=\"" + c_cur_tmp_price + "\"") > 0) {
			tmp_retust = true;
		}
		if (tmp_retust) {
			Runnable payRunnable = new Runnable() {
				@Override
				public void run() {
					// Looper.prepare gives this worker a message queue, so SDK code that needs a
					// Looper on the calling thread can run. The blocking pay call's result is then
					// posted to load_handler for the main thread.
					Looper.prepare();
					boolean tmp_return = true;
					if (tmp_return) {
						PayTask alipay = new PayTask(UserAdDZ.this);
						String result = alipay.pay(payInfo, true);
						Message msg = new Message();
						msg.what = SDK_PAY_FLAG;
						msg.obj = result;
						load_handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = LOG_PAY_FLAG;
						load_handler.sendMessage(msg);
					}
					Looper.loop();
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		} else {
			// When the check fails, the button is restored right away, since no result message
			// will come back for it.
			btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
			btn_useraddz_qrdz.setClickable(true);
			((pubapplication) getApplication())
					.showpubToast("验证失败，请返回重新进入操作！");
		}
	}

	/**
	 * Created during construction on the main thread, so messages from worker threads are handled
	 * there and may touch views. The what value picks the action: 1 hides the overlay, 2 parses
	 * owned features, SDK_PAY_FLAG checks an Alipay result, LOG_PAY_FLAG reloads the balance, and
	 * 99 reports a network failure.
	 */
	private Handler load_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				closeloadshowpar(false);
				break;
			case 2: // 读取会员费用
				String tmp_xml2 = msg.getData().getString("msg_a");
				readuservipdatatoxml(tmp_xml2);
				break;
			case SDK_PAY_FLAG: {
				AliPayResult payResult = new AliPayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				boolean tmp_retust = false;
				// The signed result must contain the same partner, seller, order number and amount
				// as the request. Combined with status "9000", this decides success; a "9000"
				// result for a different amount still counts as failed.
				if (("@" + resultInfo)
						.indexOf("partner=\""
								+ ((pubapplication) getApplication()).mAlipay_PARTNER
								+ "\"") > 0
						&& resultInfo
								.indexOf("seller_id=\""
										+ ((pubapplication) getApplication()).mAlipay_SELLER
										+ "\"") > 0
						&& resultInfo.indexOf("out_trade_no=\""
								+ c_cur_tmp_order + "\"") > 0
						&& resultInfo.indexOf("total_fee=\""
								+ c_cur_tmp_price + "\"") > 0) {
					tmp_retust = true;
				}
				btn_useraddz_qrdz.setText("确认" + c_tmp_cur_lbname);
				btn_useraddz_qrdz.setClickable(true);
				if (tmp_retust && TextUtils.equals(resultStatus, "9000")) {
					// On success the countdown overlay is shown and pubfornum closes the page
					// after about six seconds. On failure the web pay buttons are shown as an
					// alternative.
					loadshownumFramelayout.setVisibility(View.VISIBLE);
					pubfornum();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						((pubapplication) getApplication())
								.showpubToast("支付结果确认中");
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						((pubapplication) getApplication())
								.showpubToast("支付失败");
					}
					lay_useraddz_webpay.setVisibility(View.VISIBLE);
				}
				break;
			}
			case LOG_PAY_FLAG:
				((pubapplication) getApplication()).readwebuseraddata("18",
						((pubapplication) getApplication()).c_pub_cur_user); // 重新载入余额
				txt_useraddz_kyxj.setText("￥"
						+ ((pubapplication) getApplication()).c_pub_userxj_count
						+ "元");
				break;
			// Restores the confirm button and offers web payment after a network failure.
			case 99:
				btn_useraddz_qrdz.setText("确认开通会员服务");
				btn_useraddz_qrdz.setClickable(true);
				lay_useraddz_webpay.setVisibility(View.VISIBLE);
				((pubapplication) getApplication()).showpubToast("网络链接失败，请重新支付！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds an order as key="value" pairs joined by "&", the same quoted form that alipay_mob and
	 * load_handler search for in the server reply.
	 */
	public String getOrderInfo(String subject, String body, String price,
			String trade_no) {
		// 签约合作者身份ID
		String orderInfo = "partner=\""
				+ ((pubapplication) getApplication()).mAlipay_PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=\""
				+ ((pubapplication) getApplication()).mAlipay_SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=\"" + trade_no + "\"";
		// 商品名称
		orderInfo += "&subject=\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=\""
				+ "http://www.payshop.example/payment/alipay/phpserver/notify_url.php"
				+ "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付成功后，支付宝返回网站标识
		orderInfo += "&return_url=\"http://www.payshop.example\"";
		return orderInfo;
	}

	/**
	 * Posts the order fields, each wrapped in double quotes, to the application's
	 * c_wyx_alipay_zfurl path. The query string carries the c_lm code (21 for member service, else
	 * 1), phone, user, app code and an MD5 of a fixed prefix, app code and user. It returns the
	 * reply with everything through "_ok_" cut off, or "" when an exception occurs.
	 */
	private String checkalipayorderata(String tmp_order, String subject,
			String body, String price, String trade_no, String tmp_mob) {
		String tmp_return = "";
		String c_ac = MD5.lowMD5("SALT_PLACEHOLDER_ALIPAY"
				+ getResources().getString(R.string.name_lm)
				+ "&"
				+ ((pubapplication) getApplication()).c_pub_cur_user);
		Map<String, String> map = new HashMap<String, String>();
		String tmp_lm = "1";
		if (c_tmp_cur_lb == 8) {
			tmp_lm = "21";
		}
		map.put("partner", "\""
				+ ((pubapplication) getApplication()).mAlipay_PARTNER + "\"");
		map.put("seller_id", "\""
				+ ((pubapplication) getApplication()).mAlipay_SELLER + "\"");
		map.put("out_trade_no", "\"" + trade_no + "\"");
		map.put("subject", "\"" + subject + "\"");
		map.put("body", "\"" + body + "\"");
		map.put("total_fee", "\"" + price + "\"");
		map.put("service", "\"mobile.securitypay.pay\"");
		map.put("payment_type", "\"1\"");
		map.put("_input_charset", "\"utf-8\"");
		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		map.put("it_b_pay", "\"30m\"");
		// 支付成功后，支付宝返回网站标识
		map.put("return_url", "\"http://www.payshop.example\"");
		try {
			String tmp_domain = ((pubapplication) getApplication()).c_cur_user_domain;
			if (tmp_domain.length() == 0) {
				tmp_domain = ((pubapplication) getApplication()).c_pub_webdomain_m;
			}
			String tmp_aaa = "?c_lm=" + tmp_lm + "&c_mob=" + tmp_mob
					+ "&c_uid="
					+ ((pubapplication) getApplication()).c_pub_cur_user
					+ "&c_app=a" + getResources().getString(R.string.name_lm)
					+ "&c_ac=" + c_ac;
			String returnid = pubfunc.sendPostRequest(
					tmp_domain
							+ ((pubapplication) getApplication()).c_wyx_alipay_zfurl
							+ tmp_aaa, map, "utf-8", 6);
			if (!returnid.equalsIgnoreCase("http_error_400")) {
				// The reply is cut only when it has "_ok_" after position 0 and no "_error_" after
				// position 0. For example "x_ok_partner=..." becomes "partner=...". Any other
				// reply is returned whole and then fails the field check in alipay_mob unless it
				// already holds all four fields.
				if (returnid.indexOf("_error_") <= 0
						&& returnid.indexOf("_ok_") > 0) {
					returnid = returnid.substring(returnid.indexOf("_ok_") + 4);
				}
			}
			tmp_return = returnid;
		} catch (Exception ex) {
		}
		return tmp_return;
	}

	/**
	 * Runs a background job and posts a message whose what equals tmp_lb: 1 saves the order and 2
	 * fetches owned-feature XML (kind "31"). tmp_load 1 shows the loading overlay first, and
	 * message 1 hides it again.
	 */
	private void load_Thread(final int tmp_lb, final int tmp_load) {
		if (tmp_load == 1) {
			closeloadshowpar(true);
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				final Message msg = new Message();
				msg.what = tmp_lb;
				switch (tmp_lb) {
				case 1:
					saveuseraddzata();
					break;
				case 2: // 读取会员费用
					String cur_tmp_returnxml = ((pubapplication) getApplication())
							.readwebuseraddata(
									"31",
									((pubapplication) getApplication()).c_pub_cur_user);
					// An empty reply is retried once; a second empty reply is passed on, and the
					// parse then returns false and leaves the price unchanged.
					if (cur_tmp_returnxml.length() < 1) {
						cur_tmp_returnxml = ((pubapplication) getApplication())
								.readwebuseraddata(
										"31",
										((pubapplication) getApplication()).c_pub_cur_user);
					}
					Bundle bundle = new Bundle();
					bundle.putString("msg_a", cur_tmp_returnxml);
					msg.setData(bundle);
					break;
				}
				load_handler.sendMessage(msg);
				Looper.loop();
			}
		});
		t.start();
	}

	/**
	 * Re-posts itself one second later until the counter reaches zero. From 6 it shows 5, 4, 3, 2,
	 * 1, then refreshes the balance, sets the new membership code for categories 8 and 9, and
	 * finishes; only category 0 returns RESULT_OK.
	 */
	private void pubfornum() { // 用于定时跳转
		Handler x = new Handler();
		x.postDelayed(new Runnable() {
			public void run() {
				i_loadshownum_num--;
				if (i_loadshownum_num > 0) {
					txt_loadshownum_num.setText(i_loadshownum_num + "");
					pubfornum();
				} else {
					loadshownumFramelayout.setVisibility(View.GONE);
					((pubapplication) getApplication()).showpubToast("支付成功");
					((pubapplication) getApplication()).readwebuseraddata(
							"18",
							((pubapplication) getApplication()).c_pub_cur_user); // 重新载入余额
					if (c_tmp_cur_lb == 8) {
						((pubapplication) getApplication()).c_pub_cur_uservip = "1";
					} else if (c_tmp_cur_lb == 9) {
						((pubapplication) getApplication()).c_pub_cur_uservip = "5";
					}
					if (c_tmp_cur_lb == 0) { // 充值
						setResult(RESULT_OK);
					}
					finish();
				}
			}
		}, 1000); // 设定一秒后执行
	}

	/**
	 * Showing is immediate, while hiding is posted one second later, so a show right after a hide
	 * can be undone by the pending hide.
	 */
	private void closeloadshowpar(boolean b_flag) {
		if (b_flag) {
			// Show loading界面
			loadshowFramelayout.setVisibility(View.VISIBLE);
		} else {
			// 延迟1秒关闭loading界面
			Handler x = new Handler();
			x.postDelayed(new Runnable() {
				public void run() {
					loadshowFramelayout.setVisibility(View.GONE);
				}
			}, 1000); // 设定一秒后执行
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RETURN_PAY_CODE: // 支付返回
			if (resultCode == RESULT_OK) {
				((pubapplication) getApplication()).readwebuseraddata("18",
						((pubapplication) getApplication()).c_pub_cur_user); // 重新载入余额
				txt_useraddz_kyxj.setText("￥"
						+ ((pubapplication) getApplication()).c_pub_userxj_count
						+ "元");
			}
			break;
		case RETURN_ZFCG_CODE: // 是否支付
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;
		// Applies the member discount after an upgrade. Codes 1, 2 and 6 give half price, code 5
		// gives 0.8, and any other code leaves the price unchanged. The int cast truncates, so 45
		// at half price becomes 22, and (int)(0.8*10) shows as 8.
		case RETURN_SJVIP_CODE: // 升级VIP会员打折
			if (resultCode == RESULT_OK) {
				double tmp_zk = 1;
				String tmp_hy = "";
				if (!((pubapplication) getApplication()).c_pub_cur_uservip
						.equalsIgnoreCase("1")
						&& !((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("2")
						&& !((pubapplication) getApplication()).c_pub_cur_uservip
								.equalsIgnoreCase("6")) {
					if (((pubapplication) getApplication()).c_pub_cur_uservip
							.equalsIgnoreCase("5")) {
						tmp_zk = 0.8;
						tmp_hy = "普通";
					}
				} else {
					tmp_zk = 0.5;
					tmp_hy = "VIP";
				}
				txt_useraddz_redhint
						.setText("您是"
								+ tmp_hy
								+ "会员已享受"
								+ ((int) (tmp_zk * 10))
								+ "折优惠，部分小视频则免费在线制作(如果价格没有"
								+ ((int) (tmp_zk * 10))
								+ "折优惠，您最好先返回到首页再重新进去看一下，实在不行就关闭app重新打开试试)。");
				btn_useraddz_sjvip.setVisibility(View.GONE);
				c_tmp_cur_price = (int) (Float.valueOf(c_tmp_cur_price) * tmp_zk);
				edt_useraddz_kcfy.setText("" + c_tmp_cur_price);
			}
			break;
		// Switches to coupon payment and shows the coupon number left in c_cur_web_imgurl by the
		// coupon list.
		case RETURN_YHQ_CODE: // 优惠券
			if (resultCode == RESULT_OK) {
				txt_useraddz_yhmhm
						.setText(((pubapplication) getApplication()).c_cur_web_imgurl);
				c_tmp_cur_zffs = 2;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back key opens the leave dialog; the method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			chkexiteditdialog();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent counts page sessions between onResume and onPause, so the two calls are
		// paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
