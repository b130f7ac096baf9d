/*
 * Shows the paid-membership screen and runs a purchase from order creation to a stored receipt.
 * Tapping the open button calls startPayment, which asks the server for an order; on code 200 with
 * a trade body it passes that body to startAliPay. The SDK call runs on its own thread and posts
 * its result map to mHandler as message 1. On status 9000 the handler calls uploadPaymentReceipt,
 * which sends the saved tradeNo to a cloud function and, if that succeeds, moves the local user's
 * membership expiry one year ahead. tradeNo is the state these steps share, so a receipt always
 * carries the order from the latest startPayment response.
 */
package com.belnerel.steps.activity.paid;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.elrotia.android.iconicdroid.IconicFontDrawable;
import com.elrotia.android.iconicdroid.icon.StepIcon;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.FunctionCallback;
import com.belnerel.steps.R;
import com.belnerel.steps.activity.general.BaseSwipeBackActivity;
import com.belnerel.steps.common.Helper;
import com.belnerel.steps.custom.util.data.CommonUtils;
import com.belnerel.steps.custom.util.ui.UIHelper;
import com.belnerel.steps.listener.NetCallBack;
import com.belnerel.steps.model.local.User;
import com.belnerel.steps.model.net.JsonUtil;
import com.belnerel.steps.model.net.OkhttpHelper;
import com.belnerel.steps.model.net.entity.AuthResult;
import com.belnerel.steps.model.net.entity.BuBuResult;
import com.belnerel.steps.model.net.entity.PayResult;
import com.belnerel.steps.model.net.entity.Payprecret;
import com.belnerel.steps.service.UserService;
import com.belnerel.steps.thirdParty.loading.LoadingDialog;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;
import com.marshalchen.common.ui.ToastUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class PaidActivity extends BaseSwipeBackActivity {

    /**
     * Set from each order response in startPayment and read by uploadPaymentReceipt as
     * transactionId; it stays null until an order response with data arrives.
     */
    private String tradeNo;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only this status uploads the receipt; every other status, failures
                        // included, just shows the cancel toast.
                        uploadPaymentReceipt();
                    } else {
                        ToastUtil.showShort(PaidActivity.this,"取消付款");
                    }
                    break;
                }
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showMessageDialog(PaidActivity.this,"成功" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showMessageDialog(PaidActivity.this,"错误：" + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.iv_no)
    ImageView ivNo;
    @InjectView(R.id.iv_go)
    ImageView ivGo;
    @InjectView(R.id.iv_more)
    ImageView ivMore;
    @InjectView(R.id.iv_free)
    ImageView ivFree;

    @Override
    protected boolean shouldSetStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid);
        // Must follow setContentView, because inject looks the views up in that layout, and must
        // precede initViews, which uses the injected fields.
        ButterKnife.inject(this);
        initViews();
        initData();
    }

    private void initViews() {
        // Each view gets its own drawable instance. The back arrow is drawn in white and the other
        // four icons in green.
        IconicFontDrawable mDrawable = new IconicFontDrawable(this);
        mDrawable.setIcon(StepIcon.LEFT);
        mDrawable.setIconColor(getResources().getColor(R.color.white));
        ivBack.setBackground(mDrawable);

        IconicFontDrawable mDrawable1 = new IconicFontDrawable(this);
        mDrawable1.setIcon(StepIcon.NO);
        mDrawable1.setIconColor(getResources().getColor(R.color.STEP_GREEN));
        ivNo.setBackground(mDrawable1);

        IconicFontDrawable mDrawable2 = new IconicFontDrawable(this);
        mDrawable2.setIcon(StepIcon.GO);
        mDrawable2.setIconColor(getResources().getColor(R.color.STEP_GREEN));
        ivGo.setBackground(mDrawable2);

        IconicFontDrawable mDrawable3 = new IconicFontDrawable(this);
        mDrawable3.setIcon(StepIcon.MORE_SKIN);
        mDrawable3.setIconColor(getResources().getColor(R.color.STEP_GREEN));
        ivMore.setBackground(mDrawable3);

        IconicFontDrawable mDrawable4 = new IconicFontDrawable(this);
        mDrawable4.setIcon(StepIcon.FREE);
        mDrawable4.setIconColor(getResources().getColor(R.color.STEP_GREEN));
        ivFree.setBackground(mDrawable4);

        // The click targets are container views looked up by id, not the injected icons.
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_open_paid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });
        findViewById(R.id.ll_free).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.getInstance().startFreeUser(PaidActivity.this);
            }
        });
    }

    private void initData() {


    }

    private void startPayment(){
        // Both callbacks hide this dialog before doing anything else, so it closes whether the
        // request fails or succeeds.
        LoadingDialog.getInstance(this).showDefaultLoading();
        // The reply is a JSON envelope with a code and a data object that holds the trade number
        // and the order body handed to the SDK.
        OkhttpHelper.createPayOrder(50.00d, "1c", "步步支付宝订单", 0, new NetCallBack(){
            @Override
            public void onFailure(String s) {
                LoadingDialog.getInstance(PaidActivity.this).hideLoading();
                ToastUtil.showShort( PaidActivity.this, s);
            }

            @Override
            public void onSuccess(String s) {
                LoadingDialog.getInstance(PaidActivity.this).hideLoading();
                // A null or empty body ends here with no message. A body that parses to nothing,
                // or that has no data, shows the failure toast.
                if (BasicUtils.judgeNotNull(s)) {
                    BuBuResult<Payprecret> buBuResult = JsonUtil.fromJson(s, new TypeReference<BuBuResult<Payprecret>>() {});
                    if (buBuResult == null || buBuResult.getData() == null) {
                        ToastUtil.showShort(PaidActivity.this,"请求失败");
                        return;
                    }
                    String code = buBuResult.getCode();
                    Payprecret payprecret = buBuResult.getData();
                    // Stored as soon as data is present, before the code check, so
                    // uploadPaymentReceipt later reports this order.
                    tradeNo=payprecret.getTradeNo();
                    // Payment starts only when code is "200" and tradeBody is non-empty. Otherwise
                    // the callback ends silently.
                    if(BasicUtils.judgeNotNull(code) && "200".equals(code)){
                        String tradeBody=payprecret.getTradeBody();
                        if(BasicUtils.judgeNotNull(tradeBody)){
                            startAliPay(tradeBody);
                        }
                    }
                }
            }
        });
    }

    private void uploadPaymentReceipt(){
        // Describes the client: platform, app version name and package id.
        Map<String, Object> param0 = new HashMap<>();
        param0.put("cType", "Android");
        try {
            // If the version lookup throws, the map simply has no version entry and the upload
            // still goes ahead.
            param0.put("version", CommonUtils.getInstance().getVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        param0.put("bundleId", "com.belnerel.steps");
        // app info is sent as JSON text without quotes
        String appInfo = JSON.toJSONString(param0);
        // For example, {"cType":"Android"} becomes {cType:Android}. Key order follows the HashMap
        // and is not fixed.
        appInfo= appInfo.replace("\"","");
        Map<String, Object> param = new HashMap<>();
        param.put("appInfo",appInfo);
        param.put("type","inAppPurchase");
        param.put("transactionId",tradeNo);
        try {
            // The timestamp is taken when the receipt is uploaded, not when the payment finished.
            // If formatting throws, purchaseDate is left out of the request.
            String purchasedDate = CommonUtils.getInstance().formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            param.put("purchaseDate", purchasedDate);
        } catch (ParseException pE) {
            pE.printStackTrace();
        }
        // Runs the cloud function "savePaymentReceipt" in the background. The callback gets a
        // non-null exception on failure, and then only logs it, leaving the screen open.
        AVCloud.callFunctionInBackground("savePaymentReceipt", param, new FunctionCallback<Object>() {
            @Override
            public void done(Object o, AVException e) {
                if(Helper.isNotNull(e)){
                    Log.e("tu",e.getMessage());
                }else {
                    // membership is extended by one year
                    Executors.newCachedThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Loading and saving the user run on a pool thread, off the callback
                            // thread. Nothing changes if there is no current user.
                            User currentUser = UserService.getCurrentUser(PaidActivity.this);
                            if (currentUser != null){
                                Calendar c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                // Counts from the current time, not from any earlier expiry; for
                                // example, calling this in one year gives the same month and day
                                // in the next year.
                                c.set(Calendar.YEAR,year + 1);
                                currentUser.setMemberExpiredDate(c.getTime());
                                currentUser.save();
                            }
                        }
                    });
                    // Shown and followed by finish right away, without waiting for the user save
                    // on the pool thread to complete.
                    ToastUtil.showShort(PaidActivity.this,"购买成功");
                    PaidActivity.this.finish();
                }

            }
        });

    }

    private static void showMessageDialog(Context context, String message) {
        // Passes no dismiss listener, so the dialog only offers the confirm button.
        showAlertDialog(context, message, null);
    }

    /**
     * 在子线程调用支付宝SDK支付，结果通过mHandler返回
     */
    private void startAliPay(String tradeBody) {
        Log.e("tu", "toAliPay-tradeBody：" + tradeBody);
        final String orderInfo = tradeBody;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PaidActivity.this);
                // payV2 blocks until the payment flow returns, which is why it runs on payThread
                // rather than the main thread; the boolean is passed straight to the SDK.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                // Sending with what 1 routes the result to the pay-result branch of mHandler,
                // which runs back on the main thread.
                Message msg = new Message();
                msg.what = 1;   // 支付成功或失败信息标识符
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private static void showAlertDialog(Context context, String message,
                                        DialogInterface.OnDismissListener onDismiss) {
        // Built and shown at once; the confirm button has a null listener, so tapping it just
        // closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.confirm,
                        null).show();

    }

}
