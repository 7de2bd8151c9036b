/*
 * Shows a payment QR code built from the URL in the starting intent, labelled with the payment
 * type from a second extra. The confirm button finishes with RESULT_OK and the back text finishes
 * with RESULT_CANCELED, so the caller learns the outcome through onActivityResult.
 * ButterKnife.bind must run before the listeners are set, because it fills the view fields.
 */
package com.fennoro.cake.second.biz.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.model.enums.PayTypeEnum;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.util.QRCodeUtil;

public class PayQRCodeActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageView imageView;

    protected AppCompatButton btnQr;

    protected TextView tvBack;

    protected TextView tvPayType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //请求无标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_qr_code_activity);
        ButterKnife.bind(this);

        tvBack.setOnClickListener(this);
        btnQr.setOnClickListener(this);

        Intent intent1 = getIntent();
        String qrUrl = intent1.getStringExtra(CakeKey.PAY_QR_CODE_URL_KEY);
        // A missing type extra defaults to the Alipay id, and any id other than Alipay gets the
        // WeChat label.
        Integer qrType = intent1.getIntExtra(CakeKey.PAY_QR_CODE_TYPE_KEY, PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId());
        if (qrType.equals(PayTypeEnum.PAY_TYPE_ALIPAY_CODE.getId())) {
            tvPayType.setText("支付宝");
        } else {
            tvPayType.setText("微信");
        }

        initQrCode(qrUrl);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets a result with an empty Intent before finishing, so the caller always
        // receives a result code. Clicks on other views are ignored.
        switch (v.getId()) {
            case R.id.pay_qr_button: {
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            }
            case R.id.pay_qr_tv_back: {
                setResult(RESULT_CANCELED, new Intent());
                finish();
                break;
            }
        }
    }

    private void initQrCode(String url) {
        // The URL is encoded into a 480 by 480 pixel bitmap shown in the image view.
        Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(url, 480, 480);
        imageView.setImageBitmap(mBitmap);
    }
}
