/*
 * Registration screen that takes a username, a password and a repeat password, checks them on the
 * device, then runs two Volley GET requests in turn: first a check that the username is free, then
 * the registration itself once that check passes. Both network callbacks post a Message to
 * regHandler, and its what code picks the step: 2 is the availability result, 1 the registration
 * result and 0 an error. checkreg copies the entered text into the txt fields, so checkusername
 * and reg, which run later, build their URLs from the same values. A successful registration opens
 * a dialog that swaps in LoginFragment. The back arrow and onBackPressed share hadIntercept to
 * decide whether a back press is consumed.
 */
package com.teldatec.teldatec.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.teldatec.teldatec.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegFragment extends BackHandledFragment {
    private WebView webView;
    private ImageButton btnReg;
    private LinearLayout fanhuiImageButton;
    /**
     * Starts false. The first onBackPressed call or the back arrow sets it true, and from then on
     * onBackPressed returns false.
     */
    private boolean hadIntercept;

    /**
     * Set by checkreg and read later by checkusername and reg, after the asynchronous round trip
     * has finished.
     */
    private String txtusername;


    private String txtpassword;


    private String txtrepassword;

    private EditText username;
    private EditText password;
    private EditText repassword;

    private android.content.Context context;
    private View view;
    private android.support.v7.app.AlertDialog.Builder builer;
    private android.support.v7.app.AlertDialog dialog;

    /**
     * Pressing Enter in the repeat-password field hides the soft keyboard and runs the same
     * validation as the register button. The ACTION_DOWN test stops the matching key-up from
     * submitting a second time, and returning false lets the view still handle the key itself.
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
                // 注册
                checkreg();
            }
            return false;
        }
    };

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * constructs the fragment. The Volley results are routed through it before any Toast or dialog
     * is made.
     */
    Handler regHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // A network failure from either request arrives here with no obj, and nothing is
                // shown.
                case 0:

                    break;
                case 1:
                    JSONObject obj = (JSONObject) msg.obj;
                    try {

                        // If "uid" is missing or not a number, getInt throws and the catch below
                        // only prints the error, so no toast appears. A uid of 0 or less shows the
                        // failure toast with the number appended, for example with -1 at the end.
                        int reguid = obj.getInt("uid");
                        if (reguid > 0) {
                            showRegDialog();
                        } else {
                            Toast.makeText(context, "注册失败！" + reguid, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    JSONObject obj2 = (JSONObject) msg.obj;
                    try {
                        // A "jg" of 0 goes straight on to reg(). Any other value, such as 1, shows
                        // the username-exists toast and stops.
                        int jg = obj2.getInt("jg");
                        if (jg == 0) {
                            reg();
                        } else {
                            Toast.makeText(context, "此用户名已经存在不能注册！", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (view == null) {
            //通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            view = inflater.inflate(R.layout.fragment_reg, container, false);
            // This context is used by every later Toast, dialog and RequestQueue in the fragment.
            context = view.getContext();

            //对应实例化控件
            password = (EditText) view.findViewById(R.id.password);
            repassword = (EditText) view.findViewById(R.id.repassword);
            username = (EditText) view.findViewById(R.id.username);
            btnReg = (ImageButton) view.findViewById(R.id.btnReg);


            // 按回车键注册
            repassword.setOnKeyListener(onKey);

            btnReg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkreg();

                }
            });


            fanhuiImageButton = (LinearLayout) view.findViewById(R.id.fanhuiImageButton);
            fanhuiImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the flag before popping, so any later onBackPressed call returns false
                    // and is not swallowed.
                    hadIntercept = true;//设置为不拦截用户点击返回键的操作。
                    getFragmentManager().popBackStack();//返回到上一页
                }
            });
        }

        return view;
    }

    /**
     * Makes a new Builder on every call and keeps the shown dialog in a field. The OK button puts
     * a new LoginFragment into container_reg and records the change on the back stack, so Back
     * returns to this screen. The cancel button only closes the dialog.
     */
    protected void showRegDialog() {
        builer = new android.support.v7.app.AlertDialog.Builder(context);
        builer.setTitle("注册结果提示：");
        builer.setMessage("注册成功！去登录！");
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                android.support.v4.app.FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                android.support.v4.app.Fragment loginFragment = new LoginFragment();
                transaction.replace(R.id.container_reg, loginFragment);

                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog = builer.create();
        dialog.show();
    }

    // 检查用户名是否已经存在
    private void checkusername() {
        // A new RequestQueue is created on every check rather than shared with reg.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        // The username is Uri.encode'd because it becomes a path segment. A name such as "a/b"
        // becomes "a%2Fb" and so cannot shift the segments that follow it.
        String JSONDateUrl = "https://www.appsite.example/app/index.php?s=/Home/Index/checkusername/username/" + Uri.encode(txtusername) + "/state/YOUR_STATE_TOKEN";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("response=" + response);

                        Message msg = new Message();
                        msg.obj = response;
                        // Code 2 tells regHandler to read "jg" and decide whether to call reg.
                        msg.what = 2;
                        regHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println("有问题！" + volleyError);
                        Message msg = new Message();
                        // Errors send code 0 with no payload.
                        msg.what = 0;
                        regHandler.sendMessage(msg);
                    }
                });
        requestQueue.add(jsonObjectRequest);
        System.out.println("1111111111111111111");
    }

    // 注册检测提交
    private void checkreg() {
        txtusername = username.getText().toString();
        if (txtusername.length() == 0) {
            Toast.makeText(context, "用户名输入不能为空", Toast.LENGTH_SHORT).show();
        } else {
            txtrepassword = repassword.getText().toString();
            if (txtrepassword.length() == 0) {
                Toast.makeText(context, "重复密码输入不能为空", Toast.LENGTH_SHORT).show();
            } else {
                txtpassword = password.getText().toString();
                if (txtpassword.length() == 0) {
                    Toast.makeText(context, "密码输入不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The comparison is exact and case-sensitive, so "abc" and "abc " count as
                    // different.
                    if (!txtpassword.equals(txtrepassword)) {
                        Toast.makeText(context, "两次密码输入不一致，请从新输入！", Toast.LENGTH_LONG).show();
                    } else {
                        checkusername();
                    }
                }
            }
        }


    }


    /**
     * Called only from regHandler case 2, after the username check returns jg 0. Both the username
     * and the password are encoded as path segments.
     */
    public void reg() {
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        String JSONDateUrl = "https://www.appsite.example/app/index.php?s=/Home/Index/reg/username/" + Uri.encode(txtusername) + "/password/" + Uri.encode(txtpassword) + "/state/YOUR_STATE_TOKEN";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDateUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("response=" + response);

                        Message msg = new Message();
                        msg.obj = response;
                        // Code 1 makes regHandler read "uid" and either show the success dialog or
                        // a failure toast.
                        msg.what = 1;
                        regHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        System.out.println("有问题！" + volleyError);
                        Message msg = new Message();
                        msg.what = 0;
                        regHandler.sendMessage(msg);
                    }
                });
        requestQueue.add(jsonObjectRequest);
        System.out.println("1111111111111111111");
    }


    //返回键拦截事件，只拦截第一次返回。
    @Override
    public boolean onBackPressed() {
        boolean hahaha = false;
        if (!hadIntercept) {
            //按返回键时需要的动作。写在这里。
            Toast.makeText(getActivity(), "Click From MyFragment", Toast.LENGTH_SHORT).show();
            hadIntercept = true;
            hahaha = true;
        }
        return hahaha;
    }
}
