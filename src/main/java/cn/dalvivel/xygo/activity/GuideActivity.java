/*
 * Shows the guide layout and, when its start button is tapped, stores isFirstIn as false in the
 * first_pref preferences, opens MainActivity and finishes itself so back does not return to the
 * guide.
 */
package cn.dalvivel.xygo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import cn.dalvivel.xygo.R;

//首次启动 引导页 Activity
public class GuideActivity extends Activity {
    private final static String SHAREDPREFERENCES_NAME = "first_pref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    //记录已不是首次启动，进入主界面
    private void goHome() {
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before MainActivity starts.
        preferences.edit().putBoolean("isFirstIn", false).commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
