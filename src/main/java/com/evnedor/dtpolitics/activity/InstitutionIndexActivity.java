/*
 * Shows an institution using only the extras of the Intent that opened it, and loads nothing
 * itself. A tap on either list opens PoliticsMoreNews with the same extras, plus a flag saying
 * which list to show.
 */
package com.evnedor.dtpolitics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnedor.base.activity.BaseActivity;
import com.evnedor.base.imgdisplay.ImgTool;
import com.evnedor.base.view.CircularImage;
import com.evnedor.dtpolitics.R;

/**
 * An institution's page (from the institutions by area): its logo, name and remark, and its two
 * lists, the questions put to it and its public news (PoliticsMoreNews).
 */
public class InstitutionIndexActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_institution_index);
		((TextView) findViewById(R.id.institution_tv)).setText(getIntent().getStringExtra("aredNanme"));
		((TextView) findViewById(R.id.introduce_tv)).setText(getIntent().getStringExtra("reMark"));
		ImgTool.getInstance().loadUserHeadImg(getIntent().getStringExtra("aredIcon"),
				(CircularImage) findViewById(R.id.leader_icon));
		// Back, questions and news share onClick, and any tap that is not back opens a list.
		findViewById(R.id.imgBack).setOnClickListener(this);
		findViewById(R.id.tv_question).setOnClickListener(this);
		findViewById(R.id.tv_news).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.imgBack) {
			finish();
			return;
		}
		Intent intent = new Intent(this, PoliticsMoreNews.class);
		intent.putExtra("aredIcon", getIntent().getStringExtra("aredIcon"));
		intent.putExtra("aredNanme", getIntent().getStringExtra("aredNanme"));
		intent.putExtra("reMark", getIntent().getStringExtra("reMark"));
		// The DeptID extra is passed on under the name LanmuID.
		intent.putExtra("LanmuID", getIntent().getStringExtra("DeptID"));
		// Any tap other than news, questions included, asks for the Question list.
		intent.putExtra("QuestionOrNews", v.getId() == R.id.tv_news ? "News" : "Question");
		startActivity(intent);
	}
}
