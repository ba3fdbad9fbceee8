/*
 * Turns a map into form parameters for the POST helper, one pair per entry. Keys and values go
 * through String.valueOf, so a null value becomes the text null. The pairs follow the map's
 * iteration order.
 */
package cn.briralin.insurance.affair.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 生成请求参数
 */
public class UtilHttp {

	public static List<NameValuePair> getParams(Context context, Map<Object, Object> outParamMap) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<Object, Object> entry : outParamMap.entrySet()) {
			params.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
		}
		return params;
	}
}
