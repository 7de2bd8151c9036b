/*
 * Bottom sheet that shows an existing order's content, quantity, days, amount and payment method,
 * with actions to switch the method, close the order or place it again. The constructor fills the
 * views from the OrderRecordBO and keeps the order number that both closeOrder and orderAgain
 * send. Changing the method asks the server for a coin balance under the KEY_HIPPO_COIN_SENIOR
 * key; the reply reaches the EventBus subscriber, which opens a list of methods. Registration
 * lasts from onStart to onStop, so replies are handled only while the sheet is shown.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.PayTypeEnum;
import com.fennoro.cake.second.biz.model.unit.HippoCoinBO;
import com.fennoro.cake.second.biz.model.unit.OrderRecordBO;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;
import com.fennoro.cake.second.common.weixin.WxPayment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SeniorPaymentBottomSheetDialog extends BottomSheetDialog implements View.OnClickListener{

    private Context mContext;
    private TextView mTvPayType;
    /**
     * Order number kept from the record, and the only identifier sent by closeOrder and
     * orderAgain.
     */
    private String mOrderSn;

    private LinearLayout m_container;

    public SeniorPaymentBottomSheetDialog(Context context, OrderRecordBO orderRecordBO) {
        super(context);
        this.mContext=context;
        View view=View.inflate(context, R.layout.dialog_senior_payment,null);
        setCancelable(true);
        setContentView(view);
        // Called after setContentView, because initDlg looks up its views through the dialog's own
        // findViewById.
        initDlg(orderRecordBO.getOrderContent(),orderRecordBO.getQuantity(),orderRecordBO.getDays(),orderRecordBO.getAmount(),orderRecordBO.getPayMethod(),orderRecordBO.getOrderNo());
        m_container = (LinearLayout)view.findViewById(R.id.senior_payment_container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel message){
        switch (message.getTag()){
            // Only senior-IP accounts get the method list; other accounts see a snackbar instead.
            case EventKey.KEY_HIPPO_COIN_SENIOR:{
                if(UserInfo.isSeniorIp()){
                    showListDialog((HippoCoinBO) message.getData());
                }else {
                    CakeUtil.SnackBarPrompt(m_container,"当前是共享IP帐户",Snackbar.LENGTH_SHORT);
                }
                break;
            }
            case EventKey.KEY_HIPPO_COIN_FAILURE:{
                if(UserInfo.isSeniorIp()){
                    CakeUtil.SnackBarPrompt(m_container,message.toString(),Snackbar.LENGTH_SHORT);
                }
                break;
            }
            // Token expiry is shown whatever the account type.
            case EventKey.EVENT_TOKEN_INVALID:{
                CakeUtil.SnackBarPrompt(m_container,"帐号登录已过期，请重新登录再试",Snackbar.LENGTH_SHORT);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Does not open the list here; it waits for the balance reply, which onEventMessage
            // handles.
            case R.id.dlg_tv_change_payment:
                Cmd2Sev.getHippoCoin(EventKey.KEY_HIPPO_COIN_SENIOR);
                break;
            case R.id.dlg_btn_senior_close:
                closeOrder();
                dismiss();
                break;
            case R.id.dlg_btn_senior_payment:
                orderAgain();
                dismiss();
                break;
        }
    }

    private void initDlg(String title,Integer number,Integer days,float amount,Integer payMethod,String sn){
        mOrderSn = sn;
        TextView tv_title = findViewById(R.id.dlg_tv_senior_title);
        tv_title.setText(title);
        TextView tv_num= findViewById(R.id.dlg_tv_senior_num);
        tv_num.setText("订购数量："+number);
        TextView tv_days= findViewById(R.id.dlg_tv_senior_days);
        tv_days.setText("订购时长："+days+"天");
        TextView tv_amount= findViewById(R.id.dlg_tv_senior_amount);
        tv_amount.setText("支付金额："+amount+"元");
        mTvPayType=findViewById(R.id.dlg_tv_senior_payment_type);
        // The label shows the method name, and orderAgain later turns that text back into an id,
        // so the label also holds the selected method.
        mTvPayType.setText(PayTypeEnum.getNameById(payMethod));
        findViewById(R.id.dlg_tv_change_payment).setOnClickListener(this);

        findViewById(R.id.dlg_btn_senior_close).setOnClickListener(this);
        findViewById(R.id.dlg_btn_senior_payment).setOnClickListener(this);

    }

    private void showListDialog(HippoCoinBO data){
        // Builds one entry per PayTypeEnum value, taking names by 1-based order: index 0 holds
        // order 1, index 1 holds order 2, and so on.
        String[] paymentTypes= new String[PayTypeEnum.values().length];
        for(int i=0;i<PayTypeEnum.values().length;i++){
            paymentTypes[i]= PayTypeEnum.getNameByOrder(i+1);
            if(paymentTypes[i].equals(PayTypeEnum.PAY_TYPE_HEMA.getName())){
                // Only the entry whose name equals the HEMA method's name gets the balance suffix
                // in the list.
                paymentTypes[i]+="(余额："+data.getHippoCoin()+"个)";
            }
        }

        AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);
        listDialog.setTitle("支付方式");
        listDialog.setCancelable(true);
        listDialog.setItems(paymentTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sets the plain name from getNameByOrder, not the suffixed list text, so
                // getPayTypeId in orderAgain can still match it. For example, tapping the first
                // item (which 0) sets the name of order 1.
                mTvPayType.setText(PayTypeEnum.getNameByOrder(which+1));
            }
        });
        listDialog.show();
    }

    private void closeOrder(){
        Cmd2Sev.closeOrder(mOrderSn);
    }

    private void orderAgain(){
        WxPayment mWxPayment=AngApplication.Companion.getMWxPayment();
        // The id is recovered from the label text, set either by initDlg or by a choice in
        // showListDialog.
        Integer payType = PayTypeEnum.getPayTypeId(mTvPayType.getText().toString());
        // If WeChat pay is picked but WeChat is not installed, a notice is shown and no request is
        // sent; onClick still dismisses the sheet afterwards.
        if(PayTypeEnum.PAY_TYPE_WEIXIN.getId().equals(payType)&&!mWxPayment.isWxInstall()){
            AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("提示：检测到您当前还未安装微信，请先安装微信或使用支付宝支付");
            builder.setPositiveButton("确定",null);
            builder.show();
            return;
        }

        Cmd2Sev.orderAgain(mOrderSn,payType);
    }

}
