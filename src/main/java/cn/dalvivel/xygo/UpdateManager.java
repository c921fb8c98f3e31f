/*
 * Asks the server whether a newer app version exists and, if so, shows a dialog that can start
 * DownloadService. checkUpdateInfo sends a Volley POST to the update address. The JSON reply goes
 * to InitJSONObject, which compares its Version with the installed versionCode. When the server
 * version is newer, it stores the download URL, the mandatory flag, the title, the text and the
 * file name in fields, and showNoticeDialog then reads them. Confirming the dialog passes the URL
 * and file name to DownloadService as extras.
 */
package cn.dalvivel.xygo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

public class UpdateManager {

    //网络加载API地址
    private String WebAPI = Constants.Url_ForAppUpdate_WebAPI;
    private String apkUrl;
    private int isMustUpdate;
    private String UpdateTitle;
    private String UpdateInfo;
    private String FileName;

    private AlertDialog noticeDialog;
    //Activity引用
    private Activity mActivity;

    //构造函数
    public UpdateManager(Activity activity) {
        mActivity = activity;
    }
    //检测软件更新
    public void checkUpdateInfo() {
        getJSONVollery();
    }

    /**
     * Volley 请求 JSON
     */
    public void getJSONVollery() {
        // 请求队列，由Volley框架提供
        final RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
        // The request is a POST with no JSON body.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, this.WebAPI, null,
                // onResponse参数是 Listener<JSONObject>
                new Response.Listener<JSONObject>() {
                    //请求响应成功后的返回结果
                    @Override
                    public void onResponse(JSONObject s) {
                    requestQueue.stop();
                    InitJSONObject(s);
                    }
                },
                // onErrorResponse参数是 ErrorListener
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        requestQueue.stop();
                        //处理volley请求的错误
                        Log.e("log", "请求错误：" + volleyError);
                    }
                }

        );
        requestQueue.add(request);
    }
    private void InitJSONObject(JSONObject jsonObject) {
        try {
            // The dialog appears only when res_code is 1 and Version is strictly greater than the
            // installed code; for example, a server Version of 226 against 225 shows it, and 225
            // does nothing. A missing key or a wrong type throws, the exception is caught here,
            // and no dialog appears.
            if(jsonObject.getInt("res_code") == 1 && jsonObject.getInt("Version") > getVersion()) {
                apkUrl = jsonObject.getString("Download");
                isMustUpdate = jsonObject.getInt("isMustUpdate");
                UpdateTitle = jsonObject.getString("UpdateTitle");
                UpdateInfo = jsonObject.getString("UpdateInfo");
                FileName = jsonObject.getString("FileName");
                showNoticeDialog();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 显示提示对话框
     */
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(UpdateTitle);
        builder.setMessage(UpdateInfo);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //开始下载
                try {
                    Download();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The "later" button is added only when isMustUpdate is 0. Any other value leaves just the
        // update button, and setCancelable(false) blocks the back key, so the user cannot dismiss
        // the dialog without updating.
        if(isMustUpdate == 0) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(false);
        noticeDialog = builder.create();
        // If the dialog cannot be shown, for instance because the activity's window is gone, the
        // error is logged and not rethrown.
        try {
            noticeDialog.show();
        }catch (Exception e){
            Log.e("e",e.getMessage());
        }
    }
    /**
     * 下载apk
     */
    private void Download() throws Exception {
        Log.e("log","下载最新apk");
        Intent intent = new Intent(mActivity, DownloadService.class);
        intent.putExtra(DownloadService.INTENT_URL, apkUrl);
        intent.putExtra(DownloadService.FILE_NAME, FileName);
        mActivity.startService(intent);
    }

    /**
     * 获取当前客户端版本信息
     */
    private int getVersion() {
        // Returns 0 when the package lookup fails, so any positive Version from the server then
        // counts as newer.
        int versionCode = 0;
        try{
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),
                    0);
            if(packageInfo!=null){
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {

        }
        return versionCode;
    }

    /**
     * Returns the path of the primary external storage root as a string.
     */
    public static String getExternalSdCardPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

}
