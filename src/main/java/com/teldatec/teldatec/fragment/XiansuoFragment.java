/*
 * Screen for submitting a lead or feedback. One text box is sent as a form POST with the user id
 * when the user presses Enter or taps the image button. uid is read from the global AppData when
 * the view is first built. tjyijian copies the text into a field that Volley's getParams reads
 * later. A reply whose "jg" is 1 opens a dialog offering to go back or stay and send another. The
 * back arrow, the dialog's OK button and onBackPressed share hadIntercept.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.AppData;
import com.teldatec.teldatec.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 提交线索页面FRAGMENT
*
* */
public class XiansuoFragment extends BackHandledFragment {
    private Button btnStart;
    private Button btnStop;
    private WebView webView;
    private LinearLayout fanhuiImageButton;
    /**
     * Starts false, so the first system back press is consumed. The back arrow and the success
     * dialog set it true before popping.
     */
    private boolean hadIntercept;
    private android.content.Context context;
    private View view;
    private EditText editTextFanKui;
    private int uid;
    private String shebeizhuce_id;
    private String yijian;

    /**
     * Enter key-down hides the keyboard and submits, the same as tapping the button. Returning
     * false lets the text box still process the key.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                // 按下的如果是回车键 隐藏键盘
                android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                // 提交意见
                tjyijian();
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view == null) {
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            view = inflater.inflate(R.layout.fragment_xiansuo, container, false);

            context = view.getContext();

            AppData appData = (AppData) this.getActivity().getApplication();
            uid = appData.getUserInfo().getUid();//  获得全局用户ID数值
            shebeizhuce_id = appData.getShebeizhuce_id();

            editTextFanKui = (EditText) view.findViewById(R.id.editTextFanKui);
            editTextFanKui.setSelection(0);//将光标移到开头
            // Runs on both gaining and losing focus. Either way, a non-empty box is emptied.
            editTextFanKui.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    //编辑框不为空则清空内容
                    if (!editTextFanKui.getText().toString().equals("")) {
                        editTextFanKui.setText("");
                    }
                }
            });
            editTextFanKui.setOnKeyListener(onKey);//将意见反馈文本框添加键盘监听事件
            ImageView btnFanKui = (ImageView) view.findViewById(R.id.btnFanKui);
            btnFanKui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 提交意见
                    tjyijian();
                }
            });

            fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
            fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the flag first, so any later onBackPressed returns false instead of
                    // being swallowed.
                    hadIntercept = true;//设置为不拦截用户点击返回键的操作。
                    getFragmentManager().popBackStack();//返回到上一页
                }
            });
        }

        return view;
    }

    /**
     * Sends whatever the box holds, with no length check, so an empty string is posted as it is. A
     * new RequestQueue is made on each submission.
     */
    public void tjyijian() {
        System.out.println(editTextFanKui.getText().toString());
        // 以POST方式提交线索内容

        String url = "http://www.appsite.example/app/index.php?s=/Home/Index/fankuiyijian";
        // Kept in a field because Volley calls getParams later, when it builds the request body.
        yijian = editTextFanKui.getText().toString();
        RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {

            public void onResponse(String jsonObject) {
                System.out.println(jsonObject);
                try {
                    // If the reply is not JSON or has no "jg", a JSONException is thrown and only
                    // printed, so no dialog appears.
                    JSONObject dataJson = new JSONObject(jsonObject);
                    int msg = dataJson.getInt("jg");
                    // Only 1 counts as success. Any other value is printed and nothing is shown to
                    // the user.
                    if (msg == 1) {
                        new AlertDialog.Builder(XiansuoFragment.this.context)
                                .setTitle("系统提示")
                                .setMessage("您的线索提交成功，感谢您提出的线索！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK leaves the screen. The negative button only closes
                                        // the dialog, leaving the screen open for another entry.
                                        hadIntercept = true;//设置为不拦截用户点击返回键的操作。
                                        getFragmentManager().popBackStack();//返回到上一页
                                    }
                                })
                                .setNegativeButton("再提一个线索！", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    } else {
                        System.out.print("" + dataJson.getInt("jg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        System.out.print(error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map getParams() {
                //在这里设置需要post的参数
                Map params = new HashMap<>();
                params.put("uid", "" + uid);
                params.put("yijian", yijian);
                return params;
            }
        };

        requestQueue.add(stringRequest);

    }

    //返回键拦截事件，只拦截第一次返回。
    @Override
    public boolean onBackPressed() {
        // The first press is consumed silently and returns true. Every later press returns false
        // and goes to the host.
        boolean hahaha = false;
        if (!hadIntercept) {
            hadIntercept = true;
            hahaha = true;
        }
        return hahaha;
    }
}
