package com.daltevo.askwind.http;

/**
 * @desc 类功能：签名接口返回 {code, data}
 */
public class CommonQianmingResponse<T> extends CommonResponse<T> {
}
