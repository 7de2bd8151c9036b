/*
 * Wraps xUtils POST requests so that each call carries userId and token headers taken from
 * UserInfo. Only response bodies that parse as JSON reach the caller as success; anything else is
 * turned into an error.
 */
package com.fennoro.cake.fennoro

import android.util.Log
import com.fennoro.cake.second.biz.model.entity.UserInfo
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.http.HttpMethod
import org.xutils.http.RequestParams
import org.xutils.x

object LgHttpUtil {
    /**
     * Returns true as soon as the request is queued; the outcome arrives later through callBack.
     */
    fun commonPost(params: RequestParams, map: HashMap<String, String>, callBack: Callback.CommonCallback<String>): Boolean {

        //统一添加相同的请求头

        params.addHeader("userId", UserInfo.getUserId())
        params.addHeader("token", UserInfo.getUserToken())
        // Each xUtils callback is relayed to callBack, so the caller still gets onFinished after
        // either success or error.
        x.http().request(HttpMethod.POST, params, object : Callback.CommonCallback<String> {
        override fun onCancelled(cex: Callback.CancelledException) {
        callBack.onCancelled(cex)
        }

        override fun onError(ex: Throwable, isOnCallback: Boolean) {
        callBack.onError(ex, isOnCallback)
        }

        override fun onSuccess(result: String) {
        try {
        Log.i("post", "result:$result")
        // only forwarded when the result parses as JSON
        JSONObject(result)
        // The raw string is forwarded, not the parsed object, so callers parse it again.
        callBack.onSuccess(result)
        } catch (e: JSONException) {
        // A body that is not JSON reaches callBack as onError.
        e.printStackTrace()
        callBack.onError(e, false)
        }

        }

        override fun onFinished() {
        callBack.onFinished()
        }
        })
        return true
    }
}
