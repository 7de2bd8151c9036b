/*
 * Maps a position in the shareIpType string array resource to a type id, by reading the string at
 * that position and looking it up by name in ShareIpTypeEnum.
 */
package com.fennoro.cake.second.common.utils;

import android.content.Context;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.model.enums.ShareIpTypeEnum;

public class ResUtil {

    /**
    * @description 从表ShareIpTypeEnum获取共享ip的类型id
    * @param   context 上下文
    * @param   typeId 共享ip类型在资源数组中的下标
    * @return  Integer
    */
    public static Integer getShareIpType(Context context, Integer typeId) {
        String[] strings = context.getResources().getStringArray(R.array.shareIpType);
        // typeId must be a valid index into the array: a null typeId fails on unboxing and an
        // out-of-range one throws.
        String name = strings[typeId];
        return ShareIpTypeEnum.getByName(name);
    }
}
