/*
 * Builds a card dialog that shows another user's profile and, depending on which buttons were set,
 * offers a phone-number exchange, a single action, a two-button choice or a monthly-plan prompt.
 * builder() must be called first, since it inflates the layout and creates the Dialog that every
 * setter writes into. Then setUser, setTuid, setTitle, setMsg and the button setters can be
 * chained, and show() comes last. The setters fill views, attach listeners and record flags.
 * show() runs setLayout, which turns those flags into visibility and backgrounds just before
 * display.
 */
package cn.com.tx.aus.activity.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.activity.ExchangePhoneActivity;
import cn.com.tx.aus.activity.MainActivity;
import cn.com.tx.aus.activity.NewTab1Activity;
import cn.com.tx.aus.activity.PersonalInfoActivity;
import cn.com.tx.aus.activity.widget.CircularImage;
import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.enums.IncomeEnum;
import cn.com.tx.aus.dao.enums.SexEnum;
import cn.com.tx.aus.handler.PhoneDialogHandler;
import cn.com.tx.aus.runnable.AmUserInfoRunnable;
import cn.com.tx.aus.util.DateUtil;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.tx.aus.util.NumericUtil;
import cn.com.tx.aus.util.StringUtil;
import cn.com.tx.aus.util.ThreadUtil;
import cn.com.tx.aus.util.VipUtil;
import cn.com.yh.aus.R;

/**
 * 自定义对话框
 * 
 */
@SuppressLint("ResourceAsColor")
public class ExchangePhoneDialog {

	private BaseActivity context;
	private Dialog dialog;
	private ImageView img_line;
	private LinearLayout lLayout_bg, baoyue;

	private TextView txt_title;
	private TextView txt_msg;
	private EditText phone;
	private Button btn_neg;
	private Button btn_pos;
	private TextView nick;
	private TextView age;
	private TextView income;
	private TextView location;
	private CircularImage face;
	private TextView hight;
	Drawable boy_logo;
	private RelativeLayout snapshotLayout;

	Integer tuid;

	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	private Display display;

	Resources res;
	LocationDao locationDao;

	/**
	 * Only caches the display and resources; every setter relies on views that builder() creates
	 * afterwards.
	 */
	public ExchangePhoneDialog(BaseActivity context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		res = context.getResources();
	}

	/**
	 * Hides the title, message, both buttons and divider so that setLayout alone decides what
	 * appears. It also sizes the card to 85% of screen width: a 1080-pixel display gives
	 * (int)(1080*0.85) = 918 pixels.
	 */
	public ExchangePhoneDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_exchangedialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		snapshotLayout = (RelativeLayout) view
				.findViewById(R.id.snapshotLayout);
		baoyue = (LinearLayout) view.findViewById(R.id.baoyue);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		// Lets a long message scroll inside its text view instead of stretching the dialog.
		txt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = (ImageView) view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		face = (CircularImage) view.findViewById(R.id.face);
		nick = (TextView) view.findViewById(R.id.nick);
		age = (TextView) view.findViewById(R.id.age);
		boy_logo = res.getDrawable(R.drawable.aus_info_boy);
		boy_logo.setBounds(0, 0, boy_logo.getMinimumWidth(),
				boy_logo.getMinimumHeight());
		location = (TextView) view.findViewById(R.id.location);
		phone = (EditText) view.findViewById(R.id.phone);
		// When the current user is a woman, the boy icon goes beside the age, so the profile shown
		// is taken to be the other sex. The bounds set above are required because
		// setCompoundDrawables draws nothing without them.
		if (F.user.getSex() == SexEnum.FEMALE.key) {
			age.setCompoundDrawables(boy_logo, null, null, null);
		}

