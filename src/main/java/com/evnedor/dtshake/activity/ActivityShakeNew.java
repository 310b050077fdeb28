/*
 * Hosts the shake screen. onCreate puts a FragmentShake into R.id.fragment_container and copies
 * the launching intent's extras into it through setStarted, setData and setId. When the activity
 * is recreated, the restored fragment receives the same extras instead of a new fragment being
 * created.
 */
package com.evnedor.dtshake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evnedor.base.activity.BaseFragmentActivity;
import com.evnedor.dtshake.R;

public class ActivityShakeNew extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_shake);
		initeTitle();
		setTitle("摇摇乐");
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// On a restore the old fragment comes back without its data; reuse it and set the data again.
		Fragment restored = fragmentManager.findFragmentById(R.id.fragment_container);
		FragmentShake shake = restored instanceof FragmentShake ? (FragmentShake) restored : new FragmentShake();
		
        Intent intent = getIntent();
       
        // setStarted is called only when the extra exists, so a launch without "notShake" leaves
        // the fragment's started state as it was.
        if (intent.hasExtra("notShake")) {
        	boolean notShake = getIntent().getBooleanExtra("notShake", false);
        	shake.setStarted(notShake);
        }
        
        // Absent extras become empty strings, so setData sees null only when an extra is present
        // with a null value.
        String name = "";
        if(intent.hasExtra("name")){
        	name = intent.getStringExtra("name");
        }
        String rule = "";
        if(intent.hasExtra("rule")){
        	rule = intent.getStringExtra("rule");
        }
        String url = "";
        if(intent.hasExtra("url")){
        	url = intent.getStringExtra("url");
        }
        shake.setData(name, rule, url);
        shake.setId(getIntent().getStringExtra("id"));
		// A restored fragment is already attached to the container, and adding again would stack a
		// second FragmentShake over it, so the transaction is committed only on a fresh start.
		if (restored == null) {
			fragmentTransaction.add(R.id.fragment_container, shake);
			fragmentTransaction.commit();
		}
	}

}
