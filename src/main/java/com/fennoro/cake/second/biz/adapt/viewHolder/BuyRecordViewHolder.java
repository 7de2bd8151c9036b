/*
 * Caches the eight text fields, pay button and logo image of one purchase record row, resolving
 * each by id once when the holder is created. It offers getters only, so after construction
 * nothing in this class changes the references, and binding code reads them through the getters.
 */
package com.fennoro.cake.second.biz.adapt.viewHolder;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.cake.R;

public class BuyRecordViewHolder extends RecyclerView.ViewHolder {
    /**
     * All eight labels share one declaration, and the constructor assigns every one of them.
     */
    private TextView tvDate, tvStatus, tvContent, tvCount, tvExpire, tvOrderNo, tvPrice, tvPayType;
    private AppCompatButton btnPay;
    private ImageView imgLogo;

    public TextView getTvDate() {
        return tvDate;
    }

    public TextView getTvStatus() {
        return tvStatus;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public TextView getTvCount() {
        return tvCount;
    }

    public TextView getTvExpire() {
        return tvExpire;
    }

    public TextView getTvOrderNo() {
        return tvOrderNo;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public TextView getTvPayType() {
        return tvPayType;
    }

    public AppCompatButton getBtnPay() {
        return btnPay;
    }

    public ImageView getImgLogo() {
        return imgLogo;
    }

    public BuyRecordViewHolder(View itemView) {
        super(itemView);
        tvDate = itemView.findViewById(R.id.buy_record_item_date);
        tvStatus = itemView.findViewById(R.id.buy_record_item_status);
        tvContent = itemView.findViewById(R.id.buy_record_item_content);
        tvCount = itemView.findViewById(R.id.buy_record_item_count);
        tvExpire = itemView.findViewById(R.id.buy_record_item_expire);
        tvOrderNo = itemView.findViewById(R.id.buy_record_item_order_number);
        tvPrice = itemView.findViewById(R.id.buy_record_item_price);
        tvPayType = itemView.findViewById(R.id.buy_record_item_pay_type);
        // The button is found by an id outside the buy_record_item naming the other views use, so
        // the row layout must define that id too, or getBtnPay returns null.
        btnPay = itemView.findViewById(R.id.item_senior_btn_buy);
        imgLogo = itemView.findViewById(R.id.buy_record_item_logo);
    }
}
