/*
 * Carries the order records as a list of OrderRecordBO, beside BaseResult's code and message.
 */
package com.fennoro.cake.second.biz.model.result;

import com.fennoro.cake.second.biz.model.unit.OrderRecordBO;

import java.util.List;

public class OrderRecordResult extends BaseResult {

    private List<OrderRecordBO> list;

    public List<OrderRecordBO> getList() {
        return list;
    }
}