		income = (TextView) view.findViewById(R.id.income);
		hight = (TextView) view.findViewById(R.id.hight);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	/**
	 * 加载用户资料
	 * 
	 * @param user
	 * @return
	 */
	public ExchangePhoneDialog setUser(UserDo user) {

		// A null user leaves every profile view as the layout defines it. Birth, province and city
		// are hidden when null or zero, but income and height only when null.
		if (user != null) {
			locationDao = new LocationDao(context);

			nick.setText(user.getNick());

			ImageUtil.setImageFast(user.getFace(), face, ImageUtil.PhotoType.SMALL);
			// 年龄
			if (NumericUtil.isNotNullOr0(user.getBirth())) {
				// birth2Age returns a byte, which is why Byte.toString is used here.
				age.setText(Byte.toString(DateUtil.birth2Age(user.getBirth().longValue())));
			} else {
				age.setVisibility(View.GONE);
			}

			// 地区
			if (NumericUtil.isNotNullOr0(user.getProvince())
					&& NumericUtil.isNotNullOr0(user.getCity())) {
				// Province and city names are each looked up through LocationDao and joined with
				// no separator.
				location.setText(locationDao.getLocation(user.getProvince())
						.getName()
						+ locationDao.getLocation(user.getCity()).getName());
			} else {
				location.setVisibility(View.GONE);
			}

			// 收入
			if (user.getIncome() != null) {
				income.setText(IncomeEnum.getIncome(user.getIncome()).value);
			} else {
				income.setVisibility(View.GONE);
			}

			// 身高
			if (user.getHeight() != null) {
				// Height is shown in centimetres, so 170 becomes "170cm".
				hight.setText(user.getHeight().toString() + "cm");
			} else {
				hight.setVisibility(View.GONE);
			}
		}
		return this;
	}

	/**
	 * 设置对方用户id
	 * 
	 * @param tuid
	 * @return
	 */
	public ExchangePhoneDialog setTuid(Integer tuid) {
		// Stored only for the no-button phone exchange, where it is handed to PhoneDialogHandler.
		this.tuid = tuid;
		return this;
	}

	public ExchangePhoneDialog setTitle(String title) {
		showTitle = true;
		// Only the empty string triggers the placeholder; null goes straight to setText.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	public ExchangePhoneDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public ExchangePhoneDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	/**
	 * The caller's listener always runs first. The dialog then closes only for users with monthly
	 * VIP status, so everyone else stays on it.
	 */
	public ExchangePhoneDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);

				if (VipUtil.isMonthUser(F.user.getVip())) {
					dialog.dismiss();
				}

			}
		});
		return this;
	}

	public ExchangePhoneDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		// Setting a negative button also turns the message text orange, whether or not a positive
		// button exists.
		txt_msg.setTextColor(context.getResources().getColor(
				R.color.txt_mgs_orange));
		return this;
	}

	/**
	 * Runs only from show(), so the flags reflect every setter used before it. The four button
	 * branches below are mutually exclusive: none, both, positive only, negative only.
	 */
	private void setLayout() {
		// With neither title nor message, a default title is shown so the card always has a
		// heading.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		if (!showPosBtn && !showNegBtn) {
			// Only these four host activities get the phone-entry form; any other host gets a
			// plain confirm button that just closes the dialog.
			if (context instanceof PersonalInfoActivity 
					|| context instanceof MainActivity
					|| context instanceof ExchangePhoneActivity 
					|| context instanceof NewTab1Activity) {
				btn_pos.setText("互换手机号");
				btn_pos.setTextColor(context.getResources().getColor(
						R.color.actionsheet_red));

				phone.setVisibility(View.VISIBLE);
			} else {

				btn_pos.setText("确定");
			}
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(context instanceof PersonalInfoActivity 
							|| context instanceof MainActivity
							|| context instanceof ExchangePhoneActivity 
							|| context instanceof NewTab1Activity){
						// An invalid number shows a toast and returns early, so the dialog stays
						// open for correction. A valid one builds a UserDo carrying only uid and
						// phone and runs it on a background thread. PhoneDialogHandler holds the
						// context and tuid for the result.
						if (StringUtil.isMobileNO(phone.getText().toString()
								.trim())) {
							UserDo user = new UserDo();
							user.setUid(F.user.getUid());
							user.setPhone(phone.getText().toString().trim());

							ThreadUtil.execute(new AmUserInfoRunnable(user,
									null, null, new PhoneDialogHandler(
											context, tuid)));
						} else {
							Toast.makeText(context, "请输入正确的手机号码",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					
					// Reached after a valid number is submitted, or at once for hosts outside the
					// four activities.
					dialog.dismiss();
				}
			});
		}

		// 两按钮样式
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		// 阅后即焚
		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			snapshotLayout.setVisibility(View.VISIBLE);
			if (F.user.getSex() == SexEnum.FEMALE.key) {
				btn_pos.setBackgroundResource(R.drawable.exchange_boy_single_selector);
			} else {
				btn_pos.setBackgroundResource(R.drawable.exchange_girl_single_selector);
			}
		}

		// 包月用户
		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			baoyue.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.buymonth_dialog_selector);
		}
		
	}

	/**
	 * setLayout must come first because builder() hid every optional view.
	 */
	public void show() {
		setLayout();
		dialog.show();
	}
}
