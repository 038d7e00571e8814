/*
 * Collects a feedback text from the user and posts it, with their uid, to a feedback server. The
 * view is inflated once and kept in a field, so a later onCreateView returns the same view with
 * its listeners already set. Both the Enter key and the submit image call tjyijian, which copies
 * the text into yijian and then queues a Volley POST; getParams reads uid and yijian when the
 * request is built. When the JSON reply has jg equal to 1, a dialog opens that can leave the
 * screen.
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

public class FankuiFragment extends BackHandledFragment {
    private EditText editTextFanKui;
    private LinearLayout fanhuiImageButton;
    private WebView webView;
    private Context context;
    private String yijian;
    private int uid;
    private View view;
    /**
     * False until the first back press, the return button or the dialog's OK; once true,
     * onBackPressed returns false.
     */
    private boolean hadIntercept;

    /**
     * On Enter key down it hides the soft keyboard and submits the text; returning false lets the
     * EditText still handle the key itself.
     */
    View.OnKeyListener onKey = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager)v.getContext()
                        .getSystemService(v.getContext().INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow( v.getApplicationWindowToken() , 0);
                }
                tjyijian();
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view survives in the field, so inflating and wiring happen once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(
                    R.layout.fragment_fankui, container, false);
            context = view.getContext();

            final AppData appData = (AppData) getActivity().getApplication();
            uid = appData.getUserInfo().getUid();
            //提取用户的相关信息

            editTextFanKui = (EditText) view.findViewById(R.id.editTextFanKui);
            editTextFanKui.setSelection(0);
            // Any focus change, gained or lost, empties the box when it holds text.
            editTextFanKui.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!editTextFanKui.getText().toString().equals("")){
                        editTextFanKui.setText("");
                    }
                }
            });
            editTextFanKui.setOnKeyListener(onKey);

            ImageView btnFanKui = (ImageView) view.findViewById(R.id.btnFanKui);
            //提交意见
            btnFanKui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tjyijian();
                }
            });


            fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
            //返回首页
            fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before popping, so that onBackPressed does not consume a later back
                    // press.
                    hadIntercept = true;
                    getFragmentManager().popBackStack();
                }
            });
        }
        return view;
    }

    /**
     * The first back press only flips hadIntercept and returns true; every later one returns
     * false.
     */
    @Override
    public boolean onBackPressed() {
        if (hadIntercept) {
            return false;
        } else {
            hadIntercept = true;
            return true;
        }
    }

    /**
     * 提交意见
     */
    public void tjyijian(){
        System.out.println(editTextFanKui.getText().toString());
        String url = "http://www.feedback-server.example/app/index.php?s=/Home/Index/fankuiyijian";
        yijian = editTextFanKui.getText().toString();
        // Each submit builds its own Volley queue from the view's context.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                System.out.println(s);
                JSONObject dataJson;
                try {
                    dataJson = new JSONObject(s);
                    // jg equal to 1 is the only reply that opens the dialog; any other value is
                    // printed. A reply that is not JSON or has no jg throws JSONException, which
                    // is only printed.
                    if(dataJson.getInt("jg")==1){
                        new AlertDialog.Builder(context)
                                .setTitle("系统提示")
                                .setMessage("您的意见提交成功，感谢您提出的宝贵意见！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // OK leaves the screen and sets hadIntercept first, as the
                                        // return button does; the negative button only closes the
                                        // dialog so that another opinion can be typed.
                                        hadIntercept = true;
                                        getFragmentManager().popBackStack();
                                    }
                                })
                                .setNegativeButton("再提一个意见！", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }else{
                        System.out.print("" + dataJson.getInt("jg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only printed; the user gets no message.
                System.out.print(volleyError.getMessage());
            }
        }){
            // Volley calls this when it builds the body, so yijian must already be set, which
            // tjyijian does before queuing. Both values are sent form-encoded as strings, with uid
            // as its decimal text.
            @Override
            protected Map getParams() {
                Map map = new HashMap();
                map.put("uid", "" + uid);
                map.put("yijian", yijian);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
}
