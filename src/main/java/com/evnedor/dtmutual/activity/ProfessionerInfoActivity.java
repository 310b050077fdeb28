/*
 * Shows one expert's profile and leads either to that expert's answers or to asking them a
 * question. When "type" is "0", the profile comes ready in the intent as a serialized
 * Professioner. Otherwise it is fetched from MutualService by "ID", and the reply is delivered to
 * handler and displayed by loadData. The professioner field is shared by the display and both
 * click actions, so the click listeners are attached only after it is set.
 */
package com.evnedor.dtmutual.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.api.API;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.model.UserInfoModel;
import com.evnedor.base.utils.Assistant;
import com.evnedor.dtmutual.R;
import com.evnedor.dtmutual.model.Professioner;
import com.evnedor.dtmutual.service.MutualAPI;
import com.evnedor.dtmutual.service.MutualService;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：专家详情页
 * <p>
 * 
 * 类名：ProfessionerInfoActivity
 * 
 */
public class ProfessionerInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView professioner_img=null;//专家图标
	private TextView professioner_name=null;//专家姓名
	private TextView professioner_help_num=null;//专家协助次数
	private TextView professioner_show_help=null;//他的回答
	private TextView professioner_content=null;//专家描述
	private Button professioner_help=null;//寻求帮助
	/**
	 * Collects the fetched experts; only its first entry is displayed.
	 */
	private List<Professioner> list=new ArrayList<Professioner>();	//返回的list对象	
	private Professioner professioner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professioner_info);

		initweiget();

		initData();

	}

	/**
	 * 描述：初始化数据
	 * <p>
	 * 方法名：initData
	 * <p>
	 * 
	 */
	private void initData() {
		 // type "0" means the caller already holds the full record, so no network request is made.
		 if (getIntent().getStringExtra("type").equalsIgnoreCase("0")) {
		 professioner=(Professioner)
		 getIntent().getSerializableExtra("Professioner");
		 loadData();
		 }else{
			 requestData();
		 }

	}

	/**
	 * 描述：加载显示数据
	 * <p>
	 * 方法名：loadData
	 * <p>
	 * 返回类型：void
	 * <p>
	 * 
	 */
	private void loadData() {
		ImgTool.getInstance().loadImg(
				professioner.getProfessionerLogo(),
				professioner_img);
		professioner_name.setText(professioner.getProfessionerName());
		professioner_help_num.setText(professioner.getCooperNum() + "人次");
		professioner_content.setText(professioner.getProfessionerInfo());
		// Listeners are attached here, after professioner is set, so neither button can act before
		// the expert is known.
		professioner_show_help.setOnClickListener(this);
		professioner_help.setOnClickListener(this);
		
	}

	/**
	 * 描述：请求专家详细信息
	 * <p>
	 * 方法名：requestData
	 * <p>
	 * 返回类型：void
	 * <p>
	 * 
	 */
	private void requestData() {
		// StID travels in the query string here, while the expert ID travels as a separate intent
		// extra.
		String url = API.COMMON_URL_JS
				+ "interface/Cooperation.ashx?action=GetProfessionerDetail&StID="
				+ API.STID;
		get_ProfessionerInfo(
				this,
				url,
				getIntent().getStringExtra("ID"),
				new Messenger(handler));
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(ProfessionerInfoActivity.this, "获取数据异常，请重试",
						Toast.LENGTH_LONG).show();
				break;
			case 1:
				// The bundle's "list" wraps a single element holding the actual results, and the
				// first of those results becomes the expert shown.
				list.addAll((List) msg.getData().getParcelableArrayList("list").get(0));
				professioner = list.get(0);
				loadData();
				break;
			case -1:
				Toast.makeText(ProfessionerInfoActivity.this, "暂无更多数据", Toast.LENGTH_LONG)
						.show();
				break;
			default:
				break;
			}
		};
	};
	/** 初始化控件 */
	private void initweiget() {
		initeTitle();
		setTitle("专家详情");
		professioner_img=(ImageView)findViewById(R.id.professioner_img);
		professioner_name=(TextView)findViewById(R.id.professioner_name);
		professioner_help_num=(TextView)findViewById(R.id.professioner_help_num);
		professioner_show_help=(TextView)findViewById(R.id.professioner_show_help);
		professioner_content=(TextView)findViewById(R.id.professioner_content);
		professioner_help=(Button)findViewById(R.id.professioner_help);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		/* 他的回答 */
		if (id == R.id.professioner_show_help) {
			// The extra keys Pid, imgUrl and userName are the ones ProfessionerHelpListActivity
			// reads for its request and its adapter.
			Intent i= new Intent(this,ProfessionerHelpListActivity.class);
			i.putExtra("Pid", professioner.getID());
			i.putExtra("imgUrl", professioner.getProfessionerLogo());
			i.putExtra("userName", professioner.getProfessionerName());
			startActivity(i);
		/* 我要提问 */
		} else if (id == R.id.professioner_help) {
			UserInfoModel user = Assistant.getUserInfoByOrm(this);
			// A stored user counts as signed in and goes to PushMutual with type "0" and this
			// expert's ID and name; with no stored user, the implicit login action built from
			// basePackage is started instead.
			if (user != null) {
				Intent intent = new Intent(this, PushMutual.class);
				intent.putExtra("type", "0");
				intent.putExtra("ID", professioner.getID());
				intent.putExtra("Name", professioner.getProfessionerName());
				startActivity(intent);
				overridePendingTransition(R.anim.push_bottom_in,
						R.anim.push_alpha_out);
			} else {
				Intent intent = new Intent();
				intent.setAction(basePackage + "login");
				startActivity(intent);
			}
		}

	}
	/**
	 * 描述： 获取专家详情信息
	 * <p>
	 * 
	 * 方法名：get_ProfessionerInfo
	 * 
	 * @param context
	 * @param url
	 * @param ID
	 * @param paramMessenger
	 * 
	 */
	public void get_ProfessionerInfo(Context context, String url,
			String ID,Messenger paramMessenger) {
		Intent localIntent = new Intent(context, MutualService.class);
		// api 108 tells MutualService to run the detail lookup and to reply through the Messenger
		// stored under MUTUAL_PROFESSIONER_INFO_MESSAGE.
		localIntent.putExtra("api", 108);
		localIntent.putExtra(MutualAPI.MUTUAL_PROFESSIONER_INFO_MESSAGE, paramMessenger);
		localIntent.putExtra("url", url);
		localIntent.putExtra("ID", ID);
		context.startService(localIntent);
	}
}
