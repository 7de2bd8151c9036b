/*
 * Carries a list of PacketResult items beside BaseResult's code and message.
 */
package com.fennoro.cake.second.biz.model.result;

import java.util.List;

public class PacketListResult extends BaseResult {

    private List<PacketResult> list;

    public List<PacketResult> getList() {
        return list;
    }
}
