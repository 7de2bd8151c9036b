/*
 * Shows purchase history with two row kinds, chosen by each OrderRecordBO's type: 1 for orders
 * (buy_record_item) and 2 for IP-count changes (ip_record_item). getItemViewType returns that type
 * and onCreateViewHolder inflates the matching layout. onBindViewHolder switches on the same
 * value, so its casts to BuyRecordViewHolder or IpRecordViewHolder line up. Order rows of the
 * senior IP type get a pay button that posts the record on the default EventBus.
 * setOrderRecordList replaces the list without notifying the RecyclerView.
 */
package com.fennoro.cake.second.biz.adapt;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.adapt.viewHolder.BuyRecordViewHolder;
import com.fennoro.cake.second.biz.adapt.viewHolder.IpRecordViewHolder;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.enums.IpTypeEnum;
import com.fennoro.cake.second.biz.model.enums.PayStatusEnum;
import com.fennoro.cake.second.biz.model.enums.PayTypeEnum;
import com.fennoro.cake.second.biz.model.enums.ShareIpTypeEnum;
import com.fennoro.cake.second.biz.model.unit.OrderRecordBO;
import com.fennoro.cake.second.biz.ui.BuyRecordActivity;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 购买记录适配器
 */
public class BuyRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<OrderRecordBO> orderRecordList;

    private BuyRecordActivity context;

    /**
     * These must equal the values OrderRecordBO.getType returns, because that value is used
     * directly as the view type.
     */
    private final int ORDER_TYPE_BUY = 1;//有订单的记录
    private final int ORDER_TYPE_IP = 2;//无订单的记录

    public BuyRecordAdapter(List<OrderRecordBO> orderRecordList, BuyRecordActivity context) {
        this.context = context;
        this.orderRecordList = orderRecordList;
    }

    public List<OrderRecordBO> getOrderRecordList() {
        return orderRecordList;
    }

    public void setOrderRecordList(List<OrderRecordBO> orderRecordList) {
        this.orderRecordList = orderRecordList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view;
        // A view type other than 1 or 2 matches no case, so null is returned.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case ORDER_TYPE_BUY:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_record_item, parent, false);
                viewHolder = new BuyRecordViewHolder(view);
                break;
            case ORDER_TYPE_IP:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ip_record_item, parent, false);
                viewHolder = new IpRecordViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final OrderRecordBO orderRecord = orderRecordList.get(position);

        int intValue = orderRecord.getType();

        switch (intValue) {

            case ORDER_TYPE_BUY:

                BuyRecordViewHolder buyHolder = (BuyRecordViewHolder)holder;

                // The enum id is the receiver of equals, so a record with no ipType goes to the
                // else branch.
                if (IpTypeEnum.IP_SENIOR.getId().equals(orderRecord.getIpType())) {

                    buyHolder.getTvContent().setText("专属IP");
                    // Set again on each bind, so a recycled holder posts this row's record.
                    buyHolder.getBtnPay().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // 1280: 支付事件标识
                            EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_SENIOR_PAYMENT, orderRecord));
                        }
                    });
                    // Payment can be started only while the status is paying; every other status
                    // hides the button.
                    if (PayStatusEnum.PAY_STATUS_PAYING.getId().equals(orderRecord.getPayStatus())) {

                        buyHolder.getBtnPay().setVisibility(View.VISIBLE);
                    } else {

                        buyHolder.getBtnPay().setVisibility(View.GONE);
                    }

                } else {

                    buyHolder.getTvContent().setText(orderRecord.getOrderContent());
                    // Hidden here as well, so a recycled row that showed a senior record does not
                    // keep its button.
                    buyHolder.getBtnPay().setVisibility(View.GONE);
                }
                buyHolder.getTvDate().setText(CakeUtil.formatMonthDayTime(orderRecord.getCreateTime()));
                buyHolder.getTvOrderNo().setText(String.format("订单号 %s", orderRecord.getOrderNo()));

                // Unpaid orders show their status in red and all others in dark grey, rgb(33, 33,
                // 33).
                if (PayStatusEnum.PAY_STATUS_PAYING.getId().equals(orderRecord.getPayStatus())) {

                    buyHolder.getTvStatus().setTextColor(Color.RED);
                } else {

                    buyHolder.getTvStatus().setTextColor(Color.rgb(33, 33, 33));
                }

                // Recharge rows are recognised by their order text. They get the recharge icon and
                // hide expiry and count, and INVISIBLE keeps the space those views occupy.
                if (orderRecord.getOrderContent().contains("充值河马币")) { // 充值记录

                    buyHolder.getTvExpire().setVisibility(View.INVISIBLE);
                    buyHolder.getImgLogo().setImageResource(R.drawable.jilu_cz);
                    buyHolder.getTvCount().setVisibility(View.INVISIBLE);
                } else {

                    buyHolder.getImgLogo().setImageResource(R.drawable.jilu_gm);

                    if (null != orderRecord.getDeadlineTime()){

                        buyHolder.getTvExpire().setVisibility(View.VISIBLE);
                        buyHolder.getTvExpire().setText(String.format("到期时间 %s", CakeUtil.formatDateTime(orderRecord.getDeadlineTime())));
                    } else {
                        // a reused row must not keep another record's expiry
                        buyHolder.getTvExpire().setVisibility(View.INVISIBLE);
                    }
                    // Visibility is set in every branch because INVISIBLE from a recharge row
                    // would otherwise stay on a recycled holder.
                    buyHolder.getTvCount().setVisibility(View.VISIBLE);
                    // %d needs an integral quantity; for example, 2 gives 订购数量 2.
                    buyHolder.getTvCount().setText(String.format("订购数量 %d", orderRecord.getQuantity()));
                }

                buyHolder.getTvStatus().setText(PayStatusEnum.getNameById(orderRecord.getPayStatus()));
                // The amount is rounded to two decimals; for example, 12.5 shows as ¥12.50.
                buyHolder.getTvPrice().setText(String.format("¥%.2f", orderRecord.getAmount()));

                buyHolder.getTvPayType().setText(String.format("%s", PayTypeEnum.getNameById(orderRecord.getPayMethod())));

                break;
            case ORDER_TYPE_IP:

                IpRecordViewHolder ipHolder = (IpRecordViewHolder)holder;

                // Checked against the flow type first, then the normal type; any other id gets the
                // generic text.
                if (orderRecord.getShareIpType().equals(ShareIpTypeEnum.SHARE_IP_FLOW.getId())) {

                    ipHolder.getTvContent().setText("修改大流量IP数");
                } else if (orderRecord.getShareIpType().equals(ShareIpTypeEnum.SHARE_IP_NORMAL.getId())){

                    ipHolder.getTvContent().setText("修改常规IP数");
                } else {
                    ipHolder.getTvContent().setText("修改IP数");
                }

                ipHolder.getTvDate().setText(CakeUtil.formatMonthDayTime(orderRecord.getCreateTime()));
                ipHolder.getTvCount().setText(String.format("修改后IP数量 %d", orderRecord.getProxyNumAfter()));
                ipHolder.getTvExpire().setText(String.format("到期时间 %s", CakeUtil.formatDateTime(orderRecord.getDeadlineTimeAfter())));
                // The name line is the same fixed text for every IP row.
                ipHolder.getTvName().setText("修改IP数");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return orderRecordList == null ? 0 : orderRecordList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // The base result is discarded; only the record's type field decides the layout.
        super.getItemViewType(position);

        return orderRecordList.get(position).getType();
    }
}
