/*
 * Keeps only the resultStatus entry of a raw result map; the field is null when the map has no
 * such key.
 */
package cn.dalvivel.xygo;

import java.util.Map;

/**
 * 支付宝支付结果,由PayTask返回的Map构建
 */
public class AliPayResult {

    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
