/*
 * Shows a list of politics areas in this fragment's list view. On view creation it binds an
 * adapter to an empty list, then hands a request URL and a Messenger around mHandler to
 * requestData. Replies come back to mHandler, which either swaps in the received list or shows a
 * toast.
 */
package com.evnedor.dtpolitics.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evnedor.base.activity.BaseFragment;
import com.evnedor.base.api.API;
import com.evnedor.base.utils.WindowsUtils;
import com.evnedor.dtpolitics.R;
import com.evnedor.dtpolitics.adapter.LeaderGovernmentAdapter;
import com.evnedor.dtpolitics.model.PoliticsArea;
import com.evnedor.dtpolitics.service.WenZhengHttpService;

import java.util.ArrayList;
import java.util.List;

public class InstitutionFragment extends BaseFragment{

	private View mInstitutionfragment;

	private ListView mListView;

	private List<PoliticsArea>  mPoliticsAreas;

	private ImageView iv_arrow;
	private LeaderGovernmentAdapter mAdapter;
	/**
	 * Reply code 100 refreshes the adapter with a new list, and code 10 shows msg.obj as a toast.
	 * Any other code is ignored.
	 */
	Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					// The list is read as the first element of the bundle's "list" entry.
					mPoliticsAreas=(List<PoliticsArea>) msg.getData().getCharSequenceArrayList("list").get(0);
					mAdapter.setData(mPoliticsAreas,1);
					mAdapter.notifyDataSetChanged();
					break;
				case 10:
					Toast.makeText(getActivity(), (CharSequence)msg.obj,Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The fragment returns this view itself, so it is not attached to the container here.
		mInstitutionfragment = inflater.inflate(R.layout.fragment_institution, container,false);
		iniView();
		initeData();
		return mInstitutionfragment;
	}

	private void iniView() {
		mListView=(ListView) mInstitutionfragment.findViewById(R.id.lv_goverment);
	}

	private void initeData() {
		// This call must come before WindowsUtils.width is read on the next line.
		WindowsUtils.getWindowSize(getActivity());
		mPoliticsAreas = new ArrayList<PoliticsArea>();
		mAdapter=new LeaderGovernmentAdapter(getActivity(),WindowsUtils.width);
		mAdapter.setData(mPoliticsAreas,1);
		mListView.setAdapter(mAdapter);
		// The adapter is set first, because the handler calls mAdapter when the reply arrives.
		getData();
	}

	private void getData(){
		String url=API.COMMON_URL+"Interface/PoliticsAPI.ashx?action=GetPoliticsArea&StID="+API.STID;
		requestData(getActivity(), url, new Messenger(mHandler), API.GET_POLITICSAREA,
				API.GET_POLITICSAREA_MESSENGER, WenZhengHttpService.class);
	}

}
