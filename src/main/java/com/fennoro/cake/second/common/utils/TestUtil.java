/*
 * Test helpers: a fixed one-item SubAccountsBO list, and a recorder that appends exception
 * messages to a single string in the application ACache under EXCEPTION_UPLOAD_RECORD for later
 * upload.
 */
package com.fennoro.cake.second.common.utils;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.second.biz.model.unit.SubAccountsBO;
import com.fennoro.cake.second.common.key.CakeKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description 测试专用
 */
public class TestUtil {
    public static List<SubAccountsBO> getSubAccounts() {
        List<SubAccountsBO> list = new ArrayList<>();
        SubAccountsBO subAccountsBO = new SubAccountsBO();
        subAccountsBO.setId(1);
        subAccountsBO.setCreateTime(new Date());
        subAccountsBO.setAccountStatus(1);
        subAccountsBO.setDistributeNum(3);
        subAccountsBO.setIdCard("idCard");
        subAccountsBO.setNickname("tester");
        subAccountsBO.setRealName("tester");
        list.add(subAccountsBO);
        return list;
    }
    /**
    * @description 记录待上传的异常信息
    * @param  message 异常内容
    */
    public static void exceptionMessage(String message) {
        ACache aCache = AngApplication.Companion.getACache();
        String key = CakeKey.EXCEPTION_UPLOAD_RECORD;
        String exceptions = CakeUtil.getEmptyString(aCache.getAsString(key));
        // The "#" separator is added only when earlier records exist, so the stored string reads
        // record#record#record with no leading separator.
        if (!CakeUtil.isEmptyString(exceptions)) {
            exceptions = exceptions + "#";
        }
        // Each record has three comma-separated fields: the cached server uuid (empty if none),
        // the current date and the message. For example, "u1,<date>,timeout" appended after "#".
        exceptions = exceptions + CakeUtil.getEmptyString(aCache.getAsString(CakeKey.CACHE_SERVER_UUID)) + "," + CakeUtil.getDate() + "," + message;
        // The whole accumulated string is written back under the same key on every call.
        aCache.put(key, exceptions);
    }
}
